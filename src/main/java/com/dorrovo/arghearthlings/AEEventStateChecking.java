package com.dorrovo.arghearthlings;

/**
 * Implementers decide whether their current state matches the given value string.
 */
public interface AEEventStateChecking {
	// TRUE if this condition this condition is met.

	// Checks the criterial of a conditional statement.
	public boolean stateConformsValue(String value);
}
