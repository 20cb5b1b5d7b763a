/*
 * Declares a single draw call that takes a target screen and a long time value.
 */
package com.dorrovo.arghearthlings;

interface AEDrawing {

	public void draw(AEScreen screen, long ti);
}
