/*
 * Lists the action names offered when this element is used with any of the listed element names.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AESceneElementInterface {
	
	public List<String> actions;
	
	public List<String> elements;

	
	public AESceneElementInterface() {
		this.elements = new ArrayList<>();
		this.actions = new ArrayList<>();
	}

}
