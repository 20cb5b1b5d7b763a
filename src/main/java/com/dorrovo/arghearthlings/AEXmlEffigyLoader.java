/*
 * Keeps the scene and scene element passed to its constructor and answers every start element with
 * null, so it builds no objects from the XML it receives.
 */
package com.dorrovo.arghearthlings;

public class AEXmlEffigyLoader extends AEXmlLoader {

    private final static AELogger LOGGER = new AELogger(AEXmlEffigyLoader.class);
    private final AEScene scene;
    private final AESceneElement sceneElement;

    public AEXmlEffigyLoader(AEScene scene, AESceneElement sceneElement) {
        this.scene = scene;
        this.sceneElement = sceneElement;
    }

    @Override
    public Object didStartElement(AEXmlParser parser, AEXmlContext context, String elementName, AEXmlAttributes dict) {
         return null;
    }
}
