package com.galvalio.xciptvx.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galvalio.xciptvx.util.Config;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The check-in's address, answer fields and broadcast action are hidden strings (""), so the request never
// reaches a server here: what runs is the 20 s poll, which first records the time of the check-in
@RunWith(RobolectricTestRunner.class)
public class OTRServicesTest {

    @Test
    public void checksInEveryTwentySeconds() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        OTRServices service = Robolectric.buildService(OTRServices.class).create().startCommand(0, 1).get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(prefs.contains(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service.workerThread.join();
        assertTrue(prefs.contains(""));

        Thread first = service.workerThread;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(service.workerThread != first);
        service.onDestroy();
    }
}
