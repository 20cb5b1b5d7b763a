/*
 * A credits text line drawn at half opacity for the version string.
 */
package com.dorrovo.arghearthlings;

public class AECastVersionView extends AECastTextView {

	AECastVersionView(String version) {
		super(version);
		opacity = 0.5f;
	}

}
