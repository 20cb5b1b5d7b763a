/*
 * Data for one role: a name, which the controller translates, and a language.
 */
package com.dorrovo.arghearthlings;

class AECastRole {

	String language;
	String name;
	
}
