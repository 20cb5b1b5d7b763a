/*
 * Robolectric uses this in place of AndroidGraphics's checkGL20 wherever the shadow is applied, so
 * the backend's GL 2.0 check always passes.
 */
package com.dorrovo.arghearthlings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU check of libGDX's Android graphics, which asks EGL natives that the host
 * doesn't have: OpenGL ES 2.0 is taken as present.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
