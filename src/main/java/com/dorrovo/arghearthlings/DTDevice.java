/*
 * Describes a screen by its pixel size and by a unified size whose height is 1.0 and whose width
 * is the aspect ratio. devicePoint and unifiedPoint convert points between the two spaces using
 * the landscape pixel height.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.Gdx;

public class DTDevice {

    private AESize pixels = AESize.ZERO;
    private DTUnifiedSize unified = DTUnifiedSize.ZERO;
    private static DTDevice devDevice;

    public DTDevice(double w, double h) {

        pixels = new AESize(w, h);

        // Unified width is w/h, so the 568 x 320 development device gets a unified size of 1.775 x
        // 1.0.
        unified = new DTUnifiedSize(w/h, 1.0);

    }

    public static DTDevice currentDevice() {
        // A new instance is built from the current graphics size on every call; nothing is cached
        // here, unlike devDevice.
        return new DTDevice(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Return the fixed development device (568 x 320), created lazily once.
     */
    public static DTDevice devDevice() {
        if (devDevice == null) {
            devDevice = new DTDevice(568.0f, 320.0f);
        }
        return devDevice;
    }

    public static String deviceModelId() {
        return System.getProperty("os.name");
    }

    public AEPoint devicePoint(AEUnifiedPoint unifiedPoint) {
        AEUnifiedPoint devicePoint = unifiedPoint.multiply(landscapePixelSize().getH());
        return new AEPoint(devicePoint.getX(), devicePoint.getY());
    }

    public AESize landscapePixelSize() {
        return pixels;
    }

    public DTUnifiedSize landscapeUnifiedSize() {
        return unified;
    }

    public String systemVersion() {
        return System.getProperty("os.version");
    }

    public AEUnifiedPoint unifiedPoint(AEPoint devicePoint) {
        // This is the inverse of devicePoint: it divides by the pixel height instead of
        // multiplying by it.
        AEPoint unifiedPoint = devicePoint.divide(landscapePixelSize().getH());
        return new AEUnifiedPoint(unifiedPoint.getX(), unifiedPoint.getY());
    }
}
