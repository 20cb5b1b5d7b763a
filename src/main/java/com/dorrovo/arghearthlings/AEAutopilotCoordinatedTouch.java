/*
 * A touch command aimed at a screen point; the loader stores the point already shifted and
 * multiplied.
 */
package com.dorrovo.arghearthlings;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class AEAutopilotCoordinatedTouch extends AEAutopilotTouch {
    AEPoint point;

    public AEAutopilotCoordinatedTouch(AEPoint point) {
        this.point = point;
    }

    @Override
    public String toString() {
        return AEUtils.format("{}.point: '{}'", this.getClass().getSimpleName(), point.toString());
    }
}
