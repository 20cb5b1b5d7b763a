/*
 * A credits text line used for a unit's translated headline.
 */
package com.dorrovo.arghearthlings;

public class AECastUnitView extends AECastTextView {

	public AECastUnitView(String headline) {
		super(headline);
	}

}
