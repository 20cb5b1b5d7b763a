/*
 * Holds a scene's layers, elements, player start positions and walk area, and draws and hit-tests
 * them relative to one shared sceneOffset. The offset is set through focus and setSceneOffset,
 * which clamp it against the screen and scene sizes and pass a copy to the walk area. While an
 * element is followed, every move it fires re-focuses the scene on it. Hit tests gather limbs from
 * elements, plus the scene itself when the point falls inside its bounds. dispose releases layers,
 * non-player elements, the depth image and observers, and clears every collection.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AEScene implements AEDrawing, AEEventListProviding, AEHitMatching {
    private static final AELogger LOGGER = new AELogger(AEScene.class);
    public final List<AEEvent> events = new ArrayList();
    private final AESceneElementLimbSorter limbSorter = new AESceneElementLimbSorter();
    public final List<AESceneLayer> layers = new ArrayList();
    /**
     * Values supply the location and direction that setupPositionOfPlayer gives the player.
     */
    public final Map<String, AESceneElementArrangement> playerPositions = new HashMap();
    public double depth;
    public AESprite depthImage;
    public AEDepthCalculator depthCalculator;
    public String noiseContext = "";
    public String sceneName;
    public AESize size;
    public final AESceneSettings settings = new AESceneSettings();
    public AEEventListProviding parentEventsProvider;
    private AESceneElement sceneElementToFollow;
    /**
     * Added to layer and element positions when drawing, and negated to turn screen points into
     * scene points.
     */
    private AEPoint sceneOffset = new AEPoint(0, 0);
    public final AEObservers onMove = new AEObservers();
    public float depthScale = 1.0f;
    public final List<AESceneElement> elements = new ArrayList();
    public final AEWalkArea walkArea = new AEWalkArea();

    {
        this.sceneElementToFollow = null;
    }

    /**
     * The start value of 0 caps the result: depths 2 and -1 give -1, while depths 2 and 3 give 0.
     */
    private float calculateLowestLayerDepth() {
        float minDepth = 0.0f;
        for (AESceneLayer layer : this.layers) {
            if (layer.sprite != null) {
                minDepth = Math.min(layer.sprite.depth(), minDepth);
            }
        }
        return minDepth;
    }

    private boolean isHitting(AEPoint point) {
        // The bounds start at the offset, so the point is tested in screen coordinates.
        return new AEBounds(this.sceneOffset, this.size).contains(point);
    }

    /**
     * Names are unique: an element whose name is already present is ignored and keeps its old
     * parent provider.
     */
    public void addElement(AESceneElement element) {
        for (AESceneElement e : this.elements) {
            if (e.name.equals(element.name)) {
                return;
            }
        }
        this.elements.add(element);
        element.parentEventsProvider = this;
    }

    public void adjustSceneElementZoom(AESceneElement element) {
        if (this.depthCalculator == null) {
            return;
        }
        boolean autoZoom = element.autoZoom;
    }

    public boolean checkElementPathConformsState(String elementPath, String state) {
        // The first path component names the element and the last is passed as the inventory item,
        // so "door/key" checks element "door" with item "key"; a single component fills both
        // roles.
        List<String> components = AEStringUtils.split(elementPath, "/");
        List<AEStatementConditionMatch> collectedMatches = new ArrayList<>();
        AESceneElementCollector elementFinder = new AESceneElementCollector(collectedMatches, null);
        elementWithName(AEListUtils.firstObject(components), AEListUtils.lastObject(components), state, elementFinder);
        return collectedMatches.size() > 0;
    }

    public void dispose() {
        LOGGER.info("Disposing " + toString());
        for (AESceneLayer layer : this.layers) {
            layer.dispose();
        }
        layers.clear();
        for (AESceneElement element : elements) {
            // The element named "player" is removed from the list below but not disposed.
            if (!"player".equals(element.name)) {
                element.dispose();
            }
        }
        elements.clear();
        if (this.depthImage != null) {
            this.depthImage.dispose();
            this.depthImage = null;
        }
        if (this.sceneElementToFollow != null) {
            // Clears every observer on the followed element's onMove, not only the one this scene
            // registered.
            this.sceneElementToFollow.onMove.unregisterObservers();
        }
        this.sceneElementToFollow = null;
        playerPositions.clear();
        walkArea.dispose();
        events.clear();
        this.parentEventsProvider = null;
        this.depthCalculator = null;
        this.onMove.unregisterObservers();
    }

    public void draw(AEScreen screen, long interpolation) {
        // Layers are drawn before elements, so elements paint over the background.
        for (AESceneLayer layer : this.layers) {
            layer.draw(screen, this.sceneOffset);
        }
        for (AESceneElement element : this.elements) {
            element.draw(screen, this.sceneOffset);
        }
    }

    /**
     * Collects 100 if the named element matches the whole state, then scans all elements against
     * the split sub-states and collects 50 at most once.
     */
    public void elementWithName(String elementPath, String inventoryItem, String state, AESceneElementCollector found) {
        AESceneElement e = findElementNamed(elementPath);
        if (e != null && e.elementWithNameConformsState(inventoryItem, state)) {
            found.collect(100);
        }
        List<String> components = AEStringUtils.split(state);
        // The first element matching any sub-state is collected once, then the search stops.
        search:
        for (AESceneElement element : elements) {
            for (String subState : components) {
                if (element.elementWithNameConformsState(inventoryItem, subState)){
                    found.collect(50);
                    break search;
                }
            }
        }
    }

    public AESceneElement findElementNamed(String name) {
        for (AESceneElement e : this.elements) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    public List<AESceneElementLimb> findElementsBeingHit(AEPoint screenPoint) {
        ArrayList<AESceneElementLimb> limbs = new ArrayList();
        for (AESceneElement e : this.elements) {
            e.gatherHits(limbs, this.sceneOffset, screenPoint);
        }
        // limbSorter fixes the order of the hits before they are returned.
        Collections.sort(limbs, this.limbSorter);
        return limbs;
    }

    public long findUsabaleElements(AECommonHitMatches list, AEPoint screenPoint) {
        long matches = 0;
        // A screen point becomes a scene point by removing the offset: offset (-100, 0) and screen
        // point (50, 10) give (150, 10).
        AEPoint pointInScene = screenPoint.shift(this.sceneOffset.negate());
        List<AESceneElementLimb> limbs = new ArrayList<>();

        for (AESceneElement e : this.elements) {
            // The player and hidden elements are never offered as usable.
            if (!e.name.equals("player") && !e.isHidden()) {
                e.gatherHits(limbs, this.sceneOffset, pointInScene);

                for (AESceneElementLimb l : limbs) {
                    AECommonHitMatch m = new AECommonHitMatch(e);
                    m.screenDepth = l.shape().sprite().depth();
                    m.qualifier = l.name;
                    // For example "//kitchen/door/handle" for limb "handle" of element "door" in
                    // scene "kitchen".
                    m.contextPath = "//" + this.sceneName + "/" + e.name + "/" + l.name;

                    list.addHitMatch(m);
                    matches++;
                }
                // The shared list is emptied per element, so each match is tied to the element
                // that produced its limb.
                limbs.clear();
            }
        }
        // The scene itself matches with the lowest layer depth, so element limbs can rank before
        // it.
        if (isHitting(screenPoint)) {
            AECommonHitMatch m2 = new AECommonHitMatch(this);
            m2.screenDepth = calculateLowestLayerDepth();
            m2.qualifier = this.sceneName;
            m2.contextPath = "//" + this.sceneName;

            list.addHitMatch(m2);
            matches++;
        }
        // Counts every match added, including the scene's own.
        return matches;
    }

    public void focus(AEPoint point) {
        LOGGER.debug("focus: " + point);
        double x = point.getX();
        double y = point.getY();
        // Centres the point on screen: with a screen 800 wide and x = 500, the offset x is -500 +
        // 400 = -100 before clamping.
        setSceneOffset(new AEPoint((-x) + (AEScreen.instance().getSize().getW() / 2.0d), (-y) + (AEScreen.instance().getSize().getH() / 2.0d)));
    }

    public void focusElement(AESceneElement element) {
        focus(element.getLocation());
    }

    public void follow(AESceneElement element) {
        setSceneElementToFollow(element);
    }

    public List<AEEvent> getEventList() {
        List<AEEvent> events = new ArrayList();
        // Parent events come first via addMissingEventsFrom and this scene's own are appended;
        // parentEventsProvider must be set.
        AEEventTools.addMissingEventsFrom(this.parentEventsProvider.getEventList(), events);
        events.addAll(this.events);
        return events;
    }

    public List<String> getInterfacesList(String statement) {
        return null;
    }

    public AEPoint getSceneOffset() {
        return this.sceneOffset;
    }

    public AESize getSize() {
        return this.size;
    }

    public boolean needsToFocus(AESceneElement element) {
        // True when the element lies outside a box at the visible origin spanning 70% of the
        // screen width and its full height.
        return !new AEBounds(this.sceneOffset.negate(), AEScreen.instance().getSize().multiply(0.7d, 1.0d)).contains(element.getLocation());
    }

    public String noiseContextOfElementNamed(String elementName) {
        // Gives the scene's noise context only for an element that is present and when the context
        // is non-empty; otherwise "default".
        if (findElementNamed(elementName) != null && this.noiseContext != null && !this.noiseContext.isEmpty()) {
            return this.noiseContext;
        }
        return "default";
    }

    public void setSceneElementToFollow(AESceneElement sceneElementToFollow) {
        if (this.sceneElementToFollow != null) {
            this.sceneElementToFollow.onMove.unregisterObservers();
        }
        this.sceneElementToFollow = sceneElementToFollow;
        if (this.sceneElementToFollow != null) {
            this.sceneElementToFollow.onMove.registerObserver(new AEObserver<AEScene>(this) {
                // Each move of the followed element re-centres the scene on it through
                // focusElement.
                void process(AEScene object, Object parameter) {
                    object.focusElement(object.sceneElementToFollow);
                }
            });
        }
    }

    public void setSceneOffset(AEPoint point) {
        AEScreen screen = AEScreen.instance();
        if (screen.getSize().getW() > this.size.getW()) {
            // A scene narrower than the screen is centred horizontally: screen 1000 and scene 800
            // give x = 500 - 400 = 100, and y passes through.
            this.sceneOffset = new AEPoint((screen.getSize().getW() / 2.0d) - (this.size.getW() / 2.0d), point.getY());
        } else {
            this.sceneOffset = point.clamp(screen.getSize().getW() - this.size.getW(), screen.getSize().getH() - this.size.getH(), 0.0d, 0.0d);
        }
        // The y offset is kept between -(scene height - screen height) and 0: a scene 900 high on
        // a screen 600 high allows -300 to 0.
        if (this.sceneOffset.getY() > 0.0d) {
            this.sceneOffset = new AEPoint(this.sceneOffset.getX(), 0.0d);
        }
        double deltaY = this.size.getH() - screen.getSize().getH();
        // For a scene shorter than the screen this check wins: scene 500 and screen 600 give
        // deltaY -100, so y becomes 100.
        if (this.sceneOffset.getY() < (-deltaY)) {
            this.sceneOffset = new AEPoint(this.sceneOffset.getX(), -deltaY);
        }
        if (this.walkArea != null) {
            // The walk area receives its own mutable copy of the offset.
            this.walkArea.setScreenOffset(AEMutablePoint.newFromPoint(this.sceneOffset));
        }
    }

    /**
     * Sets the offset with no clamping or centring.
     */
    public void setSceneOffset2(AEPoint point) {
        this.sceneOffset = point;
        if (this.walkArea != null) {
            this.walkArea.setScreenOffset(AEMutablePoint.newFromPoint(point));
        }
    }

    public void setupPlayer(AESceneElement player, AEPoint location, AEDirection direction) {
        // Location and direction are set before focusing, and onMove fires last so observers see
        // the final placement.
        player.setLocation(location);
        player.setDirection(direction);
        adjustSceneElementZoom(player);
        focusElement(player);
        player.onMove.fire();
    }

    public boolean setupPositionOfPlayer(AESceneElement player, String entryPosition) {
        if (player == null) {
            return false;
        }
        for (AESceneElementArrangement arrangement : this.playerPositions.values()) {
            // A null entryPosition takes the first arrangement in HashMap iteration order, which
            // is not fixed.
            if (entryPosition == null || arrangement.isMatchingElementNamed(player.name, entryPosition)) {
                setupPlayer(player, arrangement.locationInScene, arrangement.direction);
                return true;
            }
        }
        // With no match, the player is still placed at the first arrangement, but false is
        // returned.
        AESceneElementArrangement firstArrangement = AEListUtils.firstObject(this.playerPositions.values());
        setupPlayer(player, firstArrangement.locationInScene, firstArrangement.direction);
        return false;
    }

    public String toString() {
        return super.getClass().getSimpleName() + " { sceneName: " + this.sceneName + " }";
    }

    public void unfollow() {
        setSceneElementToFollow(null);
    }
}
