package com.dorrovo.arghearthlings;

/**
 * Holds a tuple of resource, key and value for an alternative music source.
 */
class AEMusicAlternative {

	public final String resource;
	public final String key;
	public final String value;
	
	/**
	 * Immutable tuple; the values are kept exactly as passed in.
	 */
	public AEMusicAlternative(String pResource, String pKey, String pValue) {
		resource = pResource;
		key = pKey;
		value = pValue;
	}
	
}
