/*
 * Starts the game under Robolectric through GameHost and checks what start-up shows and reads: the
 * main menu on top of the menu stack, settings taken from SharedPreferences, and the refusal of a
 * language that has no pack. Each preference is written with commit before GameHost.start, so it
 * is already stored when start-up reads it.
 */
package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheMainMenu() {
        GameHost host = GameHost.start();
        AEMenuViewControllerStack menus = GameHost.get(host.game(), "menuStack");
        AEMenuViewController menu = GameHost.get(host.game(), "menuViewController");
        // Identity check: the stack's top must be this exact controller, not just an equal one.
        assertSame(menu, menus.getTopMostViewController());
        List<String> shown = new ArrayList<>();
        for (AEButton button : menu.buttons()) {
            // Only visible buttons are counted; hidden ones such as tag 0x01 are left out.
            if (button.visible) shown.add(button.getTranslatedCaption());
        }
        System.out.println("Main menu: " + shown);
        assertFalse(menu.buttonWithTag(0x01).visible);
        // Five visible captions on a fresh start.
        assertEquals(5, shown.size());
    }

    @Test
    public void storedSettingsAreReadAtStart() {
        // commit writes synchronously and returns only once the values are stored, so they exist
        // before the game starts on the next line.
        preferences().putFloat("pref_sound_volume", 0.5f).putBoolean("pref_appear_playtime", true).commit();
        AEGameController game = GameHost.start().game();
        AEGame state = GameHost.get(game, "game");
        assertEquals(0.5f, game.soundController.soundVolume, 0);
        assertTrue(state.settings.showPlaytime);
    }

    /**
     * Passes only if start-up throws AENotImplementedException.
     */
    @Test(expected = AENotImplementedException.class)
    public void storedLanguageWithoutPackIsRefused() {
        preferences().putString("pref_game_language", "xx").commit();
        GameHost.start();
    }

    private static SharedPreferences.Editor preferences() {
        // The same preference file and private mode the game is expected to read at start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.dorrovo.arghearthlings", Context.MODE_PRIVATE).edit();
    }
}
