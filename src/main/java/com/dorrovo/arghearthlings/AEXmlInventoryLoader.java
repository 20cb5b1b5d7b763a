/*
 * Fills one AEInventory from XML callbacks: didStartElement switches on the element name, reads
 * required and optional attributes, and hands them to a parse method that changes the inventory or
 * builds an element. A non-null return is what the parser registers in the context under the
 * element name, so returning an item, an event or hint list, or a locale text lets nested elements
 * find their owner later; null registers nothing. Order in the document matters: background must
 * come before iconshadow, and text finds its owner from what is registered around it. When parsing
 * finishes, the inventory offset is reset to zero.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

class AEXmlInventoryLoader extends AEXmlLoader {
	
	private static final AELogger LOGGER = new AELogger(AEXmlInventoryLoader.class);

	//
	// Data structures
	//
	private final AEInventory inventory;// This object will be defined by the provided schema
	

	//
	// Public methods
	//
	public AEXmlInventoryLoader(final AEInventory pInventory) {
		// The loader writes into the caller's inventory instead of creating one, so the caller
		// reads the result from the same object after parsing.
		this.inventory = pInventory;
	}
	
	@Override
	public void didFinishParsing(final AEXmlParser pParser) {
		// The base call clears the loader's own context before the offset is reset.
		super.didFinishParsing(pParser);
		// Reset offset
		this.inventory.setOffset(AEPoint.zero());
	}
	
	@Override
	public Object didStartElement(final AEXmlParser pParser, final AEXmlContext pContext,
			final String pName, final AEXmlAttributes pAttributes) {
		if (pName.equals("inventory")) {
			// If nothing has been registered yet then this is the main element
			final Object previousInventory = pContext.restoreLastObject();
			// The name is taken only when the context holds nothing yet; parseInventory returns
			// null, so an inventory element registers nothing in either case.
			if (previousInventory == null) {
				final String inventoryName = AEXmlTools.DTRequireStringFromDict(pAttributes, "name");
				return this.parseInventory(inventoryName);
			}
			return null;
		} else if (pName.equals("background")) {
			final String resource = AEXmlTools.DTRequireStringFromDict(pAttributes, "res");
			final long depth = AEXmlTools.DTRequireLongFromDict(pAttributes, "depth");
			final AEUnifiedValue height = AEXmlTools.DTRequireUnifiedFromDict(pAttributes, "height");
			return this.parseBackground(resource, depth, height);
		} else if (pName.equals("iconshadow")) {
			final String resource = AEXmlTools.DTRequireStringFromDict(pAttributes, "res");
			return this.parseIconShadow(resource);
		} else if (pName.equals("defaults")) {
			return this.parseDefaults();
		} else if (pName.equals("item")) {
			final String name = AEXmlTools.DTRequireStringFromDict(pAttributes, "name");
			// Only name, icon and visible are required; code and kind default to empty strings,
			// and the permanent and debug flags default to false.
			final String code = AEXmlTools.DTEnsureStringFromDict(pAttributes, "code", "");
			final String kind = AEXmlTools.DTEnsureStringFromDict(pAttributes, "kind", "");
			final String icon = AEXmlTools.DTRequireStringFromDict(pAttributes, "icon");
			final boolean visible = AEXmlTools.DTRequireBoolFromDict(pAttributes, "visible");
			final boolean permanentVisible = AEXmlTools.DTEnsureBoolFromDict(pAttributes, "permanentVisible", false);
			final boolean permanentInvisible = AEXmlTools.DTEnsureBoolFromDict(pAttributes, "permanentInvisible", false);
			final boolean debug = AEXmlTools.DTEnsureBoolFromDict(pAttributes, "debug", false);
			return this.parseItem(name, code, kind, icon, visible, permanentVisible, permanentInvisible, debug);
		} else if (pName.equals("events")) {
			// These three get the context because they pick their owner from objects registered by
			// enclosing elements.
			return this.parseEvents(pContext);
		} else if (pName.equals("hints")) {
			return this.parseHints(pContext);
		} else if (pName.equals("text")) {
			return this.parseText(pContext);
		}
		return null;
	}
	
	public Object parseBackground(final String resource, final long depth, final AEUnifiedValue height) {
		final String path = AEAsset.lookupAssetPath(resource);
		final AESprite background = new AESpriteBuilder().withPath(AEAsset.formatResource(path)).build();
		background.setDepth(depth);
		this.inventory.setBackground(background);
		// Returning null means background registers nothing for nested elements.
		return null;
	}
	
	public Object parseDefaults() {
		// Store elements, specially defaults events
		return this.inventory.events;
	}
	
	/**
	 * Events are bound to the inventory item or to the complete inventory
	 */
	public Object parseEvents(final AEXmlContext pContext) {
		// Events are attached to inventory element or to inventory
		final Object item = pContext.restoreLastObjectWithClass(AEInventoryElement.class);
		// The item lookup comes first, so events inside an item bind to that item rather than to
		// the default list.
		if (item instanceof AEInventoryElement) { return ((AEInventoryElement)item).events; }
		final Object defaultEvents = pContext.restoreLastObjectWithClass(List.class);
		if (defaultEvents instanceof List) { return defaultEvents; }
		return null;
	}
	
	public Object parseHints(final AEXmlContext pContext) {
		// Unlike events, this looks the item up by the name it was registered under; the returned
		// hint list is then registered under "hints" for parseText.
		final Object item = pContext.restoreAnyObjectWithName("item");
		if (item != null && item instanceof AEInventoryElement) { return ((AEInventoryElement)item).hints; }
		return null;
	}

	public Object parseIconShadow(final String resource) {
		final String path = AEAsset.lookupAssetPath(resource);
		final AESprite shadow = new AESpriteBuilder().withPath(AEAsset.formatResource(path)).build();
		// The shadow is drawn one depth step above the background, so this reads the background
		// set by an earlier background element.
		shadow.setDepth(this.inventory.getBackground().depth() + 1L);
		this.inventory.shadow = shadow;
		return null;
	}
	
	public Object parseInventory(final String name) {
		this.inventory.name = name;
		return null;
	}
	
	public Object parseItem(final String name, final String code, final String kind, final String icon, final boolean visible,
			final boolean permanentVisible, final boolean permanentInvisible, final boolean onlyShowOnDebugMode) {
		// Load icon
		final String path = AEAsset.lookupAssetPath(icon);
		final AESprite sprite = new AESpriteBuilder().withPath(AEAsset.formatResource(path)).build();
		// Create and add element
		final AEInventoryElement inventoryItem = new AEInventoryElement(name, kind, sprite);
		inventoryItem.code = code;
		inventoryItem.permanentVisible = permanentVisible;
		inventoryItem.permanentInvisible = permanentInvisible;
		inventoryItem.onlyShowOnDebugMode = onlyShowOnDebugMode;
		this.inventory.addInventoryItem(inventoryItem, visible);
		// Returned so it is registered under "item" and nested events, hints and text can find it.
		return inventoryItem;
	}
	
	/**
	 * Owners are tried in order: a say action, then hints, then a bare item; for example item,
	 * hints, text adds a hint, while item, text adds a text.
	 */
	public Object parseText(final AEXmlContext pContext) {
		// Text can belong to a say action
		final AECommandSayAction sayAction = (AECommandSayAction)pContext.restoreLastObjectWithClass(AECommandSayAction.class);
		if (sayAction != null) {
			final AECommandParameterLocaleText localeText = new AECommandParameterLocaleText();
			sayAction.addParameter(localeText);
			return localeText;
		}
		// Is text part of hints?
		final Object hintsObject = pContext.restoreLastObjectWithName("hints");
		if (hintsObject != null) {
			// hints is only registered when parseHints found an item, so this lookup is expected
			// to return that item.
			final AEInventoryElement inventoryItem = (AEInventoryElement)pContext.restoreLastObjectWithClass(AEInventoryElement.class);
			final AECommandParameterLocaleText localeText = new AECommandParameterLocaleText();
			inventoryItem.addHint(localeText);
			return localeText;
		} else {
			final AEInventoryElement inventoryItem = (AEInventoryElement)pContext.restoreLastObjectWithClass(AEInventoryElement.class);
			if (inventoryItem != null) {
				final AECommandParameterLocaleText localeText = new AECommandParameterLocaleText();
				inventoryItem.addText(localeText);
				return localeText;
			}
		}
		// Text with no say action, hints or item registers nothing.
		return null;
	}
}
