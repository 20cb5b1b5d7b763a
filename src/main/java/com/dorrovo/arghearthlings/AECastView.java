/*
 * Container for the cast's child views; it draws a rectangle over its bounds, and clear removes
 * every child before calling update.
 */
package com.dorrovo.arghearthlings;

public class AECastView extends AEView {

	public void clear() {
		children.clear();
		update();
	}

	@Override
	public void doDraw(AEScreen screen, long frameElapsed) {
		screen.addRect(getBounds(), AEPoint.zero(), 1.0f);
	}

	AEBounds orderSubviews() {
		return null;
	}

}
