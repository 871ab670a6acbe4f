/*
 * Drives the add-VPN-profile screen through choosing a country on the separate country list
 * screen, checking the state field and saving to ConfigStore. It also covers a permission callback
 * that arrives empty. The country list is built by hand from the intent the add screen started.
 * Its choice comes back through a static field on the add screen, which the add screen copies onto
 * its button again on resume.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import storage.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNAddConfigActivityTest {

    @Test
    public void profileIsAddedWithTheCountryPickedFromTheList() {
        ActivityController<OpenVPNAddConfigActivity> controller = Robolectric.buildActivity(OpenVPNAddConfigActivity.class).setup();
        OpenVPNAddConfigActivity activity = controller.get();

        activity.selectCountryButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenVPNCountryListActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the list activity is
        // built from that intent here.
        OpenVPNCountryListActivity list = Robolectric.buildActivity(OpenVPNCountryListActivity.class, started).setup().get();
        ListView countries = list.countryListView;
        // The list screen offers 247 countries, one row per entry in countryNames.
        assertEquals(247, countries.getAdapter().getCount());
        countries.performItemClick(countries.getAdapter().getView(3, null, countries), 3, 3);
        assertTrue(list.isFinishing());
        // The pick is handed back through the static OpenVPNAddConfigActivity.country rather than
        // a result intent, and the list screen finishes.
        assertEquals(list.countryNames[3], OpenVPNAddConfigActivity.country);

        // The resume copies the static country onto the button's label.
        controller.pause().resume();
        assertEquals(list.countryNames[3], activity.selectCountryButton.getText().toString());
        activity.stateEdit.setText("Office");
        activity.configUrlEdit.setText("http://127.0.0.1/office.ovpn");
        activity.addButton.performClick();

        JSONArray configs = new ConfigStore(activity).getConfigs();
        assertEquals(1, configs.length());
        assertNotNull(configs.optJSONObject(0));
        // One profile is stored and the add screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileWithoutItsStateIsRefused() {
        OpenVPNAddConfigActivity activity = Robolectric.buildActivity(OpenVPNAddConfigActivity.class).setup().get();
        activity.configUrlEdit.setText("http://127.0.0.1/office.ovpn");
        activity.addButton.performClick();

        // With the state left empty the field shows an error, nothing is stored and the screen
        // stays open.
        assertNotNull(activity.stateEdit.getError());
        assertEquals(0, new ConfigStore(activity).getConfigs().length());
        assertFalse(activity.isFinishing());
    }

    // A permission request cancelled or cut short: the system answers with no results, and no picker opens
    @Test
    public void aCancelledPermissionRequestOpensNoPicker() {
        OpenVPNAddConfigActivity activity = Robolectric.buildActivity(OpenVPNAddConfigActivity.class).setup().get();
        // Request code 2 with empty permission and result arrays is the answer the system gives
        // when the request is interrupted.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
