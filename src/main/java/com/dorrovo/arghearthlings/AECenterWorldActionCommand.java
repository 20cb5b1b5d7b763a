/*
 * Action command carrying a single centre point for the world.
 */
package com.dorrovo.arghearthlings;

public class AECenterWorldActionCommand extends AECommonActionCommand {

	public AEPoint center;
	
}
