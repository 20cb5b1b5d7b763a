/*
 * Draws a text caption centred on the screen at depth 5000. The close button is drawn at half
 * zoom, and only when `onClose` has observers.
 */
package com.dorrovo.arghearthlings;

class AELoadingViewController extends UIViewController {
    public String text;

    AELoadingViewController(String text) {
        this.text = text;
    }

    @Override
    public void
    draw(AEScreen screen, long miliseconds) {
        if (onClose.hasObservers())
            screen.addSprite(closeButton.sprite, closeButton.bounds.origin).
                    withDepth(closeButton.level).
                    withZoom(.5);

        AESize size = screen.calculateSize(text, AETextSize.CAPTION);
        screen.addText(text,
                screen.getBounds().center().shift(size.center().negate()),
                1)
                .withSize(AETextSize.CAPTION)
                .withDepth(5000);

    }

}
