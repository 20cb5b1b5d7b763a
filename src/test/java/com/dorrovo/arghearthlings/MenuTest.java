/*
 * Drives the game through a GameHost built for each test instance, since JUnit creates a new
 * instance per test, so every test starts with its own host and controller. Tests press menu
 * buttons by tag, drag sliders and type escape to move between views, then check game state,
 * NSUserDefaults, activities started through Android, a local HTTP server and the pixmap cache.
 * view looks up the named member of the controller through GameHost.
 */
package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The jobs that need no game session: menus, music, and what the program hands Android and the studio's server. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final GameHost host = GameHost.start();
    private final AEGameController game = host.game();

    private <T> T view(String name) {
        return GameHost.get(game, name);
    }

    @Test
    public void settingsChangeTheGameAndAreStored() {
        // press returns something that takes the next press, so the second press acts on the
        // settings view that the first one opened.
        host.press(view("menuViewController"), 0x03).press(view("settingsViewController"), 0);
        AELanguageViewController languages = view("languageViewController");
        assertEquals("i18n_MENU_LOCALE_ENGLISH", languages.buttons().get(0).getCaption());
        host.press(languages, 0);
        // Tag 0 is the English entry, as the caption check shows; choosing it closes the language
        // view and leaves settings on top.
        assertEquals("en", host.state().locale.getLocale());
        assertSame(view("settingsViewController"), host.top());

        host.press(view("settingsViewController"), 2).press(view("appearanceViewController"), AEAppearanceViewController.APPEARANCE_PROGRESS_INDEX);
        assertFalse(host.state().settings.showProgress);

        // Character 27 is escape, used here to step back one view so that settings is pressed
        // again.
        host.game().keyTyped((char) 27);
        host.press(view("settingsViewController"), 3).press(view("volumeViewController"), 1);
        AESliderViewController slider = view("soundViewController");
        assertSame(slider, host.top());
        double y = slider.railsBounds.center().getY();
        // Drags along the rail's vertical centre from its middle to a quarter of its width; the
        // test expects volume 0.2 from that position.
        host.drag(slider.railsBounds.center().getX(), y, slider.railsBounds.origin.getX() + slider.railsBounds.size.getW() * 0.25, y);
        assertEquals(0.2f, game.soundController.soundVolume, 0);

        // Two escapes step back from the sound slider, past the volume view, to settings.
        host.game().keyTyped((char) 27);
        host.game().keyTyped((char) 27);
        host.press(view("settingsViewController"), 1).press(view("speedViewController"), 1);
        slider = view("walkSpeedViewController");
        // Reuses y from the sound slider, so this assumes both rails sit at the same height;
        // dragging to the rail's right end gives walk speed 2.
        host.drag(slider.railsBounds.center().getX(), y, slider.railsBounds.origin.getX() + slider.railsBounds.size.getW(), y);
        assertEquals(2f, host.state().settings.playerSpeed, 0.01);

        // Each fallback differs from the value expected (true against false, 1 against 0.2 or 2,
        // empty against en), so a change that was never stored fails its check.
        NSUserDefaults defaults = NSUserDefaults.sharedInstance();
        assertFalse(defaults.getBoolean("pref_appear_progress", true));
        assertEquals(0.2f, defaults.getFloat("pref_sound_volume", 1), 0);
        assertEquals(2f, defaults.getFloat("pref_player_speed", 1), 0.01);
        assertEquals("en", defaults.getString("pref_game_language", ""));
    }

    @Test
    public void infoOpensAddressesAndTheCast() {
        host.press(view("menuViewController"), 0x04);
        AEInfoViewController info = view("infoViewController");
        String[] expected = {
            "https://www.studio.example/index.html",
            "https://www.studio.example/game/legal.html#inpress",
            "https://www.studio.example/game/legal.html#termsofuse",
            AEConstants.google.reviewLink()};
        // Tags pair by index with the expected addresses; getNextStartedActivity consumes each
        // started activity, so each loop pass reads the one its own press started.
        int[] tags = {0, 2, 3, 5};
        for (int i = 0; i < tags.length; i++) {
            host.press(info, tags[i]);
            assertEquals(expected[i], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }

        host.press(info, 4);
        AECastViewController cast = view("castViewController");
        assertSame(cast, host.top());
        // An upward drag of 500 pixels on the cast must leave a positive height offset.
        host.drag(500, 600, 500, 100);
        assertTrue(GameHost.<Double>get(cast, "heightOffset") > 0);
    }

    @Test
    public void musicStartsAtItsOffsetAndVolume() {
        // The last argument, 500, is checked as the player's start time within 50 after a short
        // run, along with volume 1.
        MusicController music = new ResourceMusicController();
        music.playMusic("theme.mp3", 1000, 1000, 500);
        host.run(20);
        AVAudioPlayer player = music.tracks.get(0).player;
        assertEquals(500, player.getCurrentTime(), 50);
        assertEquals(1f, player.getVolume(), 0);
    }

    @Test
    public void heartbeatPostsToTheServer() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system choose a free loopback port; the handler records user agent and
        // body, then answers 200 with length -1, meaning no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("User-Agent") + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The heartbeat is pointed at this server before resume triggers its post; poll waits
            // up to 10 seconds for it.
            GameHost.<DTHeartbeat>get(game, "heartbeat").url = "http://127.0.0.1:" + server.getAddress().getPort() + "/info.php";
            game.resume();
            String request = received.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("ArghEarthlings/1; "));
            assertTrue(request, request.contains("api=1.3"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void lowAndTrimMemoryReachTheGame() {
        AEPixmapCache cache = AEPixmapCache.instance();
        Pixmap kept = cache.fromTexture("kept", new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888)), true);
        Pixmap old = cache.fromTexture("old", new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888)), false);
        // Ages every entry by 60000 so both count as old; level 20 is Android's UI-hidden trim
        // level, after which only the entry added with true remains, and low memory then drops it
        // too.
        GameHost.<java.util.Map<String, AEPixmapCacheItem>>get(cache, "cache").values().forEach(item -> item.time -= 60000);
        host.launcher.get().onTrimMemory(20);
        host.run(20);
        assertEquals(1, cache.count());
        assertTrue(old.isDisposed() && !kept.isDisposed());
        host.launcher.get().onLowMemory();
        host.run(20);
        assertEquals(0, cache.count());
        assertTrue(kept.isDisposed());
    }

    @Test
    public void playtimeIsKeptAcrossPauseAndResume() throws InterruptedException {
        host.state().metrics.playingDuration = 12;
        // Android's pause waits for the render thread's next frame, which runs the game's pause.
        Thread renderer = new Thread(() -> {
            GameHost.pause(200);
            host.graphics.onDrawFrame(GameHost.GL10);
        });
        renderer.start();
        host.launcher.pause();
        renderer.join();
        // Zeroing the counter between pause and resume shows that the 12 comes back from what
        // pause stored, not from the live field.
        host.state().metrics.playingDuration = 0;
        host.launcher.resume();
        host.run(20);
        assertEquals(12, host.state().metrics.playingDuration, 0.01);
    }
}
