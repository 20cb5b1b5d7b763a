/*
 * Action command carrying a noise string and base volume as public fields.
 */
package com.dorrovo.arghearthlings;

public class AENoiseActionCommand extends AECommonActionCommand {


	public String noise;	

	public float basevolume;

}
