/*
 * Clicks each of the settings menu's four buttons in turn and checks which screen each one starts.
 * The two player buttons both open the player settings screen and differ only in the player extra
 * they pass.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuActivityTest {

    @Test
    public void eachButtonOpensItsSettingsScreen() {
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(menu);
        Object[][] buttons = {{menu.exoButton, PlayerSettingsActivity.class}, {menu.vlcButton, PlayerSettingsActivity.class},
                {menu.parentalButton, ParentalControlActivity.class}, {menu.statusButton, ServiceStatusActivity.class}};
        String[] players = new String[2];
        // getNextStartedActivity consumes the intent, so each iteration reads only the intent
        // produced by its own click.
        for (int i = 0; i < buttons.length; i++) {
            ((Button) buttons[i][0]).performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) buttons[i][1]).getName(), started.getComponent().getClassName());
            // Only the first two entries are player buttons; their extra is collected for the
            // checks after the loop.
            if (i < 2) {
                players[i] = started.getStringExtra(SettingsMenuActivity.PLAYER_EXTRA);
            }
        }
        assertEquals("", players[0]); // the Exo value, a hidden string
        assertEquals("VLC", players[1]);
    }
}
