/*
 * Action command carrying a scene name and a scene centre point.
 */
package com.dorrovo.arghearthlings;

public class AECenterSceneActionCommand extends AECommonActionCommand {

	public AEPoint sceneCenter;
	public String sceneName;

}
