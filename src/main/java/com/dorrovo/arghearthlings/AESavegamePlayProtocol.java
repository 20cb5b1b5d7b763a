/*
 * Plain record pairing a press point and a release point with a timestamp; the constructor sets
 * all three public fields.
 */
package com.dorrovo.arghearthlings;

class AESavegamePlayProtocol {
    public long timestmap;
    public AEUnifiedPoint unifiedPointDown;

    public AEUnifiedPoint unifiedPointUp;

    AESavegamePlayProtocol(AEUnifiedPoint unifiedPointDown, AEUnifiedPoint unifiedPointUp, long timestmap) {
        this.unifiedPointDown = unifiedPointDown;
        this.unifiedPointUp = unifiedPointUp;
        this.timestmap = timestmap;
    }
}
