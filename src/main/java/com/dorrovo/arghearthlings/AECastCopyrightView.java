package com.dorrovo.arghearthlings;

public class AECastCopyrightView extends AECastTextView {

	AECastCopyrightView(String text) {
		super(text);
		opacity = 0.5f;
	}

}
