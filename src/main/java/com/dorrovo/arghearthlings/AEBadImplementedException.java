/*
 * Unchecked exception carrying either "Bad implementation!" or a message the caller passes in.
 */
package com.dorrovo.arghearthlings;

class AEBadImplementedException extends RuntimeException {
    AEBadImplementedException() {
        super("Bad implementation!");
    }

    AEBadImplementedException(String message) {
        super(message);
    }
}
