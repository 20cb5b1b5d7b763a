/*
 * Declares access to an element's name and a limb-versus-pattern check.
 */
package com.dorrovo.arghearthlings;

public interface AESceneElementStateChecking {

	public String getSceneElementName();
	
	public boolean isLimb(String elementName, String pattern);


	

}
