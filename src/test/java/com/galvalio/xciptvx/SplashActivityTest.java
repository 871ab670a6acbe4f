/*
 * Checks the splash screen's routing: with no stored profile it starts the profiles screen, and
 * once a profile is added it starts the categories screen.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.ChannelRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheProfilesWithoutAProfileAndTheHomeWithOne() {
        assertEquals(UsersHistoryActivity.class.getName(), started().getComponent().getClassName());
        new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "XC", "http://127.0.0.1:1", "user", "pass");
        assertEquals(CategoriesActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Builds a fresh splash activity on each call, so the second call sees the profile added after
     * the first, and returns the intent that activity started.
     */
    private static android.content.Intent started() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }
}
