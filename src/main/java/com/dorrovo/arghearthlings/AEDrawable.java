package com.dorrovo.arghearthlings;

import com.badlogic.gdx.graphics.Texture;

/**
 * Supplies the libGDX Texture used to draw the object.
 */
interface AEDrawable {
	/**
	 * Supply sprite to draw the drawable object.
	 *
	 * @return The sprite to draw actor.
	 */
	Texture getSprite();
}
