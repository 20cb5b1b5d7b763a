/*
 * A shared comparator that orders draw commands by delegating to AEDrawCommand.compare, reachable
 * through the single instance.
 */
package com.dorrovo.arghearthlings;

import java.util.Comparator;

class AESpriteSorter implements Comparator<AEDrawCommand> {
    
    //--------------- Static Fields > Singleton

    private static AESpriteSorter instance = new AESpriteSorter();

    public static Comparator<AEDrawCommand> instance() {
        return instance;
    }
    
    //--------------- Public Methods > overwrites Comparator
    
    @Override
    public int compare(AEDrawCommand sa, AEDrawCommand sb) {
        return sa.compare(sb);
    }
    
}
