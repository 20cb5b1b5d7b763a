/*
 * Base view keeping a DTLocalizableString and marked as AECastTranslating.
 */
package com.dorrovo.arghearthlings;

public class AECastLabel extends AEView implements AECastTranslating {

	DTLocalizableString localizableString;

	AECastLabel(DTLocalizableString text) {
		localizableString = text;
	}

}
