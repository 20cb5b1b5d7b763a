package com.dorrovo.arghearthlings;

/**
 * Creates a relative internal path of an application ressource.
 */
public interface AEPathBuilding {

	/**
	 * Returns a path relative to the application resources.
	 */
	public String path();
}
