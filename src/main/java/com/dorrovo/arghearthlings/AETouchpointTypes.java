/*
 * Maps each touch-feedback icon type to an image file name. AETouchpoint.showIconType passes
 * getRes through AEAsset.lookupAssetPath to build the sprite, so a new constant only needs a
 * matching resource name.
 */
package com.dorrovo.arghearthlings;

public enum AETouchpointTypes {
    TOUCHPOINT_SUCCESS("hitPoint_Success_Translucent_40x40_72dpi.png"),
    TOUCHPOINT_DENY("hitPoint_Deny_Translucent_40x40_72dpi.png"),
    
    TOUCHPOINT_HAND("hitPoint_Hand_Halo_72dpi.png"),
    TOUCHPOINT_FOOT("hitPoint_Feet_Halo_72dpi.png"),
    TOUCHPOINT_EYE("hitPoint_Eye_Halo_72dpi.png"),
    TOUCHPOINT_TALK_DOTS("hitPoint_skip_talk_dots_Halo_72dpi.png"),
    TOUCHPOINT_TALK_FF("hitPoint_skip_talk_ff_Halo_72dpi.png"),
    
    TOUCHPOINT_FASTFORWARD("hitPoint_fastforward_Halo_35x35_72dpi.png"),
    TOUCHPOINT_FASTBACKWARD("hitPoint_fastbackward_Halo_35x35_72dpi.png"),
    TOUCHPOINT_PLAY("hitPoint_play_Halo_35x35_72dpi.png"),
    TOUCHPOINT_PAUSE("hitPoint_pause_Halo_35x35_72dpi.png"),
    TOUCHPOINT_STOP("hitPoint_stop_Halo_35x35_72dpi.png"),
    TOUCHPOINT_NEXT("hitPoint_next_Halo_35x35_72dpi.png"),
    TOUCHPOINT_PREVIOUS("hitPoint_previous_Halo_35x35_72dpi.png"),
    
    TOUCHPOINT_GEARS("hitPoint_gears_72dpi.png"),
    TOUCHPOINT_SANDCLOCK("hitPoint_sandclock_72dpi.png");
    
    /**
     * Returned unchanged by getRes; turning it into a path is left to the caller.
     */
    private final String res;
    
    AETouchpointTypes(String res) {
        this.res = res;
    }
    
    public String getRes() {
        return res;
    }
}
