/*
 * Callback type with a single no-argument run method and no result.
 */
package com.dorrovo.arghearthlings;

public interface DTInAppRatingHandler {
    void run();
}
