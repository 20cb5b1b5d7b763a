package com.dorrovo.arghearthlings;

/**
 * Links a shape layer name to a scene element limb; either may be null.
 */
class AEInternalShapeSceneElementLimbPair {
	/**
	* Stores the associated layer_name of the element
	*
	* When this is ``null`` we have no relation to the element with this limb
	*/
	public String shape = null;
	/**
	* Scene element limb
	*
	* When this is ``null`` we have no relation to the limb of the element
	*/
	public AESceneElementLimb limb = null;
}
