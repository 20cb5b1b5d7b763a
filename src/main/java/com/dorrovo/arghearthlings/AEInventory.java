/*
 * Holds a named inventory strip: items are registered by name in `elements`, and the subset in
 * `visibles` is laid out left to right by `repaint` and drawn over a background sprite by `draw`.
 * Showing or hiding an item always goes through `visibles`, and each change re-runs `repaint`, so
 * list order decides each item's slot. Touch handling works in two phases.
 * `startSelectionAtAbsoluteInventoryPos` arms a timeout. `updateSelectElements` then counts it
 * down each frame and calls `selectElements`, which collects hit items into `selectMatches` and
 * marks them selected. Event lookups fall back to `parentEventsProvider`, which must be set before
 * `getEventList` is called.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class AEInventory implements AEDrawing, AEEventListProviding, AEHitMatching {

    final static int INVENTORY_DEPTH = 1000;
    final static float INVENTORY_ITEM_WIDTH = 40.0f;
    final static float INVENTORY_ITEM_HEIGHT = 40.0f;
    final static float INVENTORY_ITEM_PADDING = 10.0f;
    final static int INVENTORY_PADDING = 8;
    final static int INVENTORY_ITEM_SELECTION_HIGHLIGHT_DELTA = 20;
    final static int INVENTORY_ITEM_SELECTION_TIMEOUT_MILLIS = 250;

    private static final AELogger LOGGER = new AELogger(AEInventory.class);

    /**
     * Key used as the root of every hit-match context path, as "//" + name.
     */
    String name;

    // let inventory items react on the one tap selection,
    // otherwise, the normal selections will be used
    boolean useOneTapSelection;
    /**
     * Holds the remaining delay in milliseconds before a pending selection runs; zero means none
     * is pending.
     */
    AEInventoryElement currentSelection;
    /**
     * Insertion-ordered map keyed by element name; `addInventoryItem` keeps the first element
     * registered under a name and ignores later ones.
     */
    Map<String, AEInventoryElement> elements = new LinkedHashMap<>();
    /// contains the currently visible inventory elements
    List<AEInventoryElement> visibles = new ArrayList<>();
    private AESprite background;
    private AEPoint screenPosition;
    private AEBounds bounds;
    private boolean enabled = true;
    public AESprite shadow;
    List<AEEvent> events = new ArrayList<>();
    final List<String> functionKeynames = new ArrayList<>();

    long selectTimeout;
    AEPoint absoluteInventorySelectionPosition;
    AECommonHitMatches selectMatches = new AECommonHitMatches();
    Object delegate;
    AEEventListProviding parentEventsProvider;

    /**
     * Builds one hit-match entry for an element, using the sprite depth, the element name and a
     * context path rooted at this inventory, and returns 1 so callers can sum the matches added.
     */
    private long addHitMatch(AEInventoryElement element, AECommonHitMatches hitMatchList) {
        AECommonHitMatch entry = new AECommonHitMatch(element);
        entry.screenDepth = element.getSprite().depth();
        entry.qualifier = element.name;
        entry.contextPath = element.contextStringWithRoot("//" + name);
        hitMatchList.addHitMatch(entry);
        return 1;
    }

    private void showInventoryItem(AEInventoryElement it) {

        // The item is added only when `shouldShowDebugElement` allows it, but `repaint` runs
        // either way.
        if (shouldShowDebugElement(it.onlyShowOnDebugMode, !DTTools.isDebugMode()))
            if (!visibles.contains(it))
                if (!visibles.contains(it)) {
                    visibles.add(it);
                    it.setVisible(true);
                }

        repaint();
    }

    public AEInventory() {
    }

    public long addElement(AEInventoryElement element, AECommonHitMatches hitMatchList) {
        AECommonHitMatch entry = new AECommonHitMatch(element);
        entry.screenDepth = element.getSprite().depth();
        entry.qualifier = element.name;
        entry.contextPath = element.contextStringWithRoot("//" + name);
        hitMatchList.addHitMatch(entry);
        return 1;

    }

    public void addInventoryItem(AEInventoryElement item) {
        addInventoryItem(item, true);
    }

    /**
     * Sets this inventory as the item's parent event provider, so the item's `getEventList` falls
     * back to the inventory's events.
     */
    public void addInventoryItem(AEInventoryElement item, boolean show) {
        if (!elements.containsKey(item.name)) {
            elements.put(item.name, item);
            item.parentEventsProvider = this;
            if (show)
                showInventoryItem(item);
        }

        repaint();
    }

    /**
     * Returns the number of selected elements added, checked over all registered elements, not
     * only the visible ones.
     */
    public long addSelectedElementsIntoMatchList(AECommonHitMatches hitMatchList) {
        long result = 0;
        for (AEInventoryElement a : elements.values()) {
            if (a.selected)
                result += addHitMatch(a, hitMatchList);
        }
        return result;
    }

    public long determineSelectionTimeout() {
        // With one-tap selection the delay is 0, so `startSelectionAtAbsoluteInventoryPos` selects
        // at once; otherwise selection waits 250 ms.
        return useOneTapSelection ? 0 : INVENTORY_ITEM_SELECTION_TIMEOUT_MILLIS;
    }

    public void disableAllElements() {
        enabled = false;
    }

    @Override
    public void draw(AEScreen screen, long miliseconds) {

        if (background != null) {
            background.getSize().setW(screen.getSize().getW());
            screen.addSprite(background, getScreenPosition());
            for (AEInventoryElement it : visibles) {

                // Disabled inventories draw every item and shadow at alpha 0.33 instead of fully
                // opaque.
                float alpha = 0;
                if (enabled)
                    alpha = 1;
                else
                    alpha = 0.33f;

                AEPoint screenPos = it.bounds.origin;

                // A selected item is lifted by half its height, and the shadow is drawn at the
                // horizontal midpoint of its bounds; for a 40-high item the sprite moves up by 20.
                if (it.selected) {
                    screenPos = screenPos.shift(0, -it.bounds.size.getH() / 2);
                    screen.addSprite(shadow,
                            screenPos
                                    .shift(it.bounds.size.getW() / 2, 0),
                            alpha
                    );
                }

                screen.
                        addSprite(it.getSprite(), screenPos, alpha);
            }
        }
    }

    /**
     * Returns true only when an element with that name exists and its visibility matches the state
     * string, as decided by `AEInventoryElement.stateConformsValue`.
     */
    public boolean elementWithNameConformsState(String elementName, String state) {

        for (AEInventoryElement it : elements.values())
            if (it.name.equals(elementName) && it.stateConformsValue(state))
                return true;

        return false;
    }

    public void enableAllElements() {
        enabled = true;
    }

    /**
     * Pools the hints of every visible item whose own visible flag is set, then lets
     * `DTTools.random` pick one of them.
     */
    public AECommandParameterText findHintRelatedOnInventoryVisibleElements() {

        List<AECommandParameterText> hints = new ArrayList<>();
        visibles.stream()
                .filter(AEInventoryElement::isVisible).forEach(item -> {
            List<AECommandParameterText> newHints = item.hints;
            hints.addAll(newHints);
        });

        return (AECommandParameterText) DTTools.random(hints);
    }

    public AEInventoryElement findInventoryElementNamed(String name) {
        return elements.get(name);
    }

    /**
     * Returns the total number of matches added: one per visible item under the point, plus one if
     * the point lies on the inventory background.
     */
    public long findUsabaleElements(AECommonHitMatches hitMatches, AEPoint absolutePosition) {

        long result = 0;
        result += findUsabaleInventoryElements(hitMatches, absolutePosition);
        result += findUsabaleInventory(hitMatches, absolutePosition);

        return result;

    }

    public long findUsabaleInventory(AECommonHitMatches hitMatches, AEPoint absolutePosition) {
        long result = 0;

        // Needs both the background and the screen position to be set, because `isHitting` reads
        // both.
        if (isHitting(absolutePosition)) {
            AECommonHitMatch entry = new AECommonHitMatch(this);
            entry.screenDepth = getBackground().depth();
            entry.qualifier = name;
            entry.contextPath = "//" + name;
            hitMatches.addHitMatch(entry);
            result = 1;
        }

        return result;
    }

    public long findUsabaleInventoryElements(AECommonHitMatches hitMatchList, AEPoint absolutePosition) {
        long result = 0;
        for (AEInventoryElement a : visibles) {
            if (a.isHitting(absolutePosition)) {
                result += addElement(a, hitMatchList);
            }
        }
        return result;
    }

    /**
     * Scrolls so the element's slot starts at the left edge. For index 2 with a 40-wide sprite,
     * the offset is -floor(2 * (40 + 10)) = -100. An element that is not visible gives index -1, a
     * positive offset, which `setOffset` clamps to 0.
     */
    public boolean focusElement(AEInventoryElement element) {
        if (element != null) {
            long index = visibles.indexOf(element);
            double offsetpos = -Math.floor(index
                    * (element.getSprite().getSize().getW() + INVENTORY_ITEM_PADDING));
            setOffset(new AEPoint((long) offsetpos, 0));
            return true;
        }

        return false;
    }

    public AESprite getBackground() {
        return background;
    }

    public AEBounds getBounds() {
        return bounds;
    }

    @Override
    public List<AEEvent> getEventList() {
        // Copies this inventory's own events first, then adds the parent's events that are missing
        // from that list.
        List<AEEvent> result = new ArrayList<>();
        result.addAll(events);
        AEEventTools.addMissingEventsFrom(parentEventsProvider.getEventList(), result);
        return result;
    }

    @Override
    public List<String> getInterfacesList(String eventName) {
        return null;
    }

    public AEPoint getOffset() {
        return offset;
    }

    public AEPoint getScreenPosition() {
        return screenPosition;
    }

    /**
     * Unknown names are logged as errors and otherwise ignored.
     */
    public void handleElementWithName(String elementName, boolean state) {
        AEInventoryElement item = elements.get(elementName);
        if (item != null) {
            handleInventoryItem(item, state);
        } else {
            LOGGER.error("Missing inventory element named '" + elementName + "'");
        }
    }

    void handleInventoryItem(AEInventoryElement item, boolean shouldShow) {

        // The `permanentInvisible` check comes second, so it overrides `permanentVisible` when
        // both flags are set.
        if (item.permanentVisible)
            shouldShow = true;

        if (item.permanentInvisible)
            shouldShow = false;

        if (!visibles.contains(item) && shouldShow)
            showInventoryItem(item);
        else if (visibles.contains(item) && !shouldShow)
            hideInventoryItem(item);

    }

    public boolean hasHitInventory(AEPoint hitPoint) {
        return false;
    }

    public boolean hasSelectionMatches() {
        return selectMatches.getList().size() > 0;
    }

    public void hideAllElements() {
        List<AEInventoryElement> result;

        // Collects the items before removing them, so `visibles` is not changed while the stream
        // runs; items marked `permanentVisible` stay shown.
        result = visibles.stream()
                .filter(item -> item.permanentVisible == false)
                .collect(Collectors.toList());
        result.forEach(item -> item.setVisible(false));

        visibles.removeAll(result);
    }

    void hideInventoryItem(AEInventoryElement item) {
        if (visibles.contains(item)) {
            visibles.remove(item);
            item.setVisible(false);
        }

        repaint();
    }

    public void highlightInventoryElement(AEInventoryElement item) {
    }

    public boolean isFunctionSelectedMatch() {
        for (AECommonHitMatch it : selectMatches.getList()) {
            for (String fx : functionKeynames) {
                // Casts each match reference to `AEInventoryElement`, so `selectMatches` must only
                // hold entries built from inventory elements.
                AEInventoryElement inventoryItem = (AEInventoryElement) it.reference;
                if (inventoryItem.name.equals(fx))
                    return true;
            }
        }

        return false;
    }

    public boolean isHitting(AEPoint point) {

        // Because `setBackground` puts the pivot at the bottom left, negating it moves the
        // rectangle up by its height, which makes the screen position the rectangle's bottom-left
        // corner.
        return new AEBounds(
                getScreenPosition().shift(getBackground().getPivot().negate()),
                getBackground().getSize()
        ).contains(point);
    }

    /**
     * Horizontal scroll shift applied to every item's bounds; `setOffset` keeps x at or below
     * zero.
     */
    AEPoint offset = AEPoint.zero();

    /**
     * Lays out the visible items in list order, starting each slot at 10 + i * 45 before scaling:
     * slot 0 at 10, slot 1 at 55, slot 2 at 100.
     */
    public void repaint() {
        double startX = 0;
        for (int i = 0; i < visibles.size(); i++) {
            AEInventoryElement item = visibles.get(i);
            AEBounds bound = new AEBounds(
                    INVENTORY_ITEM_PADDING + i * (INVENTORY_ITEM_WIDTH + INVENTORY_ITEM_PADDING / 2),
                    0,
                    INVENTORY_ITEM_WIDTH,
                    INVENTORY_ITEM_HEIGHT);

            /*
             enlarge and move the bounds so the touch area will be a bit higher, give him
             some comfort while the user is trying to take an item from inventory
                */

            bound = bound.multiply(2);
            // The touch area is moved back by the padding after scaling, then placed by screen
            // position and scroll offset.
            bound = bound.shift(-INVENTORY_ITEM_PADDING, -INVENTORY_ITEM_PADDING);
            item.setBounds(bound
                    .shift(getScreenPosition())
                    .shift(offset));

            // Tracks the right edge of the last slot before the screen and offset shifts, so
            // `bounds` describes the strip width in local coordinates.
            startX = bound.origin.getX() + bound.size.getW();
        }

        bounds = new AEBounds(0, 0, startX, INVENTORY_ITEM_HEIGHT);
    }

    /**
     * Appends hits to `selectMatches` without clearing it; `startSelectionAtAbsoluteInventoryPos`
     * and `unselectElements` are what clear the list.
     */
    public void selectElements() {
        findUsabaleInventoryElements(selectMatches, absoluteInventorySelectionPosition);

        for (AECommonHitMatch a : selectMatches.getList()) {

            ((AEInventoryElement) a.reference).selected = true;
            highlightInventoryElement((AEInventoryElement) a.reference);
        }
    }

    public void setBackground(AESprite background) {
        // by default set the pivot to bottom left
        background.setPivot(new AEPoint(0, background.getSize().getH()));
        this.background = background;
    }

    public void setBounds(AEBounds bounds) {
        this.bounds = bounds;
    }

    public void setHidden(boolean hidden) {
        this.visible = !hidden;
    }

    public void setOffset(AEPoint offset) {

        // A positive x is clamped to 0, so the strip can only scroll left of its start.
        if (offset.getX() > 0)
            offset = new AEPoint(0, offset.getY());

        this.offset = offset;
        repaint();
    }

    public void setScreenPosition(AEPoint screenPosition) {
        this.screenPosition = screenPosition;
    }

    boolean shouldShowDebugElement(boolean onlyOnDebugMode, boolean notDebugMode) {
        // True in debug mode, and outside debug mode only for elements not marked debug-only.
        return !notDebugMode || (notDebugMode && !onlyOnDebugMode);
    }

    /**
     * Clears earlier matches, then either selects at once (delay 0) or leaves the selection
     * pending for `updateSelectElements`.
     */
    public void startSelectionAtAbsoluteInventoryPos(AEPoint position) {
        selectTimeout = determineSelectionTimeout();
        absoluteInventorySelectionPosition = position;
        selectMatches.getList().clear();

        if (selectTimeout == 0) {
            selectElements();
        }
    }

    /**
     * Cancels a pending selection; selections that have already run stay in place.
     */
    public void stopSelection() {
        if (selectTimeout > 0) {
            selectTimeout = 0;
        }
    }

    @Override
    public String toString() {
        String str = this.getClass().getSimpleName();
        str += "{ ";
        str += "elements: " + visibles.size() + "/" + elements.size();
        str += ", ";
        str += "}";
        return str;
    }

    /**
     * Clears the selected flag on every registered element, the match list and any pending
     * timeout.
     */
    public void unselectElements() {
        for (AEInventoryElement a : elements.values()) {
            a.selected = false;
            highlightInventoryElement(a);
        }

        selectMatches.getList().clear();
        selectTimeout = 0;
    }

    /**
     * With a 250 ms delay and 100 ms frames, the remaining time goes 150, 50, then -50, so
     * selection fires on the third update and the timeout is reset to 0.
     */
    public void updateSelectElements(long miliseconds) {
        if (selectTimeout > 0) {

            selectTimeout -= miliseconds;

            if (selectTimeout <= 0) {
                selectTimeout = 0;
                selectElements();
            }
        }
    }

    public boolean visible = true;

}
