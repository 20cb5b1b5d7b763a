/*
 * Named room holding an ordered list of savegame elements and its own playtime in milliseconds,
 * starting at zero.
 */
package com.dorrovo.arghearthlings;

import java.util.ArrayList;
import java.util.List;

class AESavegameRoom {
    List<AESavegameElement> elements = new ArrayList();
    String name;
    long playtimeMillis = 0;

    public void addElement(AESavegameElement element) {
        this.elements.add(element);
    }
}
