/*
 * Fills one AEScene from scene XML as the parser reports each opening element: didStartElement
 * picks a parse method by element name, that method writes into the scene, and its return value is
 * what the context holds for the element. Nested elements find their parent through
 * context.restoreLastObjectWithClass or restoreLastObjectWithName, so tags such as offset, object,
 * position, direction and polygon only work inside the right enclosing element. Order matters: a
 * player element sets currentPlayerName, a later comingFromScene copies it into a new arrangement,
 * and position and direction then edit the nearest arrangement or object. withAssetManager must be
 * called before parsing, because layer and depth sprites are built with that manager.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.assets.AssetManager;

/**
 *
 * loads scene xml into the given scene
 *
 */
public class AEXmlSceneLoader extends AEXmlLoader
{

    private static final AELogger LOGGER = new AELogger(AEXmlSceneLoader.class);

    /**
     * Set only through withAssetManager and handed to the sprite builders in parseLayer and
     * parseDepth.
     */
    private AssetManager assetManager;
    /**
     * Its scale multiplies every position, offset and size read from the XML, so source
     * coordinates become screen coordinates.
     */
    private AEScreen screen;
    /**
     * The scene being filled; parseScene returns this same object, so the context can later hand
     * it to parseEvents by class.
     */
    private AEScene scene;

    /**
     * name of the player the parsed arrangements (position and direction) apply to
     */
    private String currentPlayerName = "";

    /**
     * Ctor
     *
     * @param screen
     * @param scene
     */
    public AEXmlSceneLoader(AEScreen screen, AEScene scene)
    {
        this.screen = screen;
        this.scene = scene;
    }
    /**
     *
     * parse alternative music
     *
     * @param res
     * @param key
     * @param value
     */
    private Object parseAlternative(final AEXmlParser xmlParser, final AEXmlContext context, final String res, final String key, final String value)
    {
        // Only acts inside a music element: the alternative is added to the background music's
        // list when the context holds an AEMusic; otherwise nothing is added and null is returned.
        Object result = context.restoreLastObjectWithClass(AEMusic.class);
        if (null != result && result instanceof AEMusic) {
            AEMusicAlternative mus = new AEMusicAlternative(res, key, value);
            // add to list of alternatives
            scene.settings.backgroundMusic.alternatives.add(mus);
            return mus;
        }
        return null;
    }

    /**
     *
     * bounds and offset of scene on map
     *
     * @param xmlParser
     */
    private Object parseBounds(final AEXmlParser xmlParser)
    {
        // Changes nothing in the scene; the returned value is what the context holds while bounds
        // is open, and offset is only handled when the context finds an element named bounds.
        return "bounds";
    }

    /**
     *
     * player arrange location by name of entrance coming from
     *
     * @param xmlParser
     * @param comingFromScene
     */
    private Object parseComingFromScene(final AEXmlParser xmlParser, final String comingFromScene)
    {
        // Uses the player name from the most recent player element, so player must come before
        // comingFromScene in the XML.
        AESceneElementArrangement arrangement = new AESceneElementArrangement();
        arrangement.elementName = currentPlayerName;
        arrangement.comingFromScene = comingFromScene;

        // Keyed by the entrance scene name; the same arrangement is returned so nested position
        // and direction elements can find it by class and fill it in.
        scene.playerPositions.put(comingFromScene, arrangement);
        return arrangement;
    }

    /**
     *
     * parse depth image
     *
     * @param res
     * @param scale
     */
    private Object parseDepth(final AEXmlParser xmlParser, final String res, final float scale)
    {
        // Unlike a missing layer image, a failure here is rethrown as a RuntimeException naming
        // the resource, so the scene load stops.
        try {
            String path = AEAsset.lookupAssetPath(res);

            AESprite sprite = new AESpriteBuilder()
                    .withManager(assetManager)
                    .withPath(AEAsset.formatResource(path))
                    .build();
            scene.depthImage = sprite;
            // Set only after the sprite was built, so a failed load leaves both depthImage and
            // depthScale as they were.
            scene.depthScale = scale;
        } catch (Exception ex) {
            throw new RuntimeException(AEUtils.format("Failed to load depth image named '{}'. Reason: {}", res, ex.getMessage()));
        }
        return null;
    }

    /**
     *
     * general direction parser
     *
     * @param xmlParser
     * @param direction
     */
    private Object parseDirection(final AEXmlParser xmlParser, final AEXmlContext context, final AEDirection direction)
    {
        // Updates both the nearest arrangement and the nearest scene element if the context holds
        // them; the caller only gets here when an arrangement exists.
        AESceneElementArrangement arrangement = (AESceneElementArrangement)context.restoreLastObjectWithClass(AESceneElementArrangement.class);
        if (null != arrangement) {
            arrangement.direction = direction;
        }
        AESceneElement elEntry = (AESceneElement)context.restoreLastObjectWithClass(AESceneElement.class);
        if (null != elEntry) {
            elEntry.turnToDirection(direction);
        }
        return null;
    }

    /**
     *
     * parse events container
     *
     * @param xmlParser
     */
    private Object parseEvents(final AEXmlParser xmlParser, final AEXmlContext context)
    {
        // Returns the scene's events collection, so that collection becomes the context object for
        // children of the events element.
        Object result = context.restoreLastObjectWithClass(AEScene.class);
        if (null != result) {
            return ((AEScene)result).events;
        }
        return null;
    }

    /**
     *
     * parse layer of background
     *
     * @param xmlParser
     * @param res
     * @param pos
     * @param size
     * @param depth
     * @param paralax
     * @param alpha
     * @param visibility
     */
    private Object parseLayer(
            final AEXmlParser xmlParser,
            final String res,
            final AESourcePoint pos,
            final AESourceSize size,
            int depth,
            float paralax,
            final float alpha,
            final String visibility)
    {
        LOGGER.info("parseLayer: "
                + "\naRes= " + res
                + ",\naPoint= " + pos
                + ",\naSize= " + size
                + ",\naParalax= " + paralax
                + ",\naSortOrder= " + depth
                + ",\naAlpha= " + alpha
                + ",\naVisibility= " + visibility);

        AESceneLayer layer = new AESceneLayer(res);
        // load layer image and append to the list of loaded layers

        // position
        AESourcePoint p = pos.multiply(1.0f/paralax, 1.0);
        layer.position = new AEPoint(p.getX(), p.getY()).multiply(this.screen.getScale());
        layer.paralax = paralax;

        String path = AEAsset.lookupAssetPath(res);
        String filename = AEAsset.formatResource(path);
        LOGGER.debug("filename " + filename);
        // If the sprite cannot be built the exception is swallowed and the layer is still added
        // below without a sprite assigned here, so code that draws layers must cope with that.
        try {
            layer.sprite = new AESpriteBuilder()
                    .withManager(assetManager)
                    .withPath(filename)
                    .build();
            // Pivot at zero makes the layer position computed above the sprite's origin.
            layer.sprite.setPivot(AEPoint.zero());
            // The depth attribute, which the log line above calls the sort order.
            layer.sprite.setDepth(depth);

        } catch (Exception ex) {
            // image is not loaded
        }
        // Layers are appended in document order.
        scene.layers.add(layer);
        return layer;
    }

    /**
     *
     * layers container
     *
     * @param xmlParser
     */
    private Object parseLayers(final AEXmlParser xmlParser)
    {
        // Returns null, so the context holds no object for this container.
        return null;
    }

    /**
     *
     * parse default music
     *
     * @param res
     * @param randStart
     * @param randEnd
     */
    private Object parseMusic(final AEXmlParser xmlParser, final String res, final long randStart, final long randEnd)
    {
        // Replaces any default music set by an earlier music element; both random offsets default
        // to 0 in didStartElement.
        AEMusic mus = new AEMusic(res, randStart, randEnd);
        scene.settings.backgroundMusic.defaultMusic = mus;
        return mus;
    }

    /**
     *
     * parse noise context
     *
     * @param xmlParser
     * @param noiseContext
     */
    private Object parseNoiseContext(final AEXmlParser xmlParser, final String noiseContext)
    {
        scene.noiseContext = noiseContext;
        return null;
    }

    /**
     *
     * parse scene element (operational object)
     *
     * @param xmlParser
     * @param name
     */
    private Object parseObject(final AEXmlParser xmlParser, final String name)
    {
        // The element's name comes from the res attribute, and the scene is set as its events
        // provider.
        AESceneElement sceneEl = new AESceneElement();
        sceneEl.name = name;
        sceneEl.parentEventsProvider = scene;
        // Returned as well, so position and direction children can find it in the context.
        scene.elements.add(sceneEl);
        return sceneEl;
    }

    /**
     *
     * objects container
     *
     * @param xmlParser
     */
    private Object parseObjects(final AEXmlParser xmlParser)
    {
        return "objects";
    }

    /**
     *
     * (current) player name
     *
     * @param xmlParser
     * @param name
     */
    private Object parsePlayer(final AEXmlParser xmlParser, final String name)
    {
        // Only affects comingFromScene elements parsed after this one; the name stays until
        // another player element replaces it.
        currentPlayerName = name;
        return null;
    }

    /**
     *
     * parse polygon of player walkarea
     *
     * @param xmlParser
     * @param context
     * @param points
     */
    private Object parsePolygon(AEXmlParser xmlParser, final AEXmlContext context, String points)
    {
        // Takes whatever object the context holds last, expected to be the walk area returned for
        // an enclosing walkarea; any other type makes the cast throw ClassCastException.
        AEArea area = (AEArea)context.restoreLastObject();

        // Coordinates are scaled by 1/STEP_HORIZONTAL_UNIT and 1/STEP_VERTICAL_UNIT and written
        // into the existing area instead of a new one, so the scene's walkArea is filled in place.
        new AEAreaBuilder()
                .withList(points)
                .scale(1.0 / AEConstants.STEP_HORIZONTAL_UNIT, 1.0 / AEConstants.STEP_VERTICAL_UNIT)
                .intoArea(area);
        return area;
    }

    /**
     *
     * position of arrangements, objects, etc
     *
     * @param xmlParser
     * @param pos
     */
    private Object parsePosition(final AEXmlParser xmlParser,final AEXmlContext context, final AESourcePoint pos)
    {
        // An enclosing object takes priority: if the context finds an element named object only
        // its location is set, otherwise the nearest arrangement gets locationInScene; for example
        // (100, 40) at screen scale 2 becomes (200, 80) in both cases.
        AESceneElement lastEl = (AESceneElement)context.restoreLastObjectWithName("object");
        if (null != lastEl) {
            lastEl.setLocation(new AEPoint(pos.getX(), pos.getY()).multiply(this.screen.getScale()));
            return null;
        }
        AESceneElementArrangement arrangement = (AESceneElementArrangement)context.restoreLastObjectWithClass(AESceneElementArrangement.class);
        if (null != arrangement) {
            arrangement.locationInScene = new AEPoint(pos.getX(), pos.getY()).multiply(this.screen.getScale());
        }
        return null;
    }

    /**
     *
     * scene parser is a static container of all parts of scene
     *
     * @param xmlParser
     * @param name
     * @param showInv
     */
    private Object parseScene(final AEXmlParser xmlParser, final String name, final boolean showInv)
    {
        LOGGER.debug("parseScene"
                + " aName=" + name
                + ", aShowInventory=" + showInv);

        // Returning the scene makes it the context object for all nested elements, which
        // parseEvents relies on.
        scene.sceneName = name;
        scene.settings.shouldShowInventory = showInv;
        return scene;
    }

    /**
     *
     * scene stage definition
     *
     * @param xmlParser
     */
    private Object parseStage(final AEXmlParser xmlParser)
    {
        return "stage";
    }

    /**
     *
     * define scene offset on the map
     *
     * @param xmlParser
     * @param sourceSize
     */
    private Object parseStageBoundsOffset(final AEXmlParser xmlParser, final AESourceSize sourceSize)
    {
        // The x and y of the offset element travel in an AESourceSize as w and h before being
        // scaled.
        AEPoint offset = new AEPoint(sourceSize.getW(), sourceSize.getH()).multiply(this.screen.getScale());
        scene.setSceneOffset(offset);
        return null;
    }

    /**
     *
     * define the scene size on the map
     *
     * @param xmlParser
     * @param sourceSize
     */
    private Object parseStageBoundsSize(final AEXmlParser xmlParser, final AESourceSize sourceSize)
    {
        AESize size = new AESize(sourceSize.getW(), sourceSize.getH());
        // The caller has already raised h to at least WORLD_HEIGHT, so the stored height is never
        // below WORLD_HEIGHT times the screen scale.
        this.scene.size = size.multiply(this.screen.getScale());
        return null;
    }

    /**
     *
     * video element (ignored)
     *
     * @param xmlParser
     * @param path
     * @param repeat
     */
    private Object parseVideo(final AEXmlParser xmlParser, final String path, final long repeat) {
        // Attributes are read but nothing is stored.
        return null;
    }

    /**
     *
     * walkarea definition
     *
     * @param xmlParser
     */
    private Object parseWalkarea(final AEXmlParser xmlParser)
    {
        // Returns the scene's existing walk area, so a nested polygon can fill it through
        // restoreLastObject.
        return scene.walkArea;
    }

    @Override
    public Object didStartElement(
            final AEXmlParser xmlParser,
            final AEXmlContext context,
            final String elementName,
            final AEXmlAttributes attributes)
    {
        // Names are compared exactly and case-sensitively; an unknown element returns null and
        // changes nothing.
        if (elementName.equals("scene")) {
            return parseScene(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"),
                    AEXmlTools.DTEnsureBoolFromDict(attributes, "showinventory", true));
        }
        if (elementName.equals("music")) {
            return parseMusic(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes, "res"),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "randomstartoffset", 0),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "randomendoffset", 0));
        }
        if (elementName.equals("alternative")) {
            return parseAlternative(
                    xmlParser,
                    context,
                    AEXmlTools.DTRequireStringFromDict(attributes, "res"),
                    AEXmlTools.DTRequireStringFromDict(attributes, "key"),
                    AEXmlTools.DTRequireStringFromDict(attributes, "value"));
        }
        if (elementName.equals("video")) {
            return parseVideo(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes, "res"),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "repeat", 1));
        }
        if (elementName.equals("stage")) {
            return parseStage(xmlParser);
        }
        if (elementName.equals("bounds")) {
            return parseBounds(xmlParser);
        }
        if (elementName.equals("offset")) {
            // An offset only counts inside bounds; elsewhere it is ignored.
            if (null != context.restoreLastObjectWithName("bounds")) {
                return parseStageBoundsOffset(
                        xmlParser,
                        new AESourceSize(
                                AEXmlTools.DTRequireLongFromDict(attributes, "x"),
                                AEXmlTools.DTRequireLongFromDict(attributes, "y")));
            }
            return null;
        }
        if (elementName.equals("size")) {
            // A size element is handled wherever it appears, with no parent check.
            return parseStageBoundsSize(
                    xmlParser,
                    new AESourceSize(
                            AEXmlTools.DTRequireLongFromDict(attributes, "w"),
                            Math.max(AEConstants.WORLD_HEIGHT, AEXmlTools.DTRequireLongFromDict(attributes, "h"))));
        }
        if (elementName.equals("layers")) {
            return parseLayers(xmlParser);
        }
        if (elementName.equals("layer")) {
            // The depthscale attribute becomes the paralax divisor; its default of 1 leaves x
            // unchanged.
            return parseLayer(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes, "res"),
                    new AESourcePoint(
                            AEXmlTools.DTEnsureLongFromDict(attributes, "x", 0),
                            AEXmlTools.DTEnsureLongFromDict(attributes, "y", 0)),
                    new AESourceSize(
                            AEXmlTools.DTEnsureLongFromDict(attributes, "w", 0),
                            AEXmlTools.DTEnsureLongFromDict(attributes, "h", 0)),
                    AEXmlTools.DTEnsureIntFromDict(attributes, "depth", 0),
                    AEXmlTools.DTEnsureFloatFromDict(attributes, "depthscale", 1.0f),
                    AEXmlTools.DTEnsureFloatFromDict(attributes, "alpha", 1),
                    AEXmlTools.DTEnsureStringFromDict(attributes, "visibility", ""));
        }
        if (elementName.equals("walkarea")) {
            return parseWalkarea(xmlParser);
        }
        if (elementName.equals("polygon")) {
            // A missing coordpairs attribute yields an empty string, so the area builder receives
            // no points.
            return parsePolygon(
                    xmlParser,
                    context,
                    AEXmlTools.DTEnsureStringFromDict(attributes, "coordpairs", ""));
        }
        if (elementName.equals("depth")) {
            return parseDepth(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes, "res"),
                    AEXmlTools.DTEnsureFloatFromDict(attributes, "scale", 1));
        }
        if (elementName.equals("noisecontext")) {
            return parseNoiseContext(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"));
        }
        if (elementName.equals("player")) {
            return parsePlayer(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes,"name"));
        }
        if (elementName.equals("comingFromScene")) {
            return parseComingFromScene(
                    xmlParser,
                    AEXmlTools.DTRequireStringFromDict(attributes, "name"));
        }
        if (elementName.equals("position")) {
            return parsePosition(
                    xmlParser,
                    context,
                    new AESourcePoint(
                            AEXmlTools.DTRequireLongFromDict(attributes, "x"),
                            AEXmlTools.DTRequireLongFromDict(attributes, "y")));
        }
        if (elementName.equals("direction")) {
            // A direction is only applied when an arrangement is in the context; otherwise it is
            // dropped.
            if (null != context.restoreLastObjectWithClass(AESceneElementArrangement.class)) {
                return parseDirection(
                        xmlParser,
                        context,
                        new AEDirection(AEXmlTools.DTRequireStringFromDict(attributes, "direction")));
            }
            return null;
        }
        if (elementName.equals("objects")) {
            return parseObjects(xmlParser);
        }
        if (elementName.equals("object")) {
            // Objects outside an objects container are ignored.
            if (null != context.restoreLastObjectWithName("objects")) {
                return parseObject(xmlParser, AEXmlTools.DTRequireStringFromDict(attributes, "res"));
            }
            return null;
        }
        if (elementName.equals("events")) {
            return parseEvents(xmlParser, context);
        }
        return null;
    }

    @Override
    public void dispose() {
        super.dispose();
        // After these are cleared any later parse call would dereference a null scene or screen,
        // so the loader must not be used after dispose.
        screen = null;
        scene = null;
    }

    /**
     * @param assetManager the assetManager to set
     */
    public AEXmlSceneLoader withAssetManager(AssetManager assetManager) {
        // Returns this so it can be chained onto the constructor before parsing starts.
        this.assetManager = assetManager;
        return this;
    }

}
