/*
 * Action command data carrying an angle value and the name of a part.
 */
package com.dorrovo.arghearthlings;

public class AESetAngleActionCommand extends AECommonActionCommand {
	float angle;
	String part;}
