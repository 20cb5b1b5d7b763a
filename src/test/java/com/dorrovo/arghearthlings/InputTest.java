/*
 * Each test feeds raw libGDX input straight into a Recorder, a bare AEAppBase whose handlers only
 * log their names, and compares the log as one string. The host is started first so that
 * Gdx.graphics exists for virtualPoint and render's frame time; create must then run so the tap
 * and force objects exist before the first touch.
 */
package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules by which AEAppBase turns libGDX input into taps, drags, long touches and force moves. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

    private final Recorder input = new Recorder();

    @Before
    public void startHost() {
        GameHost.start();
        input.create();
    }

    @Test
    public void tapIsNoDrag() {
        input.touchDown(100, 100, 0, 0);
        // A two pixel move is too short to count as a drag, so the touch still ends in a tap.
        input.touchDragged(102, 100, 0);
        input.touchUp(102, 100, 0, 0);
        assertEquals("[down, drag, up, tap]", input.calls.toString());
    }

    @Test
    public void dragGivesNoTapAndSlowDragNoForce() {
        input.touchDown(100, 100, 0, 0);
        input.touchDragged(300, 100, 0);
        // The 300 ms wait makes the drag too slow for a force move, so touch up starts none and
        // render calls no forceMove.
        GameHost.pause(300);
        input.touchUp(300, 100, 0, 0);
        input.render();
        assertEquals("[down, drag, up]", input.calls.toString());
    }

    @Test
    public void longTouchFiresOnceWhileHeld() {
        input.touchDown(100, 100, 0, 0);
        // This render comes before the 600 ms mark and fires nothing; after 700 ms the first
        // render fires long and the second doesn't, and touch up then gives no tap.
        input.render();
        GameHost.pause(700);
        input.render();
        input.render();
        input.touchUp(100, 100, 0, 0);
        assertEquals("[down, long, up]", input.calls.toString());
    }

    @Test
    public void quickDragBecomesForceMoveUntilItEnds() {
        input.touchDown(100, 100, 0, 0);
        input.touchDragged(300, 100, 0);
        GameHost.pause(20);
        input.touchUp(300, 100, 0, 0);
        // Up to 500 frames, stopping once the end of the force move has been logged.
        for (int i = 0; i < 500 && !input.calls.contains("end"); i++) {
            input.render();
        }
        // The number of force calls depends on the frame times, so any run of them is collapsed
        // into one before comparing.
        assertEquals("[down, drag, up, force, end]", input.calls.toString().replaceAll("(, force)+", ", force"));
    }

    static class Recorder extends AEAppBase {
        final List<String> calls = new ArrayList<>();

        Recorder() {
            super(new String[0], new DTDeviceConfig());
        }

        /**
         * Every handler reports the input as handled.
         */
        private boolean record(String call) {
            calls.add(call);
            return true;
        }

        @Override public boolean touchDown(AETapEvent event) { return record("down"); }
        @Override public boolean touchDrag(AETapEvent event) { return record("drag"); }
        @Override public boolean touchTap(AETapEvent event) { return record("tap"); }
        @Override public boolean touchUp(AETapEvent event) { return record("up"); }
        @Override public boolean longTouch(AETapEvent event) { return record("long"); }
        @Override public boolean forceMove(AETouchForce force) { return record("force"); }
        @Override public void didEndForceMove(AETouchForce force) { record("end"); }
        @Override public void mouseMove(AEMouseEvent event) { record("mouse"); }
        /**
         * Required by the libGDX interfaces; no test here uses them.
         */
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void dispose() { }
        @Override public boolean keyDown(int keycode) { return false; }
        @Override public boolean keyUp(int keycode) { return false; }
        @Override public boolean keyTyped(char character) { return false; }
    }
}
