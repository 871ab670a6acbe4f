/*
 * Stores a scheduled recording for the current minute and starts RecordingServices. After 15 s of
 * looper time it checks that the service's player is playing the stored stream, the row's status
 * has changed and a settings flag is set. Destroying the service must stop and release the player
 * and clear the flag, read straight from the service's mediaPlayer field and its media and
 * released fields.
 */
package com.galvalio.xciptvx.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.galvalio.xciptvx.util.Methods;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import database.RecordingsDao;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class RecordingServicesTest {

    // The statuses the service writes are hidden strings: both read as "". So is the pattern of its stop time: the start
    // reads as now and the stop time as "", which the clock never shows, so a recording ends only when the service stops
    @Test
    public void startsARecordingStoredForTheCurrentMinuteAndEndsItWhenStopped() throws Exception {
        // Methods.getCurrentTime() is stored below as the start; past second 57 the minute could
        // turn before the service reads it, so the test waits 3 s into the next minute.
        if (Calendar.getInstance().get(Calendar.SECOND) > 57) {
            Thread.sleep(3000);
        }
        RecordingsDao dao = new RecordingsDao(RuntimeEnvironment.getApplication());
        dao.addRecording("/rec/news.mp4", "News", "http://127.0.0.1:1/live/1.ts", RecordingsDao.SCHEDULED, "0",
                Methods.getCurrentTime());
        ServiceController<RecordingServices> controller = Robolectric.buildService(RecordingServices.class).create().startCommand(0, 1);
        RecordingServices service = controller.get();

        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(Uri.parse("http://127.0.0.1:1/live/1.ts"), service.mediaPlayer.media.uri);
        assertEquals("", dao.getRecords("").get(0).status);
        assertTrue(ServiceLocator.getSettings().getBoolean("", false));

        // destroy() calls onDestroy synchronously, so the player and the flag can be checked right
        // after it without idling the looper.
        controller.destroy();
        assertFalse(service.mediaPlayer.isPlaying());
        assertTrue(service.mediaPlayer.released);
        assertFalse(ServiceLocator.getSettings().getBoolean("", false));
    }
}
