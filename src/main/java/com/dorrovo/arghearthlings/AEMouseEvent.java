/*
 * Mouse data; the menu list adds scroll straight to its offset.
 */
package com.dorrovo.arghearthlings;

class AEMouseEvent {

	private static final AELogger LOGGER = new AELogger(AEMouseEvent.class);
	
	public AEPoint source = null;
	public AESize size = null;
	public int scroll = 0;
}
