/*
 * Holds one attribute name and its value for rendering through DTXmlRenderable.
 */
package com.dorrovo.arghearthlings;

/**
 * Renders a single XML attribute as name="value".
 */
public class DTXmlAttribute implements DTXmlRenderable {

    String attribute;
    String value;


    DTXmlAttribute(String attribute, String value) {

        this.attribute = attribute;
        this.value = value;
    }

    public static DTXmlAttribute attributeWithName(String name, String value) {

        return new DTXmlAttribute(name, value);

    }

    @Override
    public String renderToXml() {
        // The overload below ignores the tab count, so both forms return the same text, for
        // example id="7".
        return renderToXml(0L);
    }

    @Override
    public String renderToXml(long tabs) {

        return attribute + "=\"" + value + "\"";
    }

}
