/*
 * Abstract base shared by the command parameter statements, adding no members.
 */
package com.dorrovo.arghearthlings;

public abstract class AECommandParameter extends AEStatement {

	
}
