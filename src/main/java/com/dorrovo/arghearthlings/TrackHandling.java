/*
 * Callbacks a Track uses to ask for itself to be stopped and to read or set the volume ceiling
 * applied to its fades.
 */
package com.dorrovo.arghearthlings;

public interface TrackHandling {
    void stopTrack(Track t) ;
    float getMaxVolume();
    void setMaxVolume(float v);

}
