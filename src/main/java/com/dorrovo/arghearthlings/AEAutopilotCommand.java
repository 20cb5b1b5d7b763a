/*
 * Base script step that holds the optional flag, the owning autopilot and the text the loader
 * fills in.
 */
package com.dorrovo.arghearthlings;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class AEAutopilotCommand {
    boolean optional;
    AEAutopilot parent;
    String text;

    @Override
    public String toString() {
        return "";
    }
}
