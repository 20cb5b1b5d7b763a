/*
 * Each test gets a new instance that registers a fake accelerometer with Robolectric's sensor
 * manager, starts the game and keeps the main menu controller. Input then reaches the game the way
 * the device would send it: taps, raw MotionEvents, mouse moves and sensor events, each followed
 * by host.run to draw frames. The tests check the session's state, what it said and the scene's
 * offset afterwards.
 */
package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Touches and shakes as a player makes them, from the device's input to the game session. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    /**
     * The text a shake is expected to produce with shake-to-help on, compared with said().
     */
    private static final String HINT = "Perhaps it's worth investigating the place in greater detail...";

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    {
        // Instance initializers run in textual order, so the sensor is added before host is
        // created below and already exists when GameHost.start runs.
        sensors.addSensor(accelerometer);
    }
    private final GameHost host = GameHost.start();
    private final AEMenuViewController menu = GameHost.get(host.game(), "menuViewController");
    private AESession session;

    private AESession newGame() {
        return session = host.newGame();
    }

    private String said() {
        return host.said(session);
    }

    /** Shakes the device at 3 g, then holds it still. */
    private void shake() {
        // First 3 * 9.81 = 29.43 m/s² on x, then 0, each followed by 100 ms of frames; both events
        // carry timestamp 1.
        for (float x : new float[] { 3 * 9.81f, 0 }) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 0 }).setTimestamp(1).build());
            host.run(100);
        }
    }

    /** Settings, Appearance, "shake to help" checkbox, then back to the main menu. */
    private void toggleShakeToHelp() {
        // Menu tag 0x03, then settings button 2.
        host.press(menu, 0x03).press(GameHost.get(host.game(), "settingsViewController"), 2);
        host.press(GameHost.get(host.game(), "appearanceViewController"), AEAppearanceViewController.APPEARANCE_SHAKE_TO_HELP);
        // Character 27 is Escape; pressed twice, it backs out of appearance and then settings.
        host.game().keyTyped((char) 27);
        host.game().keyTyped((char) 27);
    }

    @Test
    public void shakeGivesAHintOnlyWithShakeToHelpOn() {
        toggleShakeToHelp();
        // After one toggle from a fresh start the setting is off, so its starting value is on.
        assertFalse(host.state().settings.shakeToHelp);
        newGame();
        shake();
        assertNotEquals(HINT, said());
        host.tap(50, 590);
        toggleShakeToHelp();
        host.press(menu, 0x01);
        shake();
        // With the setting toggled back on, the same shake now gives the hint.
        assertEquals(HINT, said());
    }

    @Test
    public void longTouchFastForwardsAScriptUntilTheTouchEnds() {
        newGame();
        // A tap starts a script, then a touch held at 600,100 for 700 ms; the script still runs
        // and fast forward is on.
        host.tap(200, 280).touch(MotionEvent.ACTION_DOWN, 600, 100).run(700);
        assertTrue(GameHost.<AEScriptRunner>get(session, "scriptRunner").isRunning());
        assertTrue(session.fastForward);
        host.touch(MotionEvent.ACTION_UP, 600, 100);
        // Lifting the finger turns fast forward off again.
        assertFalse(session.fastForward);
    }

    @Test
    public void flingScrollsAWideSceneFurtherThanTheDrag() {
        newGame();
        host.tap(960, 280).run(1200);
        AEScene scene = GameHost.get(session, "scene");
        assertEquals("901-test", scene.sceneName);
        host.touch(MotionEvent.ACTION_DOWN, 700, 100).touch(MotionEvent.ACTION_MOVE, 500, 100);
        double dragged = scene.getSceneOffset().getX();
        // The 200 px move to the left shows up in the offset at once, before any frame is drawn.
        assertEquals(-200, dragged, 1);
        host.touch(MotionEvent.ACTION_UP, 500, 100).run(1000);
        // After release and 1 s of frames the scene must have moved at least 50 px beyond the
        // drag.
        assertTrue(scene.getSceneOffset().getX() < dragged - 50);
    }

    @Test
    public void mouseInAnEdgeStripScrollsAWideScene() {
        newGame();
        host.tap(960, 280).run(1200);
        AEScene scene = GameHost.get(session, "scene");
        // Two pixels from the right edge, inside the scrolling strip; 300 ms must scroll more than
        // 20 px.
        host.game().mouseMoved(host.view.getWidth() - 2, 100);
        host.run(300);
        assertTrue(scene.getSceneOffset().getX() < -20);
        host.game().mouseMoved(host.view.getWidth() / 2, 100);
        double stopped = scene.getSceneOffset().getX();
        host.run(100);
        // Once the mouse is back in the middle, the offset stays the same over 100 ms.
        assertEquals(stopped, scene.getSceneOffset().getX(), 0);
    }
}
