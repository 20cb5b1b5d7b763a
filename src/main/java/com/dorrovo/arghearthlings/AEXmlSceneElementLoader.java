/*
 * Builds an AESceneElement (its limb tree, shapes, joints, touch and barrier areas, speech map and
 * attributes) from the callbacks of an XML parser. didStartElement sends each element name to a
 * parse method, and that method's return value goes back to the parser context, where nested
 * handlers look up their enclosing limb, shape or area. Each level of nesting leaves values in the
 * "current" fields for the levels below it. figure sets version and zoom, effigy sets the limb
 * name, effigies loads the texture and crop scale, state sets the shape name, and res sets the
 * crop bounds and flip that joints and polygons then use. Because of this, figure must come before
 * effigies, and effigy and state must come before res. When parsing finishes, the default
 * direction is applied, the element is updated and the pixmap cache is cleared.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

public class AEXmlSceneElementLoader extends AEXmlLoader {

    // static class constants

    private final static AELogger LOGGER = new AELogger(AEXmlSceneElementLoader.class);

    // instance helpers

    private AEScreen                    screen;

    private String                      basePath;

    // instance data

    private AESceneElement              sceneElement;

    /**
     * Taken from the figure's direction attribute; if that is absent, parseRes fills it with the
     * direction of the first res element.
     */
    String                              defaultDirection;

    // ivars for current parsed tokens

    double                              currentFileVersion;

    /**
     * Figure zoom after parseFigure halves its distance from 1. It is also applied to polygon
     * coordinates.
     */
    double                              currentFigureZoomFactor;

    /**
     * Ratio of half the loaded texture width to the declared scaling width; it multiplies crop
     * bounds and joint positions.
     */
    double                              currentCropScale;
    double                              currentShapeZoomFactor;

    AESourceSize                        currentResourceMeasureSize;
    /**
     * Crop bounds of the latest res element; joints and polygons subtract its origin so their
     * coordinates become relative to the crop.
     */
    AESourceBounds                      currentCropBounds;
    boolean                             currentFlip;

    String                              currentLimbCapability;
    boolean                             currentTreatTansparentPixelsAsSolid;

    String                              currentLimbName;
    String                              currentShapeName;

    /**
     * Name of the resource loaded last; an effigies block with the same name skips reloading and
     * keeps the path and texture below.
     */
    String                              currentResourceName;
    String                              currentResourcePath;
    Texture                             currentTexture;
    private AssetManager                assetManager;

    // init

    protected AEXmlSceneElementLoader() {
        super();

        this.screen = null;
        this.basePath = "";
        this.sceneElement = null;

        this.defaultDirection = null;
    }

    public AEXmlSceneElementLoader(AEScreen screen, String basePath, AESceneElement sceneElement) {
        super();

        this.defaultDirection = null;

        this.screen = screen;
        this.basePath = basePath;
        this.sceneElement = sceneElement;

    }

    // spef instance actions

    private void completeRes(AEXmlParser parser, AEXmlContext context) {
        AESceneElementShape elem = (AESceneElementShape) context
                .restoreLastObjectWithClass(AESceneElementShape.class);
    }

    // xml support

    private Object parseAttribute(AEXmlParser parser, AEXmlContext context, String key, String value) {
        // Stores the raw string, so a repeated attribute name replaces the earlier value. A
        // missing value defaults to "" in didStartElement.
        this.sceneElement.attributes.put(key, value);
        return null;
    }

    private Object parseBarrierarea(AEXmlParser parser, AEXmlContext context) {
        // Returns the enclosing shape's barrier area so that a nested polygon element can fill it
        // through restoreLastObject.
        AESceneElementShape shape = (AESceneElementShape) context.restoreLastObject();
        return shape.barrierArea;
    }

    private Object parseEffigies(AEXmlParser parser, AEXmlContext context, String resourceName,
            AESourceSize size, AESourceSize size2, double zoomCorrections,
            boolean treatTansparentPixelsAsSolid) {
        // The texture is reloaded only when the resource name changes. finishLoading blocks until
        // the asset manager has it, so currentTexture is ready before any res uses it.
        if ((this.currentResourceName == null)
                || (!this.currentResourceName.equals(resourceName))) {
            this.currentResourceName = resourceName;
            if (!this.currentResourceName.isEmpty()) {
                try {
                    this.currentResourcePath = AEAsset.formatResource(AEAsset
                            .lookupAssetPath(this.currentResourceName));
                    this.assetManager.load(this.currentResourcePath, Texture.class);
                    this.assetManager.finishLoading();
                    this.currentTexture = this.assetManager.get(this.currentResourcePath);
                } catch (RuntimeException e) {
                    LOGGER.error(AEUtils.format("Image not found at '{}' ", this.currentResourcePath));
                    this.currentResourcePath = null;
                    this.currentTexture = null;
                }
            } else {
                this.currentResourcePath = null;
                this.currentTexture = null;
            }
        }

        this.currentTreatTansparentPixelsAsSolid = treatTansparentPixelsAsSolid;
        this.currentResourceMeasureSize = size;
        // Halves the texture size before comparing it with the declared size. For example, a
        // 400-pixel-wide texture with widthforscaling 100 gives 200 / 100 = 2.
        AESize actualSize = ensureTextureSize(this.currentTexture).devideBy(2d);
        double correction = calculateStretchFactorFromWidth(this.currentResourceMeasureSize,
                actualSize);

        this.currentCropScale = correction;

        // A zero or negative zoomfactor would collapse or invert shapes, so it is treated as 1.
        if (zoomCorrections <= 0) {
            zoomCorrections = 1F;
        }
        // For example, figure zoomfactor 3 becomes 2 in parseFigure, and an effigies zoomfactor of
        // 1.5 then gives a shape zoom of 3.
        this.currentShapeZoomFactor = zoomCorrections * this.currentFigureZoomFactor;

        if (this.currentCropScale != 1) {
            LOGGER.info(AEUtils.format("currentCropScale diff detected '{}' in'{}'",
                    this.currentCropScale, this.currentResourcePath));
        }

        // Returns the string "effigies", the same name completeStateIfNeeded passes to
        // restoreAnyObjectWithName to check whether a state lies inside this block.
        return "effigies";
    }

    private Object parseEffigy(AEXmlParser parser, String name, String capability) {
        // Later state and res elements find their limb by this name, so the limb must already
        // exist in the tree built from the skeleton.
        this.currentLimbName = name;

        AESceneElementLimb limb = this.sceneElement.rootLimb
                .findLimbNamed(this.currentLimbName);
        if ("speech".equals(capability)) {
            limb.isSpeechCapable = true;
        }
        return null;
    }

    private Object parseFigure(AEXmlParser parser, AEXmlContext context, double version, String name,
            double zoomFactor, boolean isAutomaticallyZoomable, String direction,
            String speechBubbleColor) {
        // Halves the distance from 1: 3 becomes 2, 1 stays 1 and 0.5 becomes 0.75.
        zoomFactor = (zoomFactor - 1F) / 2F + 1F;
        this.currentFigureZoomFactor = zoomFactor;
        this.currentFileVersion = version;
        this.defaultDirection = direction;

        this.sceneElement.name = name;
        this.sceneElement.colorCode = speechBubbleColor;
        this.sceneElement.autoZoom = isAutomaticallyZoomable;
        this.sceneElement.initialZoom = this.currentFigureZoomFactor;

        return null;
    }

    private Object parseIncludeEffigy(AEXmlParser parser, AEXmlContext context, String source,
            String target) {
        // Copies the limb named by the effigy attribute into the limb named by the name attribute;
        // both are searched from the root limb.
        AESceneElementLimb sourceLimb = this.sceneElement.rootLimb.findLimbNamed(source);
        AESceneElementLimb targetLimb = this.sceneElement.rootLimb.findLimbNamed(target);
        targetLimb.assign(sourceLimb);
        return null;
    }

    private Object parseJoint(AEXmlParser parser, AEXmlContext context, String name,
            AESourcePoint position) {
        // The nearest object in the context must be the shape returned by the enclosing res
        // element.
        AESceneElementShape shape = (AESceneElementShape) context.restoreLastObject();
        if (shape == null) {
            throw new RuntimeException("XML parser failed. Unable to reference parsed shape '"
                    + this.currentLimbName + "' to attach joint named '" + name + "'.");
        }

        // Converts the joint to crop-relative coordinates and then to screen size. For example, a
        // joint at (30,50) with crop origin (10,20), screen scale 2 and crop scale 1 ends at
        // (40,60).
        position = position.shift(currentCropBounds.origin.negate());
        AEPoint position2 = new AEPoint(position.getX(), position.getY());
        position2 = position2.multiply(screen.getScale()).multiply(this.currentCropScale);
        // For flipped shapes the point is mirrored with flipX, using half the sprite width.
        position2 = this.currentFlip ? position2.flipX(shape.sprite().getSize().getW() / 2)
                : position2;

        AESceneElementJoint element = new AESceneElementJoint(name, position2);
        shape.addJoint(element);
        return element;
    }

    private Object parseLimb(AEXmlParser parser, AEXmlContext context, String name) {
        AESceneElementLimb limb = new AESceneElementLimb(name);
        // A limb with no enclosing limb in the context becomes the root. The returned limb lets
        // nested limb elements find it as their parent.
        AESceneElementLimb parentLimb = (AESceneElementLimb) context
                .restoreLastObjectWithClass(AESceneElementLimb.class);
        if (parentLimb != null) {
            parentLimb.addChild(limb);
        } else {
            this.sceneElement.rootLimb = limb;
        }
        return limb;
    }

    private Object parsePolygon(AEXmlParser parser, AEXmlContext context, String points) {
        AEArea area = (AEArea) context.restoreLastObject();
        // The area comes from the enclosing toucharea or barrierarea handler; the shape is found
        // further up the context.
        if (area instanceof AEArea) {
            parsePolygon(parser, points, (AESceneElementShape) context
                    .restoreLastObjectWithClass(AESceneElementShape.class), area);
        }
        return null;
    }

    private void parsePolygon(AEXmlParser parser, String points, AESceneElementShape shape,
            AEArea area) {

        if (points.isEmpty()) {
            AEAreaBuilder builder = new AEAreaBuilder();
            builder.withList(points).intoArea(area);
            return;
        }

        // Uses the figure zoom, not the per-effigies shape zoom, together with the crop scale, and
        // then divides by the step units for each axis.
        double finalFactor = this.currentCropScale * this.currentFigureZoomFactor;
        AEAreaBuilder builder = new AEAreaBuilder();
        // Coordinates are shifted by the negative crop origin so they become relative to the crop,
        // the same way parseJoint treats joints.
        builder.withList(points).shift(-this.currentCropBounds.origin.getX(),
                -this.currentCropBounds.origin.getY()).scale(finalFactor / AEConstants.STEP_HORIZONTAL_UNIT,
                        finalFactor / AEConstants.STEP_VERTICAL_UNIT)
                .intoArea(area);

    }

    private Object parseRes(AEXmlParser xmlParser, String directionName,
            AESourceBounds cropBounds, long depth, boolean isFlippable,
            boolean treatTansparentPixelsAsSolid) {
        if (this.defaultDirection == null) {
            this.defaultDirection = directionName;
        }

        // Uses the names left by the enclosing effigy and state elements, so a res outside them
        // fails here or in the root lookup.
        AESceneElementLimb limb = this.sceneElement.rootLimb.findLimbNamed(this.currentLimbName);
        if (limb == null) {
            throw new RuntimeException("XML parser failed. Unable to find limb named '"
                    + this.currentLimbName + "' to attach shape with state named '"
                    + this.currentShapeName + "'");
        }

        this.currentFlip = isFlippable;
        this.currentCropBounds = cropBounds;
        // version 1 files without explicit depth take the limb's hierarchy depth
        if (this.currentFileVersion == 1 && depth == 0) {
            depth = limb.depthInHierarchy;
        }
        // Crop bounds are scaled by screen scale and crop scale, then floored. For example, (10.5,
        // 4, 100, 50) with scale 2 and crop scale 1 gives (21, 8, 200, 100).
        AEBounds corrected = new AEBounds(this.currentCropBounds.origin.getX(),
                this.currentCropBounds.origin.getY(), this.currentCropBounds.size.getW(),
                this.currentCropBounds.size.getH()).multiply(this.screen.getScale()).multiply(
                this.currentCropScale).floor();

        AESprite sprite = null;
        // A sprite failure is only logged; the shape is still created and added, with a null image
        // when the builder threw.
        try {
            sprite = new AESpriteBuilder().withManager(this.assetManager)
                    .withTexture(this.currentTexture).withPath(this.currentResourcePath)
                    .withCrop(corrected).withFlip(this.currentFlip).build();
            sprite.setDepth(depth);
        } catch (RuntimeException e) {
            LOGGER.error(AEUtils.format("Image not found at '{}' ", this.currentResourcePath));
        }

        AEDirection direction = new AEDirection(directionName);
        AESceneElementShape shape = new AESceneElementShape(this.currentShapeName);
        shape.setDirection(direction);
        shape.setImage(sprite);
        shape.setCrop(corrected);
        shape.setFlip(this.currentFlip);
        shape.setZoom(this.currentShapeZoomFactor);
        // The shape is registered on the limb under its direction, so one state can hold a shape
        // for each direction.
        limb.addShape(shape, direction);
        return shape;
    }

    private Object parseSkeleton(AEXmlParser xmlParser, AEXmlContext context, String offset) {
        // Returns the scene element itself as the context object for the skeleton subtree; the
        // offset attribute is required but not used here.
        return this.sceneElement;
    }

    private Object parseState(AEXmlParser xmlParser, String name) {
        this.currentShapeName = name;

        AESceneElementLimb limb = this.sceneElement.rootLimb.findLimbNamed(this.currentLimbName);
        // The first state seen for a limb becomes the limb's initial shape name; later states
        // leave it unchanged.
        if (limb.currentShapeName == null) {
            limb.currentShapeName = this.currentShapeName;
        }
        return null;
    }

    private Object parseToucharea(AEXmlParser parser, AEXmlContext context) {
        // Returns the shape's touch area so that a nested polygon fills it in place.
        AESceneElementShape shape = (AESceneElementShape) context.restoreLastObject();
        return shape.touchArea;
    }

    // services

    protected double calculateStretchFactorFromWidth(AESourceSize originalSize,
            AESize correctedSize) {
        // Compares widths only. If either size reports empty, no stretching is applied and the
        // factor is 1.
        if (!originalSize.isEmpty() && !correctedSize.isEmpty()) {
            return correctedSize.getW() / originalSize.getW();
        }
        return 1.0f;
    }

    public void completeStateIfNeeded(AEXmlParser parser, AEXmlContext context, String stateToken) {
        // Only states inside an effigies block are completed; any other state element returns
        // immediately.
        Object inSubHierarchy = context.restoreAnyObjectWithName("effigies");
        if (inSubHierarchy == null) {
            return;
        }

        AESceneElementLimb limb = this.sceneElement.rootLimb.findLimbNamed(this.currentLimbName);
        // When no res produced a shape with this name, a shape with an empty direction is added so
        // the state still exists on the limb.
        if (limb.findShapeNamed(this.currentShapeName) == null) {
            limb.addShape(new AESceneElementShape(stateToken), new AEDirection(""));
        }

        // A speech-capable limb registers its state tokens of zero or one character in
        // speechCapabilities, each mapped to the limb.
        if (limb.isSpeechCapable && (stateToken.length() <= 1)) {
            this.sceneElement.speechCapabilities.put(stateToken, limb);
        }
    }

    // super classs overrides

    @Override
    public void didEndElement(AEXmlParser xmlParser, AEXmlContext context, String name) {
        // The superclass runs first, so its end-of-element handling is done before the completion
        // steps below.
        super.didEndElement(xmlParser, context, name);
        if (name.equals("state")) {
            completeStateIfNeeded(xmlParser, context, this.currentShapeName);
        } else if (name.equals("res")) {
            completeRes(xmlParser, context);
        } else if (name.equals("effigies")) {
            // The texture stays owned by the asset manager, which releases it with the session,
            // so a later block with the same name reuses it.
        }
    }

    @Override
    public void didFinishParsing(AEXmlParser xmlParser) {
        super.didFinishParsing(xmlParser);

        // Applied before update so the element starts in the figure's or the first res element's
        // direction.
        if (this.defaultDirection != null) {
            sceneElement.setDirection(new AEDirection(this.defaultDirection));
        }
        sceneElement.update();

        // Clears the shared pixmap cache once the whole figure is built, then logs the cache
        // state.
        AEPixmapCache.instance().clear();
        LOGGER.info(AEPixmapCache.instance().toString());
    }

    @Override
    public Object didStartElement(AEXmlParser xmlParser, AEXmlContext context, String name,
            AEXmlAttributes attributes) {
        if (name.equals("figure")) {
            // Version and zoomfactor default to 1, so a file without them is read as version 1 at
            // unit zoom.
            return parseFigure(xmlParser, context, AEXmlTools.DTEnsureFloatFromDict(
                    attributes, "version", 1F), AEXmlTools.DTRequireStringFromDict(
                    attributes, "name"), AEXmlTools.DTEnsureFloatFromDict(attributes,
                    "zoomfactor", 1.0F), AEXmlTools.DTEnsureBoolFromDict(attributes,
                    "zoomable", false), AEXmlTools.DTEnsureStringFromDict(attributes,
                    "direction", null), AEXmlTools.DTEnsureStringFromDict(attributes,
                    "speechbubblecolor", null));

        } else if (name.equals("attribute")) {
            return parseAttribute(xmlParser, context, AEXmlTools.DTRequireStringFromDict(
                    attributes, "name"), AEXmlTools.DTEnsureStringFromDict(attributes, "value",
                    ""));

        } else if (name.equals("skeleton")) {
            return parseSkeleton(xmlParser, context, AEXmlTools.DTRequireStringFromDict(
                    attributes, "offset"));

        } else if (name.equals("limb")) {
            return parseLimb(xmlParser, context, AEXmlTools.DTRequireStringFromDict(
                    attributes, "name"));

        } else if (name.equals("effigies")) {
            // Scaling width and height default to 0, which makes calculateStretchFactorFromWidth
            // return 1. ignoretansparentpixels defaults to true here.
            return parseEffigies(
                    xmlParser,
                    context,
                    AEXmlTools.DTEnsureStringFromDict(attributes, "resourcename", ""),
                    new AESourceSize(AEXmlTools.DTEnsureFloatFromDict(attributes,
                            "widthforscaling", 0f), AEXmlTools.DTEnsureFloatFromDict(attributes,
                            "heightforscaling", 0f)), new AESourceSize(AEXmlTools
                            .DTEnsureFloatFromDict(attributes, "width", 0f), AEXmlTools
                            .DTEnsureFloatFromDict(attributes, "height", 0f)),
                            AEXmlTools.DTEnsureFloatFromDict(attributes, "zoomfactor", 1.0F),
                            AEXmlTools.DTEnsureBoolFromDict(attributes,
                                    "ignoretansparentpixels", true));

        } else if (name.equals("effigy")) {
            return parseEffigy(xmlParser, AEXmlTools.DTRequireStringFromDict(attributes,
                    "name"), AEXmlTools.DTEnsureStringFromDict(attributes, "capability", ""));

        } else if (name.equals("include-effigy")) {
            return parseIncludeEffigy(xmlParser, context, AEXmlTools.DTRequireStringFromDict(
                    attributes, "effigy"), AEXmlTools.DTRequireStringFromDict(attributes, "name"));

        } else if (name.equals("state")) {
            return parseState(xmlParser, AEXmlTools.DTEnsureStringFromDict(attributes, "name", ""));

        } else if (name.equals("res")) {
            // A res without ignoretansparentpixels inherits the value set by the enclosing
            // effigies element.
            return parseRes(xmlParser, AEXmlTools.DTEnsureStringFromDict(attributes, "dir", ""),
                    new AESourceBounds(AEXmlTools.DTEnsureFloatFromDict(attributes, "x", 0f),
                            AEXmlTools.DTEnsureFloatFromDict(attributes, "y", 0f),
                            AEXmlTools.DTEnsureFloatFromDict(attributes, "w", 0f),
                            AEXmlTools.DTEnsureFloatFromDict(attributes, "h", 0f)),
                    AEXmlTools.DTEnsureLongFromDict(attributes, "depth", 0L), AEXmlTools
                            .DTEnsureBoolFromDict(attributes, "flip", false), AEXmlTools
                            .DTEnsureBoolFromDict(attributes, "ignoretansparentpixels",
                                    this.currentTreatTansparentPixelsAsSolid));
        } else if (name.equals("toucharea")) {
            return parseToucharea(xmlParser, context);

        } else if (name.equals("barrierarea")) {
            return parseBarrierarea(xmlParser, context);
            // complex objects

        } else if (name.equals("polygon")) {
            return parsePolygon(xmlParser, context, AEXmlTools.DTEnsureStringFromDict(attributes,
                    "coordpairs", ""));

        }

        else if (name.equals("joint")) {
            // Joint coordinates are required longs; a missing x or y is handled by
            // DTRequireLongFromDict.
            return parseJoint(xmlParser, context, AEXmlTools.DTRequireStringFromDict(attributes,
                    "name"), new AESourcePoint(AEXmlTools.DTRequireLongFromDict(attributes, "x"),
                    AEXmlTools.DTRequireLongFromDict(attributes, "y")));
        }
        // Elements with any other name produce no context object.
        return null;
    }

    @Override
    public void dispose() {
        super.dispose();

        // References are dropped after the superclass disposes; the asset manager and the texture
        // it owns are not released here.
        this.screen = null;
        this.basePath = null;
        this.sceneElement = null;
    }

    protected AESize ensureTextureSize(Texture texture) {
        // A missing texture yields AESize.ZERO instead of failing, which keeps parseEffigies
        // working after a failed load.
        if (texture != null) {
            return new AESize(texture.getWidth(), texture.getHeight());
        }

        return AESize.ZERO;
    }

    // as builder

    public AEXmlSceneElementLoader withAssetManager(AssetManager assetManager) {
        // parseEffigies and parseRes load and build through this manager, so it must be set before
        // parsing starts; it returns this for chaining.
        this.assetManager = assetManager;
        return this;
    }

}
