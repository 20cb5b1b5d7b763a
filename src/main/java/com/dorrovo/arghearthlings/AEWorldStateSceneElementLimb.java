/*
 * Pairs a limb name with its state string; the state is overwritten in place when the scene sets
 * it again.
 */
package com.dorrovo.arghearthlings;

public class AEWorldStateSceneElementLimb {
    public String version;
    public String name;
    public String state;

    AEWorldStateSceneElementLimb(String aName, String aState) {
        name = aName;
        state = aState;
    }
}
