/*
 * Draws a centred caption near the top of the screen with a thin full-width line sprite under it,
 * and reports the screen area below that line as the canvas. update recomputes captionBounds and
 * lineBounds from the current screen size, and draw and getCanvasBounds only read those fields, so
 * both depend on update having run for the current screen.
 */
package com.dorrovo.arghearthlings;

class AECaptionViewController extends UIViewController {

	public String caption = "Caption";
	private AEBounds captionBounds = AEBounds.ZERO;
	private AESprite line = null;
	private AEBounds lineBounds = AEBounds.ZERO;

	AECaptionViewController(String caption_) {
		caption = caption_;
		line = new AESpriteBuilder().withPath("game/dev/white.png").build();
	}

	@Override
	public void draw(AEScreen screen, long frameElapsed) {
		super.draw(screen, frameElapsed);

		AESize size = screen.calculateSize(caption, AETextSize.CAPTION); 

		// Shifting the centre of captionBounds back by half the measured text size centres the
		// caption text inside that box.
		screen.addText(caption, captionBounds.center().shift(size.center().negate()), 1.0f).withSize(AETextSize.CAPTION).withDepth(5000);

		// The line is placed one caption height below the caption's centre and sized by
		// lineBounds.
		screen.addSprite(line, captionBounds.center().shift(0, captionBounds.size.getH()), 1.0f).withBounds(lineBounds).withDepth(5000);
	}

	@Override
	public AEBounds getCanvasBounds() {
		final AEScreen screen = AEScreen.instance();

		// The canvas starts at the bottom edge of the line and runs full width down to the bottom
		// of the screen.
		AEPoint origin = new AEPoint(0, lineBounds.origin.getY() + lineBounds.size.getH()); 
		AESize size = new AESize(screen.getSize().getW(), screen.getSize().getH() - origin.getY());

		return new AEBounds(origin, size);
	}

	@Override
	public void update(AEScreen screen, long frameElapsed) {
		super.update(screen, frameElapsed);

		double padding = screen.getSize().getH() * 0.1d;
		double horizontalPadding = screen.getSize().getW() * 0.1d;

		double h = screen.getSize().getH() - padding * 2;
		double w = screen.getSize().getW() - horizontalPadding * 2;

		// With a 1000-high screen, the padding is 100, h is 800 and captionHeight is 80, so the
		// caption sits at y 52.8 and is 80 high.
		double captionHeight = h / 10;

		captionBounds = new AEBounds(
				horizontalPadding, 
				captionHeight * 0.66f,
				w, 
				captionHeight);

		// The line spans the whole screen width at the close button's height and is 0.5% of the
		// screen high, e.g. 5 on a 1000-high screen.
		lineBounds = new AEBounds(
				0, 
				closeButton.bounds.size.getH(), 
				screen.getSize().getW(), 
				screen.getSize().getH() * 0.005d);

	}

}
