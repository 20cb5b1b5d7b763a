/*
 * Reads the whole internal file as a string once, in the constructor, and xmlData returns it
 * unchanged.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

class AEXmlResource {
	
	String contents;
	
	public AEXmlResource(final String pPath) {
		FileHandle fileHandle = Gdx.files.internal(pPath);
		this.contents = fileHandle.readString();
	}
	
	public String xmlData() {
		return this.contents;
	}
}
