/*
 * Draws one line of credits text centred in its doubled bounds at the opacity held in opacity;
 * only the String constructor sets the text that doDraw draws.
 */
package com.dorrovo.arghearthlings;

public class AECastTextView extends AECastLabel {

	float opacity = 1.0f;
	private String text;

	AECastTextView(DTLocalizableString text) {
		super(text);
	}

	AECastTextView(String s) {
		super(null);
		text = s;
	}

	@Override
	public void doDraw(AEScreen screen, long frameElapsed) {
		super.doDraw(screen, frameElapsed);

		AEBounds new_bounds = getBounds().multiply(2);

		// Centre of the doubled bounds minus half the measured text size centres the text.
		AEPoint position = new_bounds.size.center().shift(new_bounds.origin).shift(screen.calculateSize(text, AETextSize.CREDITS).center().negate());
		screen.addText(text, position, opacity).withSize(AETextSize.CREDITS).withDepth(5000);
	}

}
