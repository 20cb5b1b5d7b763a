/*
 * A touch command that targets a UI element by the name given in the script's element attribute.
 */
package com.dorrovo.arghearthlings;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class AEAutopilotNamedTouch extends AEAutopilotTouch {
    String element;

    public AEAutopilotNamedTouch(String element) {
        this.element = element;
    }

    @Override
    public String toString() {
        return AEUtils.format("{}.element: '{}'", this.getClass().getSimpleName(), element);
    }
}
