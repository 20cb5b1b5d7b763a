/*
 * Android activity that starts the game: onCreate builds the libGDX configuration with the
 * accelerometer on, fills a DTDeviceConfig and hands a new AEGameController to initialize. Debug
 * builds get the fake review handler and other builds the real one. The memory callbacks forward
 * to the controller after the platform's own handling.
 */
package com.dorrovo.arghearthlings;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import np.dcc.protect.EntryPoint;

public class AndroidLauncher extends AndroidApplication {
    
    /**
     * Null until onCreate runs; the memory callbacks below rely on onCreate having set it.
     */
    private AEGameController game = null;

    static {
        EntryPoint.stub(27);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = true;
        DTDeviceConfig deviceConfig = new DTDeviceConfig();
        deviceConfig.vendor = "google";
        // Picked once at startup, so the debug flag at launch decides which review manager runs
        // for the whole session.
        deviceConfig.inAppRatingHandler = DTTools.isDebugMode() ? new AndroidInAppFakeRatingHandler(this) : new AndroidInAppRatingHandler(this);
        deviceConfig.inAppRatingTimeout = 15 * 60;
        game = new AEGameController(new String[0], deviceConfig);
        // Starts the libGDX application with the controller as its listener.
        initialize(game, config);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        game.onLowMemory();
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        game.onTrimMemory(level);
    }
}
