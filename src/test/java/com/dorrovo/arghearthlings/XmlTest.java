/*
 * Plain JUnit tests of the XML loaders, with no Robolectric runner. The first builds a savegame
 * tag tree in memory, renders it to text and parses it back through AEXmlParser with
 * AESavegameMetaLoader filling an AESavegameMeta. The second parses a literal autopilot script
 * into AEAutopilot. In both, the loader must be added to parser.loaders before parseXml runs.
 */
package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlTest {

    @Test
    public void savegameOfVersion14IsReadBack() {
        DTXmlDocument doc = new DTXmlDocument();
        DTXmlTag root = DTXmlTag.tagWithTagName("savegame");
        root.addAttribute("version", "1.4");
        root.addAttribute("created", "2026-12-01");
        root.addAttribute("modified", "2026-12-02 10:00:00");
        // The long overload of addAttribute, matched by the long field it is checked against
        // later.
        root.addAttribute("totalPlaytimeMillis", 61000L);
        root.addAttribute("totalLoadingTimeMillis", 5L);
        root.addChild(DTXmlTag.tagWithTagName("room"));
        doc.addChild(root);

        AESavegameMeta meta = new AESavegameMeta();
        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(new AESavegameMetaLoader(meta));
        parser.parseXml(doc.renderToXml());

        // The attribute text "1.4" is read back as a float, compared with no tolerance.
        assertEquals(1.4f, meta.currentVersion, 0);
        assertEquals("2026-12-01", meta.creationDate);
        assertEquals(61000L, meta.totalPlaytimeMillis);
    }

    @Test
    public void autopilotTouchKeepsItsText() {
        AEAutopilot autopilot = new AEAutopilot();
        AEXmlParser parser = new AEXmlParser();
        parser.loaders.add(new AEAutopilotLoader(autopilot));
        parser.parseXml("<script version=\"1.0\" for=\"savegames/savegame_new\"><touch x=\"10\" y=\"20\">open the door</touch></script>");

        // The touch element's body text is kept as the first command's text.
        assertEquals("open the door", autopilot.commands.get(0).text);
    }
}
