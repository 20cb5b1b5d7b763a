/*
 * Adds nothing to the angle command; only its type tells the two apart.
 */
package com.dorrovo.arghearthlings;

public class AESetAngleDeltaActionCommand extends AESetAngleActionCommand {

}
