/*
 * Action command data carrying a single float zoom value.
 */
package com.dorrovo.arghearthlings;

public class AESetZoomActionCommand extends AECommonActionCommand {
	public float zoom;}
