/*
 * Unchecked exception for invalid arguments, with a generic default message.
 */
package com.dorrovo.arghearthlings;

class AEInvalidParameterException extends RuntimeException {
	AEInvalidParameterException() {
		super("Invalid parameter sent!");
	}

	AEInvalidParameterException(String message) {
		super(message);
	}
}
