package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Common xml parser, uses {@link XmlReader}. Everything is parsed by hand:
 * this parser dispatches all the needed parsing callbacks to the defined
 * loaders. Loaders implement XmlLoading, which is capable of creating new
 * objects from the xml configuration.
 */
public class AEXmlParser {

	private static final AELogger LOGGER = new AELogger(AEXmlParser.class);
	private static final AEStopwatch TIMER = new AEStopwatch(AEXmlParser.class);

	/**
	 * Shared by all loaders. Objects returned from didStartElement are stored here with their
	 * element name until that element ends.
	 */
	private AEXmlContext hierarchy = new AEXmlContext();
	public List<AEXmlLoading> loaders = new ArrayList<>();

	private void parseXml(final FileHandle pFileHandle) {
		this.parseXml(pFileHandle.readString());
	}

	/**
	 * Dispatch end xml element.
	 */
	public void didEndElement(final String pName) {
		final AEXmlContext hierarchy = this.hierarchy();
		for (final AEXmlLoading loader: this.loaders) {
			loader.didEndElement(this, hierarchy, pName);
		}
		// Loaders see the context before the objects registered for this element are removed.
		hierarchy.unregisterObjectsUntilName(pName);
	}
	
	public void didFinishParsing() {
		for (final AEXmlLoading loader: this.loaders) {
			loader.didFinishParsing(this);
		}
		this.hierarchy.unregisterAll();
	}

	/**
	 * Dispatch start xml element.
	 */
	public void didStartElement(final String pName, final AEXmlAttributes pAttributes) {
		for (final AEXmlLoading loader: this.loaders) {
			// Each result is registered as soon as it returns, so later loaders in the list
			// already see it for the same element.
			final AEXmlContext hierarchy = this.hierarchy();
			final Object object = loader.didStartElement(this, hierarchy, pName, pAttributes);
			if (object != null) {
				hierarchy.registerObject(object, pName);
			}
		}
	}
	
	/**
	 * Dispose all loaders.
	 */
	public void dispose() {
		for (final AEXmlLoading loader : this.loaders) {
			loader.dispose();
		}
	}
	
	/**
	 * Dispatch text xml element.
	 */
	public void extractText(final String pText) {
		// Extract text data
		if (pText == null || pText.replaceAll("[\t|\n]*", "").isEmpty()) return;
		for (final AEXmlLoading loader: this.loaders) {
			// The first loader that returns true consumes the text.
			if (loader.extractText(this, this.hierarchy(), pText)) { break; }
		}
	}

	public AEXmlContext hierarchy() {
		return this.hierarchy;
	}

	protected void parseNode(final XmlReader.Element pNode, final int pDepth) {
		final String name = pNode.getName();
		// Transfer to lowercase
		final AEXmlAttributes attributes = this.transferAttributes(pNode.getAttributes());
		this.didStartElement(name, attributes);
		// Atomic elements contain text
		if (pNode.getChildCount() == 0) {
			// Extract text value, required for localized strings
			final String text = pNode.getText();
			this.extractText(text);
		} else {
			// Children are visited depth-first in document order, each closed before the next
			// sibling starts; pDepth only tracks depth.
			for (int i = 0; i < pNode.getChildCount(); i++) {
				final XmlReader.Element child = pNode.getChild(i);
				this.parseNode(child, pDepth + 1);
			}
		}
		// Callback end element
		this.didEndElement(name);
	}
	
	protected void parseXml(final String pContent) {
		TIMER.stop("Parse xml.");
		final XmlReader xmlReader = new XmlReader();
		final XmlReader.Element element = xmlReader.parse(pContent);
		TIMER.stop("Xml parsed.");
		this.willStartParsing();
		TIMER.stop("Xml did start.");
		this.parseNode(element, 0);
		TIMER.stop("Xml processed node.");
		this.didFinishParsing();
		TIMER.stop("Xml did finish.");
	}

	/**
	 * Loads the internal file and parses its xml content.
	 *
	 * @param pPath Resource to load.
	 */
	protected void parseXmlData(final String pPath) {
		TIMER.stop("Parsing xml data.");
		final FileHandle handle = Gdx.files.internal(pPath);
		TIMER.stop("Loaded internal file '" + pPath + "'.");
		this.parseXml(handle);
		TIMER.stop("Parsed xml data.");
	}

	/**
	 * Start xml parsing. Requires loaders to be already defined.
	 *
	 * After parsing xml hierarchy storage is destroyed.
	 */
	public void parseXmlFile(final FileHandle pFile) {
		// With no loaders only an error is logged, and parsing still proceeds.
		this.proveLoaderExistsForSchema(pFile.name());
		this.parseXml(pFile);
	}

	/**
	 * Start xml parsing. Requires loaders to be already defined.
	 *
	 * After parsing xml hierarchy storage is destroyed.
	 */
	public void parseXmlFile(final String pFileName) {
		this.proveLoaderExistsForSchema(pFileName);
		// The file name is resolved as an internal asset path.
		this.parseXmlData(pFileName);
	}

	protected void proveLoaderExistsForSchema(final String pFileName) {
		// Prove valid configuration
		if (this.loaders.isEmpty()) {
			LOGGER.error(AEUtils.format("No loaders defined to handle schema {}.", pFileName ));
		}
	}

	/**
	 * Transfer default attributes to the new dictionary.
	 */
	protected AEXmlAttributes transferAttributes(final ObjectMap<String, String> pAttributes) {
		final AEXmlAttributes attributes = new AEXmlAttributes();
		if (pAttributes != null) {
			final Iterator<String> iterator = pAttributes.keys().iterator();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				// All attributes are lowercase, let's treat them the same way
				attributes.put(key.toLowerCase(), pAttributes.get(key));
			}
		}
		return attributes;
	}

	public void willStartParsing() {
		for (final AEXmlLoading loader: this.loaders) {
			loader.willStartParsing(this);
		}
	}
}
