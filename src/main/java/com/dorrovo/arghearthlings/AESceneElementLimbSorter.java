/*
 * Orders limbs by reversed sprite sort order, then by depthInHierarchy ascending.
 */
package com.dorrovo.arghearthlings;

import java.util.Comparator;

class AESceneElementLimbSorter implements Comparator<AESceneElementLimb> {

	/**
	 * Both limbs need an active shape with a sprite, as neither is null-checked.
	 */
	@Override
	public int compare(final AESceneElementLimb limb1, final AESceneElementLimb limb2) {
		AESprite sprite0 = limb1.shape().sprite();
		AESprite sprite1 = limb2.shape().sprite();
		int result = -sprite0.sort(sprite1);
		if (result == 0) {
			if (limb1.depthInHierarchy < limb2.depthInHierarchy) {
				result = -1;
			} else if (limb1.depthInHierarchy > limb2.depthInHierarchy) {
				result = 1;
			} else {
				result = 0;
			}
		}
		return result;
	}

}
