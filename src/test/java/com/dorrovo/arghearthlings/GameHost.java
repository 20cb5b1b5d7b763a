/*
 * Each test builds its host through start, which clears two static singletons, starts the launcher
 * activity, hands libGDX a GL proxy and runs frames for 300 ms so the first screen exists. All
 * later steps go through run: every touch, tap, drag and press dispatches Android motion events to
 * the libGDX view and then draws frames for 20 ms, so the game has reacted before the next
 * assertion. The get helper reads private fields by name, which ties the tests to the program's
 * field names.
 */
package com.dorrovo.arghearthlings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Test host: starts AndroidLauncher under Robolectric as Android does, then drives its frames and
 * touches on the test thread. The GPU is a stand-in: GL calls do nothing, shaders compile and
 * link. Touch points are given in the game's 640 high virtual space.
 */
class GameHost {

    /**
     * Shader and program creation return the id 1, and status queries write 1 at index 0 of the
     * buffer, but only for compile or link status. Every other call returns the zero value of its
     * return type, an empty string for String, and null for void or object types.
     */
    private static final InvocationHandler NO_GPU = (proxy, method, args) -> {
        switch (method.getName()) {
            case "glCreateShader":
            case "glCreateProgram":
                return 1;
            case "glGetShaderiv":
            case "glGetProgramiv":
                if ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS) {
                    ((IntBuffer) args[2]).put(0, 1);
                }
                return null;
        }
        Class<?> type = method.getReturnType();
        return type == int.class ? 0 : type == boolean.class ? false : type == float.class ? 0f : type == String.class ? "" : null;
    };
    /**
     * One handler serves both proxies: GL20 goes into libGDX's graphics, while GL10 is only passed
     * to the surface and frame callbacks.
     */
    static final GL20 GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, NO_GPU);
    static final GL10 GL10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class }, NO_GPU);

    ActivityController<AndroidLauncher> launcher;
    AndroidGraphics graphics;
    View view;

    static GameHost start() {
        // The program's singletons outlive a test in Robolectric's class loader: start afresh.
        set(NSUserDefaults.class, "instance", null);
        set(AEScreen.class, "instance", null);
        // Every media player reports a duration of 1000 ms and no preparation delay, so music can
        // be prepared and started here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameHost host = new GameHost();
        // setup runs the activity through create, start and resume, after which Gdx.graphics and
        // Gdx.app are read below.
        host.launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        host.graphics = (AndroidGraphics) Gdx.graphics;
        host.graphics.setGL20(GL);
        host.view = host.graphics.getView();
        // The surface callback is made by hand with the view's size, since no GL thread makes it
        // here.
        host.graphics.onSurfaceChanged(GL10, host.view.getWidth(), host.view.getHeight());
        host.run(300);
        return host;
    }

    AEGameController game() {
        return (AEGameController) Gdx.app.getApplicationListener();
    }

    /** Draws frames, about 60 a second, for the given time. */
    GameHost run(long millis) {
        // A do-while, so even run(0) draws one frame; each round pauses 16 ms after drawing, which
        // gives about 60 frames a second, fewer when frames are slow.
        long end = System.currentTimeMillis() + millis;
        do {
            graphics.onDrawFrame(GL10);
            // Idling the main looper runs whatever the program has posted to the Android main
            // thread since the last frame.
            shadowOf(Looper.getMainLooper()).idle();
            pause(16);
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Lets time pass for the program and for the host's clock. */
    static void pause(long millis) {
        // Both clocks are advanced: SystemClock for the Android side and the motion events' times,
        // Thread.sleep for System.currentTimeMillis, which AEAppBase uses for long touches and
        // durations.
        SystemClock.sleep(millis);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    GameHost touch(int action, double x, double y) {
        // The inverse of AEAppBase's virtualPoint: on a 1280 pixel high view the factor is 2, so
        // the virtual point (800, 500) is dispatched at (1600, 1000).
        float factor = view.getHeight() / 640f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) x * factor, (float) y * factor, 0));
        return run(20);
    }

    GameHost tap(double x, double y) {
        // Down and up at one place, about 20 ms apart, which is no drag and far below the 600 ms
        // of a long touch.
        return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
    }

    static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // The field is static, so null is passed as the owner.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    GameHost press(AEMenuButtonListViewController view, int tag) {
        // The button's bounds are in virtual space, which is what tap expects.
        AEPoint center = view.buttonWithTag(tag).bounds.center();
        return tap(center.getX(), center.getY());
    }

    GameHost drag(double x0, double y0, double x1, double y1) {
        // The whole drag is a single move event, so the handlers see one jump from the start to
        // the end point.
        return touch(MotionEvent.ACTION_DOWN, x0, y0).touch(MotionEvent.ACTION_MOVE, x1, y1).touch(MotionEvent.ACTION_UP, x1, y1);
    }

    AESession newGame() {
        // After the new game button, 500 ms of frames give the session time to be made before it
        // is read.
        press(get(game(), "menuViewController"), 0x00).run(500);
        return get(game(), "session");
    }

    /** Waits for the session's running script to end, then returns what the speech bubble last said. */
    String said(AESession session) {
        AEScriptRunner runner = get(session, "scriptRunner");
        // Gives up after 100 rounds of 100 ms, about ten seconds, and reads the label even if the
        // script still runs.
        for (int i = 0; i < 100 && runner.isRunning(); i++) run(100);
        return get(get(session, "speechBubble"), "label");
    }

    UIViewController top() {
        // The type argument is given because get's result type can't be inferred for a method call
        // on it.
        return GameHost.<AEMenuViewControllerStack>get(game(), "menuStack").getTopMostViewController();
    }

    AEGame state() {
        return get(game(), "game");
    }

    /** Reads a field of the program's objects that it keeps private. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        // getDeclaredField sees only the class's own fields, so the search walks up the superclass
        // chain and fails with the field's name if none has it.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
