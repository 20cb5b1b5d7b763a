/*
 * Single-method callback whose execute takes no arguments and returns nothing.
 */
package com.dorrovo.arghearthlings;

public interface AESelector2 {
	void execute();}
