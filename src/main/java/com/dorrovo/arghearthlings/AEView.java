/*
 * Forms a tree of views in which each node draws itself and then its children. The whole subtree
 * is updated recursively, and adding a child triggers that update. A view's bounds stay null until
 * setBounds is called.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AEView {
    public AESize unifiedBounds = new AESize(1.0, 0.15);
    private AEBounds localBounds;

    public final List<AEView> children = new ArrayList<AEView>();

    /**
     * Updates the whole subtree under this view right after the child joins, so the new child is
     * updated too.
     */
    public void addChild(AEView aElement) {
        children.add(aElement);
        update();
    }

    /**
     * Empty hook that subclasses override to paint their own content.
     */
    public void doDraw(AEScreen aScreen, long aTimeDiff) {
    }

    public void draw(AEScreen aScreen, long aTimeDiff) {
        // Draws this view before recursing, so every child draws after its parent, depth first in
        // list order.
        doDraw(aScreen, aTimeDiff);

        for(AEView item : children)
            item.draw(aScreen, aTimeDiff);
    }

    public AEBounds getBounds() {
        return localBounds;
    }

    public void setBounds(AEBounds aBounds) {
        localBounds = aBounds;
    }

    public void update() {
        for(AEView item : children)
            item.update();
    }
}
