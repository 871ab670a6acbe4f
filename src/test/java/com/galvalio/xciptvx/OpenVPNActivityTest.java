/*
 * Checks that the VPN profile screen lists the profile names held in ConfigStore and launches the
 * add screen from its button. It also checks that the screen picks up a profile stored while it
 * was in the background after a pause and resume.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import storage.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNActivityTest {

    @Test
    public void listsTheStoredProfilesAndOpensTheAddScreen() throws Exception {
        ConfigStore store = new ConfigStore(RuntimeEnvironment.getApplication());
        // Each JSON object is one profile, with its display name under a key that reads as "".
        store.addConfigs(new JSONArray("[{'': 'Office'}]"), RuntimeEnvironment.getApplication());
        ActivityController<OpenVPNActivity> controller = Robolectric.buildActivity(OpenVPNActivity.class).setup();
        OpenVPNActivity vpn = controller.get();
        assertEquals(1, vpn.profileList.getAdapter().getCount());
        assertEquals("Office", vpn.profileList.getAdapter().getItem(0));

        vpn.addButton.performClick();
        assertEquals(OpenVPNAddConfigActivity.class.getName(), shadowOf(vpn).getNextStartedActivity().getComponent().getClassName());
        store.addConfigs(new JSONArray("[{'': 'Home'}]"), vpn);
        // Pausing and resuming makes the screen reload its list, so the profile stored meanwhile
        // appears as the second row.
        controller.pause().resume();
        assertEquals("Home", vpn.profileList.getAdapter().getItem(1));
    }
}
