/*
 * Declares no fields or methods, so it holds no state.
 */
package com.dorrovo.arghearthlings;

public class AENoiseCache {
	
}
