/*
 * Stores one scene element's saved state, with its limbs keyed by limb name; adding a limb with an
 * existing name replaces the old one.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AEWorldStateSceneElement {
    //region Properties
    public Map<String, AEWorldStateSceneElementLimb> limbs = new HashMap<>();
    public List actions = new ArrayList();
    public String name;
    public String version;
    //endregion

    AEWorldStateSceneElement(String aName) {
        name = aName;
    }

    //region Methods
    public void addSceneElementLimbState(AEWorldStateSceneElementLimb aSceneElementLimbState) {
        limbs.put(aSceneElementLimbState.name, aSceneElementLimbState);
    }
    //endregion
}
