/*
 * Draws a sprite at the centre of the view's bounds scaled by 2; the controller sets the sprite's
 * pivot to its own centre so it sits centred there.
 */
package com.dorrovo.arghearthlings;

public class AECastTitleView extends AEView {

	private AESprite sprite;

	AECastTitleView(AESprite sprite_) {
		sprite = sprite_;
	}

	@Override
	public void doDraw(AEScreen screen, long frameElapsed) {
		super.doDraw(screen, frameElapsed);

		AEBounds new_bounds = getBounds().multiply(2);

		AEPoint position = new_bounds.size.center().shift(new_bounds.origin);
		screen.addSprite(sprite, position);
	}

}
