/*
 * Leaf XML node holding raw text; it returns that text unchanged and ignores the indent level it
 * is given.
 */
package com.dorrovo.arghearthlings;

public class DTXmlText extends DTXmlObject {
    String text;

    DTXmlText(final String textIn) {
        text = textIn;
    }

    public static DTXmlText nodeWithText(final String textIn) {
        return (new DTXmlText(textIn));
    }

    @Override
    public String renderToXml(final long indent) {
        return (text);
    }
}
