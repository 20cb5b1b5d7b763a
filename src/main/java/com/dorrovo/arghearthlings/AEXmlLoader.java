/*
 * Base for loaders: subclasses supply didStartElement, while end, dispose and willStartParsing do
 * nothing here. The shared extractText writes trimmed element text into the object registered last
 * in the parser's context. A separate context of its own is cleared when parsing finishes, and an
 * optional owner object can be set.
 */
package com.dorrovo.arghearthlings;

public abstract class AEXmlLoader implements AEXmlLoading {
	
	private static final AELogger LOGGER = new AELogger(AEXmlLoader.class);

	/**
	 * This is a different context instance from the one the parser passes to callbacks; it is only
	 * cleared here and exposed through getHierarchy.
	 */
	private final AEXmlContext hierarchy = new AEXmlContext();
	//
	// Data structures
	//
	private Object owner;
	
	
	//
	// Public methods
	//
	public AEXmlLoader() {
		this.owner = null;
	}

	public AEXmlLoader(final Object pObject) {
		this.owner = pObject;
	}

	@Override
	public void didEndElement(final AEXmlParser pXmlParser, final AEXmlContext pHierarchy, final String pName) {
	}

	@Override
	public void didFinishParsing(final AEXmlParser pParser) {
		// Remove all parsing items
		this.hierarchy.unregisterAll();
	}

	@Override
	public abstract Object didStartElement(final AEXmlParser pXmlParser, final AEXmlContext pHierarchy, final String pName,
			final AEXmlAttributes pAttributes);
	
	@Override
	public void dispose() {
	}

	@Override
	public boolean extractText(final AEXmlParser pXmlParser, final AEXmlContext pHierarchy, final String pText) {
		final String text = pText.trim();
		final Object objectInProcess = pHierarchy.restoreLastObject();
		// Text fit correct object
		if (objectInProcess instanceof AECommandSayAction) {
			// A say action receives its text through its first parameter, which is cast to a text
			// parameter.
			final AECommandParameterText parameterText = (AECommandParameterText)((AECommandSayAction)objectInProcess).parameters.get(0);
			if (parameterText == null) {
				return false;
			}
			parameterText.text = text;
			return true;
		} else if (objectInProcess instanceof AECommandParameterText) {
			((AECommandParameterText)objectInProcess).text = text;
			return true;
		} else if (objectInProcess instanceof AECommandParameterLog) {
			((AECommandParameterLog)objectInProcess).text = text;
			return true;
		} else {
			// Returning false lets the parser offer the text to the next loader; true stops the
			// search.
			return false;
		}
	}

	public AEXmlContext getHierarchy() {
		return this.hierarchy;
	}

	public Object getOwner() {
		return this.owner;
	}

	public void setOwner(final Object pObject) {
		this.owner = pObject;
	}

	@Override
	public void willStartParsing(final AEXmlParser pParser) {
	}
}
