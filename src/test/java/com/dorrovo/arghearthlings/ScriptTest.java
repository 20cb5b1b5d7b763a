/*
 * Drives a whole game through GameHost to check script commands as a player triggers them. Each
 * test starts a new game, taps the first scene's door and waits for 901-test, sometimes drags to
 * the scene's right edge, then taps one test object and draws frames until the script runner goes
 * idle. The session field is set only by enterTheSecondScene, so it must run before any lookup
 * helper. scene(), element() and body() look their target up anew on every call, so they always
 * follow the current session's scene.
 */
package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Script commands of event and action XML as a player meets them: taps on the three elements the
 * wide second scene holds for this (903-test-object1 to 3), through the door of the first scene.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptTest {

    /**
     * JUnit 4 makes a new instance for each test method, so every test starts its own host.
     */
    private final GameHost host = GameHost.start();
    private AESession session;

    private AEScene scene() {
        return GameHost.get(session, "scene");
    }

    private AESceneElement element(String name) {
        return scene().findElementNamed(name);
    }

    private AESceneElementLimb body(String name) {
        return element(name).rootLimb.findLimbNamed("body");
    }

    /** The scene offset when the 900 wide (1800 on screen) scene is scrolled to its right edge. */
    private double rightEdge() {
        // Aligns the scene's right end with the screen's right end; on a 1280 wide screen this
        // gives 1280 - 1800 = -520.
        return AEScreen.instance().getSize().getW() - 1800;
    }

    private void enterTheSecondScene() {
        session = host.newGame();
        // The door tap is followed by 1200 ms of frames for the walk and scene change; the
        // assertion fails at once if the tap missed.
        host.tap(960, 280).run(1200);
        assertEquals("901-test", scene().sceneName);
    }

    private void dragToTheRightEdge() {
        // Drags 900 px to the left over 300 ms; the offset is then expected to sit exactly at
        // rightEdge(), within half a pixel.
        host.drag(1000, 60, 100, 60).run(300);
        assertEquals(rightEdge(), scene().getSceneOffset().getX(), 0.5);
    }

    /** Taps the middle of an element's 200 x 200 picture, wherever the scene is scrolled to. */
    private void tap(String name) {
        // Adding the scene offset turns the element's scene coordinates into screen coordinates; x
        // is used as is and y is raised by 100.
        AEPoint at = element(name).getLocation().shift(scene().getSceneOffset());
        host.tap(at.getX(), at.getY() - 100);
    }

    /** Draws frames until no script runs any more, calling the observer after each. */
    private void untilTheScriptsEnd(Runnable observer) {
        AEScriptRunner runner = GameHost.get(session, "scriptRunner");
        // At most 500 frames of 16 ms, about 8 s, so a script that never ends fails the assertion
        // below instead of hanging the test.
        for (int i = 0; i < 500 && runner.isRunning(); i++) {
            host.run(16);
            observer.run();
        }
        assertFalse(runner.isRunning());
    }

    @Test
    public void tapStopsTheLoopingInitialActionThenWalksTurnsScrollsAndShakes() {
        enterTheSecondScene();
        AESceneElementLimb spinning = body("903-test-object1");
        // initial: it turns from the start of the scene; loop: +10 every 100 ms, more than once
        assertTrue(spinning.getAngle() >= 30);
        // until: a looping action with until is permanent (0), without it dynamic (2)
        assertEquals(0, element("903-test-object1").findActionNamed("spin").priority);
        // No scroll before the tap, so any later offset comes from the script.
        assertEquals(0, scene().getSceneOffset().getX(), 0);

        tap("903-test-object1");
        // Angle taken right after the tap; the check after the scripts end proves the loop stopped
        // here.
        float stopped = spinning.getAngle();
        List<Long> shaken = new ArrayList<>();
        // scrolled to center the scene's x 500 (1000 on screen)
        double scrolled = AEScreen.instance().getSize().getW() / 2 - 1000;
        untilTheScriptsEnd(() -> {
            double x = scene().getSceneOffset().getX();
            // The window from +9 to +21 catches shake offsets of 10 to 20 with a pixel of margin;
            // the first and last hits must lie at least 300 ms apart.
            if (x > scrolled + 9 && x < scrolled + 21) shaken.add(System.currentTimeMillis());
        });

        assertEquals(stopped, spinning.getAngle(), 0);
        assertEquals(600, session.player.getLocation().getX(), 1);
        assertEquals(480, session.player.getLocation().getY(), 1);
        assertEquals("north", session.player.getDirectionName());
        // shaken by 10 to 20 for its 600 ms, then back
        assertEquals(scrolled, scene().getSceneOffset().getX(), 0.5);
        assertFalse(shaken.isEmpty());
        assertTrue(shaken.get(shaken.size() - 1) - shaken.get(0) >= 300);
    }

    @Test
    public void conditionPicksTheBranchOfTheStateIncludesATemplateRunsAnEventAfterAPauseAndAborts() {
        enterTheSecondScene();
        dragToTheRightEdge();
        AESceneElementLimb body = body("903-test-object2");

        tap("903-test-object2");
        // 200 ms is enough for the "off" branch to run but shorter than the 500 ms pause in
        // "later".
        host.run(200);
        // branch "off": hides object3, includes the template (defaultstate), runs event "later"
        assertTrue(element("903-test-object3").isHidden());
        assertEquals("on", body.defaultShapeName);
        // "later" pauses 500 ms before it sets the state "on"
        assertEquals("off", body.currentShapeName);
        untilTheScriptsEnd(() -> { });
        assertEquals("on", body.currentShapeName);

        // branch "on": shows object3, then aborts before hiding it again
        tap("903-test-object2");
        // Object3 stays shown at the end, which holds only if the abort stopped the script before
        // its hide.
        untilTheScriptsEnd(() -> { });
        assertFalse(element("903-test-object3").isHidden());
    }

    @Test
    public void frameCommandsIncludedFramesNoiseAndAScriptLifetime() {
        enterTheSecondScene();
        dragToTheRightEdge();
        AESceneElementLimb body = body("903-test-object3");

        tap("903-test-object3");
        List<String> states = new ArrayList<>();
        // The shape is recorded after every frame, so the order of "on" and "off" can be checked
        // afterwards.
        untilTheScriptsEnd(() -> states.add(body.currentShapeName));

        AESceneElement object = element("903-test-object3");
        assertEquals(1120, object.getLocation().getX(), 0);
        assertEquals(300, object.getLocation().getY(), 0);
        assertEquals(1.5, object.getZoom(), 0);
        // setangle 5, then the included frame's +10 three times
        assertEquals(35, body.getAngle(), 0);
        // "act" set "on" for good; "flash" (lifetime script) set "off", undone when it ended
        assertTrue(states.lastIndexOf("off") > states.indexOf("on"));
        assertEquals("on", body.currentShapeName);
        // An empty list stands in for a missing sound group, so a missing group fails the check
        // below rather than throwing.
        List<?> noises = host.game().soundController.groups.getOrDefault("901-test", List.of());
        // The list is List<?>, so each entry is cast to Noise before its file name and state are
        // read.
        assertTrue(noises.stream().anyMatch(noise -> ((Noise) noise).getFilename().equals("bell_LEI16_44100_mono.wav") && ((Noise) noise).isExisting()));
    }
}
