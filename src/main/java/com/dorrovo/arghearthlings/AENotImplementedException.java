/*
 * Unchecked exception with a fixed default message or a caller-supplied one.
 */
package com.dorrovo.arghearthlings;

class AENotImplementedException extends RuntimeException {

	AENotImplementedException() { super("Not implemented yet!"); }
	AENotImplementedException(String message) { super(message); }	
}
