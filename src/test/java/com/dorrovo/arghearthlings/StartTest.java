package com.dorrovo.arghearthlings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheMainMenu() {
        GameHost host = GameHost.start();
        AEMenuViewControllerStack menus = GameHost.get(host.game(), "menuStack");
        AEMenuViewController menu = GameHost.get(host.game(), "menuViewController");
        assertSame(menu, menus.getTopMostViewController());
        List<String> shown = new ArrayList<>();
        for (AEButton button : menu.buttons()) {
            if (button.visible) shown.add(button.getTranslatedCaption());
        }
        System.out.println("Main menu: " + shown);
        assertFalse(menu.buttonWithTag(0x01).visible);
        assertEquals(5, shown.size());
    }
}
