/*
 * Fills a caller-supplied list of interface elements from interface XML. An interface tag yields
 * that list, and each interfaceelement tag appends a new AESceneElementInterface to it. elements
 * and actions tags return that element's lists, found on the context by the name
 * "interfaceelement", and element and action tags append their name string to the list that is
 * currently last. Tags outside an interface block, or unknown tags, produce null.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

public class AEXmlInterfaceLoader extends AEXmlLoader {

    private static final AELogger LOGGER = new AELogger(AEXmlInterfaceLoader.class);
    /**
     * Set by withInterfaces and appended to by parseInterfaceElement, so it must be set before
     * parsing starts.
     */
    private List<AESceneElementInterface> interfaces;

    @Override
    public Object didStartElement(AEXmlParser parser, AEXmlContext context, String elementName, AEXmlAttributes dict) {

        if (elementName.equals("interface")) {
            return this.interfaces;
        } else if (context.restoreAnyObjectWithName("interface") == null ) {
            return null;
        } else {

            if (elementName.equals("interfaceelement")) {
                return parseInterfaceElement();
            } else if (elementName.equals("elements")) {

                // Returns null when no interfaceelement is on the context, so element tags would
                // then find some other last object.
                AESceneElementInterface parentNode =
                        (AESceneElementInterface) context.restoreAnyObjectWithName("interfaceelement");
                if (parentNode != null) {
                    return parentNode.elements;
                }

                return null;

            } else if (elementName.equals("element")) {

                return parseElementWithName(AEXmlTools.DTRequireStringFromDict(dict, "name"), context);

            } else if (elementName.equals("actions")) {

                AESceneElementInterface parentNode =
                        (AESceneElementInterface) context.restoreAnyObjectWithName("interfaceelement");
                if (parentNode != null) {
                    return parentNode.actions;
                }

                return null;

            } else if (elementName.equals("action")) {
                return parseActionWithName(AEXmlTools.DTRequireStringFromDict(dict, "name"), context);
            } else {                                 

                return null;
            }
        }

    }


    public Object parseActionWithName(String name, AEXmlContext context) {
        // Assumes the last context object is a List, normally the actions list returned above. The
        // name is added as a plain string, and returning null leaves nothing for nested tags.
        List array = (List) context.restoreLastObject();

        array.add(name);
        return null;
    }

    public Object parseElementWithName(String name, AEXmlContext context) {
        List array = (List) context.restoreLastObject();

        array.add(name);
        return null;
    }

    public Object parseFigureWithName(String name) {
        return null;
    }

    /**
     * The new element is added to the list first and then returned, so the elements and actions
     * tags below can reach its lists by name.
     */
    public Object parseInterfaceElement() {
        AESceneElementInterface interfaceElement = new AESceneElementInterface();

        this.interfaces.add(interfaceElement);
        return interfaceElement;
    }

    /**
     * Keeps the caller's list reference, so the caller sees every element added during parsing.
     */
    public AEXmlInterfaceLoader withInterfaces(List<AESceneElementInterface> interfaces) {
        this.interfaces = interfaces;

        return this;
    }
}
