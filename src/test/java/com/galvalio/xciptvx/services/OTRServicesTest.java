/*
 * Starts OTRServices under Robolectric and moves the main looper's clock forward to watch its
 * poll. By 19 s nothing has happened; at 20 s a worker thread writes the preferences key; the next
 * poll gets a new worker. The other tests check that two starts followed by destroy leave no poll
 * to run. They also check that reminders whose programme has started are broadcast once each over
 * two polls, counted against the service's announced field.
 */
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

        // 19 s of looper time is one second short of the poll period, so the key must still be
        // absent; the next second reaches 20 s and starts the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(prefs.contains(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The poll's work runs on workerThread, off the main looper; joining it ensures the key
        // has been written before it is checked.
        service.workerThread.join();
        assertTrue(prefs.contains(""));

        Thread first = service.workerThread;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // A different Thread object after the next 20 s shows that each poll starts its own worker
        // instead of reusing the first.
        assertTrue(service.workerThread != first);
        service.onDestroy();
    }

    @Test
    public void aSecondStartKeepsOneScheduleThatEndsWithTheService() {
        org.robolectric.android.controller.ServiceController<OTRServices> controller =
                Robolectric.buildService(OTRServices.class).create().startCommand(0, 1).startCommand(0, 2);
        OTRServices service = controller.get();
        controller.destroy();
        // The service was destroyed at time 0, so 40 s spans two would-be polls; workerThread
        // still being null means neither start command left a poll that ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(service.workerThread == null);
    }

    @Test
    public void announcesAReminderWhenItsProgrammeStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // one programme starts this minute, the other the next: the polls may cross into the next minute
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
        long now = System.currentTimeMillis();
        for (long start : new long[]{now, now + 60000}) {
            String at = time.format(new java.util.Date(start));
            new cb.ReminderStore(context).addReminder("", "News One", "", "Evening News", at, at, "", "7", "");
        }
        java.util.List<android.content.Intent> told = new java.util.ArrayList<>();
        // Deliveries are posted to the main looper, so told fills only once that looper runs (see
        // the idle after the polls).
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, android.content.Intent intent) {
                        told.add(intent);
                    }
                }, new android.content.IntentFilter(""));
        OTRServices service = Robolectric.buildService(OTRServices.class).create().startCommand(0, 1).get();

        for (int poll = 0; poll < 2; poll++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            service.workerThread.join();
        }
        // Runs the deliveries the polls posted to the main looper; until this point told is empty.
        shadowOf(Looper.getMainLooper()).idle();
        // each reminder that started is told once, though the service polled twice
        assertTrue(!told.isEmpty() && told.size() == service.announced.size());
        service.onDestroy();
    }
}
