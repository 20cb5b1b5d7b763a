/*
 * Provides a vertical menu of buttons. `buttons()` holds every button, and `updateButtons` copies
 * those marked visible into `visibleButtons` and re-runs the layout. Code that changes the button
 * list or visibility flags must call `updateButtons` before drawing, hit testing or layout see the
 * change. `update` stacks the visible buttons evenly inside 10% screen margins. `triggerObject`
 * fires `onSelect` and `onCheck` with the button's tag.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

abstract class AEMenuButtonListViewController extends UIViewController {


    private final List<AEButton> allButtons = new ArrayList<>();
    private final List<AEButton> visibleButtons = new ArrayList<>();
    public final AEObservers onSelect = new AEObservers();
    public final AEObservers onCheck = new AEObservers();

    /**
     * Returns the first button with the tag, searching all buttons including hidden ones, or null
     * if none matches.
     */
    public AEButton buttonWithTag(int tag) {
        for (AEButton b : allButtons)
            if (b.getTag() == tag)
                return b;

        return null;
    }

    public List<AEButton> buttons() {
        return allButtons;
    }

    @Override
    public void draw(AEScreen screen, long miliseconds) {
        super.draw(screen, miliseconds);
        for (AEButton a : visibleButtons) {
            String caption = a.getTranslatedCaption();

            AESize textSize = screen.calculateSize(caption);
            screen.addText(caption,
                    a.
                            bounds.center().shift(textSize.center().negate()),
                    1)
                    .withSize(AETextSize.CAPTION).
                    withDepth(a.level);

            // Check icons appear only when something observes `onCheck`; the icon sits at the
            // button's east edge, one level above the caption.
            if (onCheck.hasObservers()) {
                AESprite sprite = a.checked ? checkedIcon : uncheckedIcon;
                screen.addSprite(sprite,
                        a.bounds.east(sprite.getSize()))
                        .withDepth(a.level + 1);
            }
        }
    }

    @Override
    public void gatherControlElementAtPoint(AEPoint point, List<AEControlElement> elements) {
        super.gatherControlElementAtPoint(point, elements);
        for (AEButton a : visibleButtons)
            if (a.hitAtPoint(point))
                elements.add(a);
    }

    @Override
    public void triggerObject(AEControlElement sender) {
        super.triggerObject(sender);

        // Both observer sets fire only for senders that belong to this menu's buttons.
        if (this.buttons().indexOf(sender) >= 0) {
            onSelect.fire(sender.tag);
            onCheck.fire(sender.tag);
        }

    }

    @Override
    public void update(AEScreen screen, long miliseconds) {
        super.update(screen, miliseconds);
        if (!visibleButtons.isEmpty()) {
            // For a 1000×800 screen with 4 visible buttons: the vertical margin is 80 and the
            // horizontal margin 100, leaving a free area of 800×640. Each button is 160 high, and
            // button i starts at y = 80 + 160i.
            double lowerBoundsMargin = screen.
                            getSize().getH() * .10,
                    horizontalMargin = screen.getSize().getW() * .10,
                    freeHeight = screen.getSize().getH() -
                            (2 * lowerBoundsMargin),
                    freeWidth = screen.getSize().getW() -
                            (2 * horizontalMargin),
                    buttonHeight = freeHeight / visibleButtons.size();
            for (int i = 0; i < visibleButtons.size(); i++) {


                AEButton b = visibleButtons.get(i);
                b.withHierarchy(5000);
                b.withBounds(new AEBounds(
                        horizontalMargin,
                        i * buttonHeight + lowerBoundsMargin,
                        freeWidth,
                        buttonHeight));
            }
        }
    }

    public AEMenuButtonListViewController updateButtons() {
        visibleButtons.clear();
        for (AEButton a : allButtons)
            if (a.visible)
                visibleButtons.add(a);

        // Re-runs the layout right away on the shared screen, with zero elapsed time.
        update(AEScreen.instance(), 0);
        return this;
    }

    private AESprite checkedIcon = new AESpriteBuilder().withPath("game/effects/hitPoint_checked_72dpi@2x.png").build();
    private AESprite uncheckedIcon = new AESpriteBuilder().withPath("game/effects/hitPoint_unchecked_72dpi@2x.png").build();
}
