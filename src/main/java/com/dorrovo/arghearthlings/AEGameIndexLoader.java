package com.dorrovo.arghearthlings;

import java.util.List;
import java.util.Map;

/**
 * Updates progress on savegames already in the list; it never creates new ones.
 */
class AEGameIndexLoader  extends AEXmlLoader{
	private List<AEGameSavegame> savegames;
	
	public AEGameIndexLoader(List<AEGameSavegame> savegames) {
		this.savegames = savegames;
	}
	
	// ------------------------------------------------------------------------
	// Item creation callbacks.

	/**
	 * Creates an item with these parameters.
	 * @param filename The filename of the item.
	 * @param progress The progress of item.
	 * @param total The max progress.
	 * @return Created item.
	 */
	// @private
	private Object parseItem(String filename, long progress, long total) {
		AEGameSavegame item	= findSavegameWithFilename(filename);
		// An unknown filename returns null. A total of 0 leaves the item's values untouched, but
		// the item is still returned.
		if (item != null && total > 0) {
			item.currentProgress = progress;
			item.totalProgress = total;
		}

		return item;
	}

	// ------------------------------------------------------------------------
	// XML processing delegate/callback.

	/**
	 * Called when an element was discovered and will start parsing children. Return nil for null children that will be ignored.
	 *
	 * @param context The current context.
	 * @param id The identifier of element.
	 * @param attributes The XML attributes of element.
	 * @return object Optional object where entry will be added to.
	 */
	@Override
	public Object didStartElement(AEXmlParser parser, AEXmlContext context, String id, AEXmlAttributes attributes) {
		// The root element yields nothing to attach children to.
		if (id.equals("index")) return null;
		if ("item".equals(id)) {
			String savegame	= AEXmlTools.DTRequireStringFromDict(attributes, "savegame");
			long current = AEXmlTools.DTEnsureLongFromDict(attributes, "currentProgress", 0l);
			// Both values default to 0 when absent, so a missing total skips the update.
			long total = AEXmlTools.DTEnsureLongFromDict(attributes, "totalProgress", 0l);
			
			// Add item to the item list by returning it to the parent caller in the XML processing delegate.
			return parseItem(savegame, current, total);
		}

		return null;
	}

	public AEGameSavegame findSavegameWithFilename(String name) {
		AEGameSavegame item	= null;

		for (AEGameSavegame savegame : savegames) {
			// The first savegame with an equal id wins.
			if (savegame.id.equals(name)) {
				item = savegame;
				break;
			}
		}

		return item;
	}

	// Checks whether the given key was set into the diven dictionary, helper just for code readibilty.
	public boolean hasKey(String key, Map dict) {
		return dict.containsKey(key); 
	}
}
