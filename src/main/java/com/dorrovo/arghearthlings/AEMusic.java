/*
 * Music resource path plus two offsets, all fixed at construction as public final fields.
 */
package com.dorrovo.arghearthlings;

/**
 * Points to a specific music source.
 */
class AEMusic {

	public final String ressource;
	public final long randomStartOffset;
	public final long randomEndOffset;
	
	public AEMusic(String path, long randomStartOffset, long randomEndOffset) {
		this.ressource = path;
		this.randomStartOffset = randomStartOffset;
		this.randomEndOffset = randomEndOffset;
	}	
}
