/*
 * Fills a caller-supplied AESavegameProgress from XML elements. A "progress" element sets both
 * counters from its attributes and returns the progress object. Each "item" element adds its "key"
 * and increments currentProgress, but only when context.restoreLastObjectWithClass finds an
 * AESavegameProgress. Otherwise the item is ignored.
 */
package com.dorrovo.arghearthlings;

class AESavegameProgressLoader extends AEXmlLoader {
    private AESavegameProgress savegameProgress;

    public AESavegameProgressLoader(AESavegameProgress savegameProgress) {
        this.savegameProgress = savegameProgress;
    }

    public Object didStartElement(AEXmlParser parser, AEXmlContext context, String elementName, AEXmlAttributes attributes) {
        AESavegameProgress progress;
        if (elementName.equals("progress")) {
            return parseProgress(AEXmlTools.DTRequireLongFromDict(attributes, "currentProgress"), AEXmlTools.DTRequireLongFromDict(attributes, "totalProgress"));
        } else if (!elementName.equals("item") || (progress = (AESavegameProgress) context.restoreLastObjectWithClass(AESavegameProgress.class)) == null) {
            return null;
        } else {
           return parseMatch(progress, AEXmlTools.DTRequireStringFromDict(attributes, "key"));
        }
    }

    Object parseMatch(AESavegameProgress progress, String key) {
        if (progress != null) {
            savegameProgress.addProgress(key);
            // Items count on top of the value read from the progress attribute: currentProgress 3
            // followed by two items ends at 5.
            savegameProgress.currentProgress++;
        }
        return null;
    }

    Object parseProgress() {
        return this.savegameProgress;
    }

    /**
     * Returns the progress object rather than null, unlike the item path.
     */
    Object parseProgress(long currentProgress, long totalProgress) {
        this.savegameProgress.currentProgress = currentProgress;
        this.savegameProgress.totalProgress = totalProgress;
        return this.savegameProgress;
    }
}
