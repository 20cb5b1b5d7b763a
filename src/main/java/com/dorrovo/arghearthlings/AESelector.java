/*
 * Holds one immutable name that is set once at construction.
 */
package com.dorrovo.arghearthlings;

class AESelector {
	public final String name;
	AESelector(String name)
		{this.name = name;}}
