/*
 * Tests the player settings screen for both engines. The intent extra decides which settings group
 * shows, and update writes the choices to the app preferences. A fresh instance restores them,
 * reset selects the defaults and cancel closes the screen.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvalio.xciptvx.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsActivityTest {

    // The player extra's name and the Exo value are hidden strings: both read as ""
    private PlayerSettingsActivity open(String player) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerSettingsActivity.class);
        intent.putExtra("", player);
        return Robolectric.buildActivity(PlayerSettingsActivity.class, intent).setup().get();
    }

    /**
     * Only the key's presence is checked, not its value.
     */
    private boolean saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).contains("");
    }

    @Test
    public void exoSettingsAreSavedRestoredAndReset() {
        PlayerSettingsActivity activity = open("");
        assertEquals(View.VISIBLE, activity.exoHolderLayout.getVisibility());
        assertEquals(View.GONE, activity.vlcHolderLayout.getVisibility());
        // Before anything is saved, the 10-second radio is unchecked.
        assertFalse(activity.exo10secRadio.isChecked());

        activity.updateExoButton.performClick();
        assertTrue(saved());

        // A new instance reads what update saved with no choices made: 10 s and subtitles on.
        PlayerSettingsActivity reopened = open("");
        assertTrue(reopened.exo10secRadio.isChecked());
        assertTrue(reopened.exoSubtitlesYesRadio.isChecked());

        // Reset checks 40 s, fill zoom and volume 90 and unchecks 10 s.
        reopened.exoResetButton.performClick();
        assertTrue(reopened.exo40secRadio.isChecked());
        assertTrue(reopened.exoZoomFillRadio.isChecked());
        assertTrue(reopened.exoVol90Radio.isChecked());
        assertFalse(reopened.exo10secRadio.isChecked());

        reopened.exoCancelButton.performClick();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void vlcSettingsAreSavedRestoredAndReset() {
        PlayerSettingsActivity activity = open("VLC");
        assertEquals(View.VISIBLE, activity.vlcHolderLayout.getVisibility());
        assertEquals(View.GONE, activity.exoHolderLayout.getVisibility());
        assertFalse(activity.hwYesVlcRadio.isChecked());

        activity.updateVlcButton.performClick();
        assertTrue(saved());

        // Saving with no choices made gives 1 s and hardware decoding on for VLC; reset then
        // selects 15 s, fill zoom and volume 90.
        PlayerSettingsActivity reopened = open("VLC");
        assertTrue(reopened.vlc1secRadio.isChecked());
        assertTrue(reopened.hwYesVlcRadio.isChecked());

        reopened.vlcResetButton.performClick();
        assertTrue(reopened.vlc15secRadio.isChecked());
        assertTrue(reopened.zoomFillVlcRadio.isChecked());
        assertTrue(reopened.vlcVol90Radio.isChecked());
        assertFalse(reopened.vlc1secRadio.isChecked());

        reopened.vlcCancelButton.performClick();
        assertTrue(reopened.isFinishing());
    }
}
