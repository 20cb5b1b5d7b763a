/*
 * A script command that names a screenshot file; its package-private constructor lets the loader
 * create it.
 */
package com.dorrovo.arghearthlings;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class AEAutopilotScreenshot extends AEAutopilotCommand {
    String filename;

    AEAutopilotScreenshot(String filename) {
        this.filename = filename;
    }

    @Override
    public String toString() {
        return AEUtils.format("{}.filename: '{}'", this.getClass().getSimpleName(), this.filename);
    }
}
