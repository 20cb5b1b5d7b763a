/*
 * Stores the saved state of one scene: its elements by name, each with named limbs that carry a
 * state string, plus the playtime counted for the scene. setElement creates elements and limbs on
 * demand and overwrites existing limb states. findStateForElement reads them back and returns null
 * for anything not yet stored.
 */
package com.dorrovo.arghearthlings;

import java.util.HashMap;
import java.util.Map;

public class AEWorldStateScene {
    //region Properties
    public Map<String, AEWorldStateSceneElement> elements = new HashMap<>();
    public String name;
    public String version;
    long playtimeMillis;
    //endregion

    AEWorldStateScene(String aName) {
        name = aName;
    }

    //region Methods
    public void addSceneElement(AEWorldStateSceneElement aElement) {
        // Stores the element under its name, replacing any element that has the same name.
        elements.put(aElement.name, aElement);
    }

    public void addSceneElementState(AEWorldStateSceneElement aSceneElementState) {
        elements.put(aSceneElementState.name, aSceneElementState);
    }

    /**
     * Null names throw. A missing element or limb yields null rather than an exception.
     */
    public AEWorldStateSceneElementLimb findStateForElement(String aElementNamed, String aLimbNamed) {
        if (aElementNamed == null || aLimbNamed == null) {
            throw new AENotImplementedException();
        }

        AEWorldStateSceneElement element = elements.get(aElementNamed);
        if (element == null) {
            return null;
        }

        AEWorldStateSceneElementLimb limb = element.limbs.get(aLimbNamed);
        if (limb == null) {
            return null;
        }
        return limb;
    }

    public void setElement(String aNamed, String aState) {
        throw new AENotImplementedException();
    }

    /**
     * All three arguments must be non-null or it throws. A new limb starts with the given state,
     * while an existing limb has its state changed in place.
     */
    public void setElement(String aNamed, String aLimbNamed, String aState) {
        if (aNamed == null || aLimbNamed == null || aState == null) {
            throw new AENotImplementedException();
        }

        AEWorldStateSceneElement element = elements.get(aNamed);
        if (element == null) {
            element = new AEWorldStateSceneElement(aNamed);
            addSceneElement(element);
        }

        AEWorldStateSceneElementLimb limb = element.limbs.get(aLimbNamed);
        if (limb == null) {
            limb = new AEWorldStateSceneElementLimb(aLimbNamed, aState);
            element.addSceneElementLimbState(limb);
        } else {
            limb.state = aState;
        }
    }

    /**
     * Adds to the scene's playtime; updatePlaytimeWithSceneNamed adds the same amount to the world
     * total.
     */
    public void updatePlaytime(long aDuration) {
        playtimeMillis += aDuration;
    }
    //endregion
}
