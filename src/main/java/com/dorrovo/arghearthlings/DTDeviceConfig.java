/*
 * Public holder for vendor and in-app rating settings, defaulting to null and -1.
 */
package com.dorrovo.arghearthlings;

public class DTDeviceConfig {

    public String vendor;

    public DTInAppRatingHandler inAppRatingHandler = null;
    public int inAppRatingTimeout = -1;

}
