/*
 * Map from shape name to shape; each limb keeps one per direction.
 */
package com.dorrovo.arghearthlings;

import java.util.HashMap;

public class AESceneElementShapeMap extends HashMap<String, AESceneElementShape>{

	
	public AESceneElementShapeMap() {
		super();
	}
	
}
