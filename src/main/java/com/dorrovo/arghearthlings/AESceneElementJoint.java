/*
 * A named pivot point in sprite coordinates; shapes connect child limbs through joints of equal
 * name, and renaming a joint keeps its pivot.
 */
package com.dorrovo.arghearthlings;

class AESceneElementJoint {

	
	private String name;
	private final AEPoint pivotRelativeToSprite;
	
	
	public AESceneElementJoint(final String name, final AEPoint pivotRelativeToSprite) {
		
		this.name = name;
		this.pivotRelativeToSprite = pivotRelativeToSprite;
		
	}
	
	
	public void assign(AESceneElementJoint joint) {
	}

	
	public String name() {
		return this.name;
	}
	
	public AEPoint pivotRelativeToSprite() {
		return this.pivotRelativeToSprite;
	}
	
	/**
	 * Used by AESceneElementLimb.renameJointsFrom when a limb is copied under a new name.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
}
