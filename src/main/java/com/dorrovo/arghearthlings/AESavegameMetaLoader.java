/*
 * Fills a caller-supplied AESavegameMeta from the attributes of a "savegame" XML element and
 * ignores every other element. didStartElement requires a "version" attribute and passes it to
 * parseSavegame, which picks the attributes to require for that version. One of the two
 * parseSavegameWithCreationDate overloads then writes them into the meta object in place. Every
 * path returns null, so callers read the results from the meta object rather than from the return
 * value.
 */
package com.dorrovo.arghearthlings;

class AESavegameMetaLoader extends AEXmlLoader {
    private AESavegameMeta savegameMeta;

    public AESavegameMetaLoader(AESavegameMeta savegameMeta) {
        this.savegameMeta = savegameMeta;
    }

    public Object didStartElement(AEXmlParser parser, AEXmlContext context, String elementName, AEXmlAttributes attributes) {
        if (elementName.equals("savegame")) {
            return parseSavegame(AEXmlTools.DTRequireStringFromDict(attributes, "version"), attributes);
        }
        return null;
    }

    protected Object parseSavegame(String versionStr, AEXmlAttributes attributes) {
        // A comma decimal separator is accepted, so "1,3" becomes "1.3"; the float copy is stored,
        // and a double copy drives the exact comparisons below.
        this.savegameMeta.currentVersion = Float.parseFloat(versionStr.replace(",", "."));
        double version = Double.parseDouble(versionStr.replace(",", "."));
        // Version 1.0 carries a single "date" attribute, which serves as both the creation and the
        // modification date.
        if (version == 1.0d) {
            return parseSavegameWithCreationDate(AEXmlTools.DTRequireStringFromDict(attributes, "date"), AEXmlTools.DTRequireStringFromDict(attributes, "date"));
        } else if (version == 1.1d) {
            return parseSavegameWithCreationDate(AEXmlTools.DTRequireStringFromDict(attributes, "created"), AEXmlTools.DTRequireStringFromDict(attributes, "modified"));
        } else if (version != 1.2d && version != 1.3d && version != 1.4d) {
            return null;
        } else {
            // Versions 1.2 to 1.4 also require both millisecond totals.
            return parseSavegameWithCreationDate(AEXmlTools.DTRequireStringFromDict(attributes, "created"), AEXmlTools.DTRequireStringFromDict(attributes, "modified"), AEXmlTools.DTRequireLongFromDict(attributes, "totalPlaytimeMillis"), AEXmlTools.DTRequireLongFromDict(attributes, "totalLoadingTimeMillis"));
        }
    }

    protected Object parseSavegameWithCreationDate(String creationDate, String modificationDate) {
        this.savegameMeta.creationDate = creationDate;
        this.savegameMeta.modificationDate = modificationDate;
        return null;
    }

    /**
     * Used only for versions 1.2 to 1.4; both millisecond totals must be present or the require
     * calls fail first.
     */
    protected Object parseSavegameWithCreationDate(String creationStr, String modificationStr, long totalPlaytimeMillis, long totalLoadingTimeMillis) {
        this.savegameMeta.creationDate = creationStr;
        this.savegameMeta.modificationDate = modificationStr;
        this.savegameMeta.totalPlaytimeMillis = totalPlaytimeMillis;
        this.savegameMeta.totalLoadingTimeMillis = totalLoadingTimeMillis;
        return null;
    }
}
