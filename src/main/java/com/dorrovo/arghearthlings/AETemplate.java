/*
 * A statement container with a name fixed at construction.
 */
package com.dorrovo.arghearthlings;

public class AETemplate extends AEStatementContainer {
	public String name;

	public AETemplate(String name) {
		this.name = name;
	}
}
