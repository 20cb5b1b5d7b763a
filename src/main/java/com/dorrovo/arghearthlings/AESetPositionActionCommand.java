/*
 * Action command data holding a target location, a shift point and a keepDirection flag.
 */
package com.dorrovo.arghearthlings;

public class AESetPositionActionCommand extends AECommonActionCommand {
	public AEPoint location;
	public boolean keepDirection;
	public AEPoint shift;}
