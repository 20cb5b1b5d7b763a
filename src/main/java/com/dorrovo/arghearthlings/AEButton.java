/*
 * A control element with bounds, an optional sprite, visibility, checked state and a caption. Hit
 * tests move the bounds by the negated sprite pivot, and captions starting with "i18n_" are
 * translated when read.
 */
package com.dorrovo.arghearthlings;

@SuppressWarnings({ "unused", "WeakerAccess" })
class AEButton extends AEControlElement {
    public AEBounds bounds;
    public AESprite sprite;
    public boolean visible = true;
    public boolean checked = false;
    public String caption;

    AEButton(String caption) {
        this.caption = caption;
    }

    public int compare(AEButton another) {
        return DTTools.compare(this.tag, another.tag);
    }

    public String getCaption() {
        return this.caption;
    }

    public String getTranslatedCaption() {
        return this.caption.startsWith("i18n_") ?
            DTi18n.sharedI18n().translate(this.caption) :
            this.caption
        ;
    }

    // Without a sprite the bounds are tested as they are. bounds must be set first, and contains
    // counts edge points as hits and returns false for a null point.
    public boolean hitAtPoint(AEPoint position) {
        AEPoint offset = AEPoint.zero();
        if (this.sprite != null) {
            offset = this.sprite.getPivot().negate();
        }

        return this.bounds.shift(offset).contains(position);
    }

    public AEButton withBounds(AEBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    // Overridden only to return AEButton, so chained calls keep the subclass type.
    public AEButton withHierarchy(int hierarchy) {
        super.withHierarchy(hierarchy);
        return this;
    }

    public AEButton withTag(int tag) {
        super.withTag(tag);
        return this;
    }

    public AEButton withVisibility(boolean visible) {
        this.visible = visible;
        return this;
    }
}
