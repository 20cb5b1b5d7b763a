/*
 * Describes where a named element is placed, and facing which way, when the scene is entered from
 * comingFromScene.
 */
package com.dorrovo.arghearthlings;

class AESceneElementArrangement {
	
	
	public String comingFromScene;
	public AEDirection direction;
	public String elementName;
	public AEPoint locationInScene;

	/**
	 * A null or empty comingFromScene never matches.
	 */
	public boolean isMatchingElementNamed(final String name, final String currentSceneName) {
		if (this.comingFromScene == null || this.comingFromScene.isEmpty()) {
			return false;
		} else {
			return this.elementName.equals(name) && this.comingFromScene.equals(currentSceneName);
		}
	}

}
