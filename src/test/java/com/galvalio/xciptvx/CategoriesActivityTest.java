package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import database.ChannelRequest;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    @Test
    public void eachNavigationButtonOpensItsScreenOnce() {
        new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "XC", "http://127.0.0.1:1", "user", "pass");
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        while (shadow.getNextStartedActivity() != null) {
        }
        Object[][] buttons = {{home.tvButton, ChannelListActivity.class}, {home.moviesButton, ChannelListActivity.class},
                {home.seriesButton, ChannelListActivity.class}, {home.radioButton, ChannelListActivity.class},
                {home.vodButton, ChannelListActivity.class}, {home.allStreamsButton, ChannelListActivity.class},
                {home.favoritesButton, ChannelListActivity.class}, {home.epgButton, EPGActivityXMLTV.class},
                {home.settingsButton, SettingsMenuActivity.class}, {home.accountsButton, UsersHistoryActivity.class},
                {home.multiscreenButton, MultiScreenActivityEXO.class}, {home.recordsButton, RecordsActivity.class},
                {home.vpnButton, OpenVPNActivity.class}, {home.reminderButton, ProgramRemindersActivity.class},
                {home.searchButton, SearchActivity.class}, {home.sportButton, SportActivity.class},
                {home.updateButton, com.galvalio.xciptvx.updatecontents.XCUpdateContents.class}};
        for (Object[] button : buttons) {
            if (button[0] == home.updateButton) {
                home.preferences.edit().clear().commit(); // no saved source: the default one's (XC) update
            }
            ((ImageButton) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            assertNull(shadow.getNextStartedActivity());
        }
    }
}
