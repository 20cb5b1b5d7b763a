/*
 * Action command data naming a part and its opacity, which is kept as a string.
 */
package com.dorrovo.arghearthlings;

public class AESetOpacityActionCommand extends AECommonActionCommand {
	public String part;
	public String opacity;}
