/*
 * Plain holder for a matched device model name and its padding.
 */
package com.dorrovo.arghearthlings;

class AEUiProfile {
	String model;
	DTPadding padding;
}
