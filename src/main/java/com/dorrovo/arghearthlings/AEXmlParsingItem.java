/*
 * Pairs a key with a value; fits compares keys exactly with equals.
 */
package com.dorrovo.arghearthlings;

class AEXmlParsingItem {

	public String key;
	public Object value;

	public AEXmlParsingItem(final String pKey, final Object pValue) {
		this.key = pKey;
		this.value = pValue;
	}

	public boolean fits(final String pObjectKey) {
		return this.key.equals(pObjectKey);
	}
}
