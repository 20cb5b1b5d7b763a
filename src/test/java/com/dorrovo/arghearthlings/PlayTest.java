/*
 * Plays scripted game data through a GameHost: newGame opens the first scene, taps at screen
 * points walk, talk, pick up and use items, and run advances the game before the asserts read the
 * scene, inventory, music and open views. The session field is set by newGame, or reread after
 * loading a savegame or demo, and scene and said read it, so each test must start or load a game
 * before calling them. The debug mode property is set once for the class and cleared afterwards,
 * so classes run later do not see it.
 */
package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Plays the game data: a new game, its two scenes, the inventory, the menu, the demo and the cast. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private final GameHost host = GameHost.start();

    @BeforeClass
    public static void debugMode() {
        System.setProperty("mode", "debug");
    }

    @AfterClass
    public static void releaseMode() {
        System.clearProperty("mode");
    }

    /**
     * Field initialisers run in order, so host exists before this lookup.
     */
    private final AEMenuViewController menu = GameHost.get(host.game(), "menuViewController");
    private AESession session;

    private AESession newGame() {
        return session = host.newGame();
    }

    private AEScene scene() {
        return GameHost.get(session, "scene");
    }

    private String said() {
        return host.said(session);
    }

    /**
     * Returns the file of the most recently added track; with no track started, the get throws.
     */
    private String music() {
        List<Track> tracks = host.game().musicController.tracks;
        return tracks.get(tracks.size() - 1).filename;
    }

    @Test
    public void newGameOpensTheSceneWhereATapWalks() {
        newGame();
        assertEquals("900-test", scene().sceneName);
        assertNull(host.top());
        assertEquals("game-house.mp3", music());
        // A tap that starts a walk shows the feet icon; after run(1500) the player stands near x
        // 780, within 30, at zoom 0.5.
        host.tap(800, 500);
        assertTrue(touchIcon().contains("Feet"));
        host.run(1500);
        assertEquals(780, session.player.getLocation().getX(), 30);
        assertEquals(0.5, session.player.getZoom(), 0.01);
        // While the element at 200,280 is answering, a further tap shows the sandclock icon and
        // the status gears.
        host.tap(200, 280).tap(800, 500);
        assertTrue(touchIcon().contains("sandclock"));
        assertTrue(GameHost.<AEStatusGears>get(session, "gears").isVisible());
    }

    private String touchIcon() {
        return GameHost.get(GameHost.get(session, "touchpoint"), "currentImage").toString();
    }

    @Test
    public void ratingRunsAfterItsDelayInAGame() {
        // Set before newGame; the review must not have run at once, but must have run by
        // run(1200).
        GameHost.<DTDeviceConfig>get(host.game(), "deviceConfig").inAppRatingTimeout = 1;
        newGame();
        assertFalse(reviewed());
        host.run(1200);
        assertTrue(reviewed());
    }

    private static boolean reviewed() {
        // Searches Robolectric's captured log for the fake review's finish message.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("In-app FAKE review finished."));
    }

    @Test
    public void idleActionRunsWhileNoScriptRuns() {
        newGame();
        host.run(1000);
        // After run(1000) with no tap, the idle action has set the body limb of object3 to half
        // opacity.
        assertEquals(0.5f, scene().findElementNamed("902-test-object3").rootLimb.findLimbNamed("body").opacity, 0);
    }

    @Test
    public void elementsTalkAndGiveAnItemThatIsDescribedAndUsed() {
        newGame();
        host.tap(200, 280);
        assertEquals("Maybe it's worth a closer look...", said());
        // Tapping object2 hides it and makes the key visible in the inventory.
        host.tap(568, 280).run(100);
        AEInventory inventory = GameHost.get(session, "inventory");
        assertTrue(inventory.findInventoryElementNamed("inventory-key").isVisible());
        assertTrue(scene().findElementNamed("902-test-object2").isHidden());
        // Two taps on the inventory key describe it.
        host.tap(140, 590).tap(140, 590);
        assertEquals("This is a key.", said());
        AEScreenLine progress = GameHost.get(session, "progressLine");
        assertEquals("", progress.getString());
        // Selecting the key and then tapping the element uses it; progress goes from empty to 100
        // % and the cast opens, scrolling by itself.
        host.tap(140, 590).tap(200, 280);
        assertEquals("Okey-dokey!", said());
        assertEquals("100 %", progress.getString());
        AECastViewController cast = GameHost.get(host.game(), "castViewController");
        assertSame(cast, host.top());
        assertTrue(cast.autoScroll);
        // Speed 2500 ends the cast within run(500); the static field is set back to 25 for later
        // tests, and the game then shows the info view with no session.
        AECastViewController.CAST_SCROLL_SPEED = 2500;
        host.run(500);
        AECastViewController.CAST_SCROLL_SPEED = 25;
        assertSame(GameHost.get(host.game(), "infoViewController"), host.top());
        assertNull(GameHost.get(host.game(), "session"));
        host.run(100);
        assertTrue(reviewed());
    }

    @Test
    public void doorLeadsToTheSecondSceneWithItsMusicAndBack() {
        newGame();
        // The element at 960,280 leads to scene 901 with the player at x 200 and the cave music;
        // the one at 840,280 leads back, to x 900 with the house music.
        host.tap(960, 280).run(1200);
        assertEquals("901-test", scene().sceneName);
        assertEquals(200, session.player.getLocation().getX(), 0);
        assertEquals("game-cave.mp3", music());
        host.tap(840, 280).run(100);
        assertEquals("900-test", scene().sceneName);
        assertEquals(900, session.player.getLocation().getX(), 0);
        assertEquals("game-house.mp3", music());
    }

    @Test
    public void savegameIsListedLoadedAndDeleted() {
        newGame();
        host.tap(568, 280);
        said();
        // The disk at 50,590 opens the menu, and tag 1 returns to the game, as the last menu test
        // shows.
        host.tap(50, 590).press(menu, 0x01).tap(200, 280);
        said();
        AEPoint place = session.player.getLocation();
        // Tag 5 opens the savegame list, which must hold one entry with total progress 1.
        host.tap(50, 590).press(menu, 0x05);
        AESaveGameViewController list = GameHost.get(host.game(), "saveGameViewController");
        assertSame(list, host.top());
        AEGameSavegame saved = host.state().savegames.get(0);
        assertEquals(1, host.state().savegames.size());
        assertEquals(saved.name, list.rows.get(0).element.caption);
        assertEquals(1, saved.totalProgress);
        AEPoint row = list.rows.get(0).element.bounds.center();
        AESession played = session;
        // Loading replaces the session, so it is reread; the old one must have no loaded assets,
        // and the key and the player's x, within 1, come back.
        host.tap(row.getX(), row.getY()).run(500);
        session = GameHost.get(host.game(), "session");
        assertEquals(0, GameHost.<AssetManager>get(played, "assetManager").getLoadedAssets());
        assertNull(host.top());
        assertTrue(GameHost.<AEInventory>get(session, "inventory").findInventoryElementNamed("inventory-key").isVisible());
        assertEquals(place.getX(), session.player.getLocation().getX(), 1);

        host.tap(50, 590).press(menu, 0x05);
        // The list object is reused; deleting asks for confirmation on the top view, and yes
        // removes the row and the savegame's file.
        AEPoint delete = list.rows.get(0).delete.bounds.center();
        host.tap(delete.getX(), delete.getY());
        AEPoint yes = GameHost.<AEButton>get(host.top(), "yesButton").bounds.center();
        host.tap(yes.getX(), yes.getY());
        assertTrue(list.rows.isEmpty());
        assertFalse(DTFiles.userResource(saved.id).exists());
    }

    @Test
    public void diskOpensTheMenuAndContinueGoesBack() {
        newGame();
        host.tap(50, 590);
        assertSame(menu, host.top());
        host.press(menu, 0x01);
        assertNull(host.top());
        assertSame(session, GameHost.get(host.game(), "session"));
    }

    @Test
    public void demoReplaysItsTouches() {
        host.press(menu, 0x02);
        AEDemosViewController demos = GameHost.get(host.game(), "demosViewController");
        AEPoint row = demos.rows.get(0).element.bounds.center();
        host.tap(row.getX(), row.getY()).run(500);
        session = GameHost.get(host.game(), "session");
        assertTrue(session.autopilot.active);
        AECastViewController cast = GameHost.get(host.game(), "castViewController");
        // Waits at most 200 steps of 100 for the demo's autopilot to reach the cast, where
        // progress must read 100 %.
        for (int i = 0; i < 200 && host.top() != cast; i++) host.run(100);
        assertSame(cast, host.top());
        assertEquals("100 %", GameHost.<AEScreenLine>get(session, "progressLine").getString());
    }
}
