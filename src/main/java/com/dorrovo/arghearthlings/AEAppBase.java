/*
 * Input arrives through libGDX's InputProcessor callbacks and the per-frame render call, and
 * leaves through the abstract handlers a subclass implements. Only one touch is followed at a
 * time: touchDown claims the shared tap event, touchDragged and touchUp accept only that pointer,
 * and touchUp releases it. The dragged and longTouched flags, set while the touch lasts, decide at
 * touch up whether a tap, nothing or a force move follows; render then applies and winds down the
 * force move frame by frame. create must run before the first touch, since it makes the tap and
 * force objects.
 */
package com.dorrovo.arghearthlings;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

/**
 * Turns libGDX input into the game's events: taps, drags, long touches and force moves of one
 * pointer, mouse moves and wheel scrolls, and shakes of the accelerometer. Touch points are in the
 * 640 high virtual space with y down; mouse points stay in window pixels.
 */
public abstract class AEAppBase implements ApplicationListener, InputProcessor, DTSimpleShakeReceiving {

    /** A touch held this long without a drag is a long touch. */
    private static final long LONG_TOUCH_MILLIS = 600;
    /** Acceleration, in multiples of gravity, above which the device counts as shaken. */
    private static final float SHAKE_FORCE = 2.5f;
    /** A force move never reduces by more than this per frame, so it can't flip its sign. */
    private static final float MAX_FORCE_DELTA = 0.1f;

    protected final String[] mainArgs;
    protected final DTDeviceConfig deviceConfig;
    /**
     * While this is true, render reads the accelerometer every frame; while false, no shake is
     * ever reported.
     */
    protected boolean accelerometer = false;

    /**
     * One event object is reused for every touch; its active flag marks a touch in progress.
     */
    private AETapEvent tap;
    private AETouchForce force;
    /**
     * Kept for the whole run, so its shakes count keeps growing from one shake to the next.
     */
    private final AEAccelEvent accelEvent = new AEAccelEvent();
    private boolean dragged = false;
    private boolean longTouched = false;
    private boolean shaking = false;
    /**
     * Wall clock milliseconds at touch down, used both to time a long touch and to compute the
     * touch duration.
     */
    private long touchStart = 0;

    public AEAppBase(String[] mainArgs, DTDeviceConfig deviceConfig) {
        this.mainArgs = mainArgs;
        this.deviceConfig = deviceConfig;
    }

    public abstract boolean touchDown(AETapEvent event);

    public abstract boolean touchDrag(AETapEvent event);

    public abstract boolean touchTap(AETapEvent event);

    public abstract boolean touchUp(AETapEvent event);

    public abstract boolean longTouch(AETapEvent event);

    public abstract boolean forceMove(AETouchForce force);

    public abstract void didEndForceMove(AETouchForce force);

    public abstract void mouseMove(AEMouseEvent event);

    public void mouseScroll(AEMouseEvent event) {
    }

    @Override
    public void shakedDeviceWithEvent(AEAccelEvent event) {
    }

    @Override
    public void create() {
        tap = new AETapEvent();
        force = new AETouchForce();
    }

    @Override
    public void render() {
        // render can run before create has made the tap and force objects, so it returns early
        // then.
        if (tap == null) {
            return;
        }

        // Fires at most once per touch, and never after the touch became a drag: with the finger
        // held still, a frame at 590 ms does nothing and the first frame at or after 600 ms fires,
        // with a duration of about 0.6 s.
        if (tap.active && !dragged && !longTouched && System.currentTimeMillis() - touchStart >= LONG_TOUCH_MILLIS) {
            longTouched = true;
            tap.duration = (System.currentTimeMillis() - touchStart) / 1000.0;
            longTouch(tap);
        }

        if (!force.getForce().isEmpty()) {
            // The handler sees this frame's force before it is reduced, and didEndForceMove
            // follows in the same frame as the reduction that empties it.
            forceMove(force);
            force.reduce(Math.min(Gdx.graphics.getDeltaTime(), MAX_FORCE_DELTA));
            if (force.getForce().isEmpty()) {
                didEndForceMove(force);
            }
        }

        if (accelerometer) {
            float x = Gdx.input.getAccelerometerX();
            float y = Gdx.input.getAccelerometerY();
            float z = Gdx.input.getAccelerometerZ();
            // The magnitude is divided by 9.81 to give multiples of gravity: a device at rest
            // gives about 1, while a reading of (25, 0, 0) gives about 2.55 and counts as shaken.
            boolean shaken = Math.sqrt(x * x + y * y + z * z) / 9.81f > SHAKE_FORCE;
            // One shake is counted when the force rises above the threshold.
            if (shaken && !shaking) {
                accelEvent.shakes++;
                shakedDeviceWithEvent(accelEvent);
            }
            // Stored every frame, so the force must drop back below the threshold before another
            // shake can count.
            shaking = shaken;
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    public void onLowMemory() {
        // postRunnable moves the cache work onto the render thread's next frame, so it never runs
        // in the middle of drawing; low memory clears the cache, while a trim only purges it.
        Gdx.app.postRunnable(() -> AEPixmapCache.instance().clear());
    }

    public void onTrimMemory(int level) {
        Gdx.app.postRunnable(() -> AEPixmapCache.instance().purge());
    }

    private AEPoint virtualPoint(int screenX, int screenY) {
        // Scales by height only, with the same factor on both axes: on a 1280 pixel high screen
        // the factor is 0.5, so (400, 800) becomes (200, 400).
        double factor = 640f / Gdx.graphics.getHeight();
        return new AEPoint(screenX * factor, screenY * factor);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A second finger is ignored while the first is down, and touchDown reports it as not
        // handled.
        if (tap.active) {
            return false;
        }
        tap.reset();
        tap.active = true;
        tap.pointer = pointer;
        tap.button = button;
        dragged = false;
        longTouched = false;
        touchStart = System.currentTimeMillis();
        // The force is reset at each new touch, before the handler runs.
        force.reset();
        return touchDown(tap.withStartPoint(virtualPoint(screenX, screenY)));
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!tap.active || tap.pointer != pointer) {
            return false;
        }
        tap.withDragPoint(virtualPoint(screenX, screenY));
        // Once the drag distance reaches 1 cm, dragged stays true for the rest of the touch, even
        // if the finger comes back to where it started.
        if (tap.dragDistance.inCm.diagonale() >= 1) {
            dragged = true;
        }
        return touchDrag(tap);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!tap.active || tap.pointer != pointer) {
            return false;
        }
        tap.withEndPoint(virtualPoint(screenX, screenY));
        // Stored in seconds: a touch of 1500 ms gives 1.5.
        tap.duration = (System.currentTimeMillis() - touchStart) / 1000.0;
        boolean handled = touchUp(tap);
        // A touch that was neither dragged nor long becomes a tap; a dragged touch becomes a force
        // move only while force.inTime() holds; a long touch that wasn't dragged ends with touchUp
        // alone. Only touchUp's result is returned.
        if (!dragged && !longTouched) {
            touchTap(tap);
        } else if (dragged && force.inTime()) {
            // A quick drag goes on as a force move in its direction.
            force.source = tap.device.start;
            force.pointer = pointer;
            force.setForce(new AEPoint(tap.totalDistance.inFactor.getW(), tap.totalDistance.inFactor.getH()));
        }
        // Released only after the handlers have run, so they still see an active tap.
        tap.active = false;
        return handled;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        AEMouseEvent event = new AEMouseEvent();
        event.source = new AEPoint(screenX, screenY);
        event.size = new AESize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        mouseMove(event);
        // Returning false leaves the move unhandled for libGDX, while a scroll is always reported
        // as handled.
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        AEMouseEvent event = new AEMouseEvent();
        // Only the direction of the vertical scroll is kept: 3.0 gives 1, -0.5 gives -1 and 0
        // gives 0.
        event.scroll = (int) Math.signum(amountY);
        mouseScroll(event);
        return true;
    }
}
