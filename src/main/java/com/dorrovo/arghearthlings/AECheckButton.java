/*
 * A button with a public checked flag, false at construction.
 */
package com.dorrovo.arghearthlings;

class AECheckButton extends AEButton  {

	public boolean checked = false;

	AECheckButton(String name_) {
		super(name_);
	}
}
