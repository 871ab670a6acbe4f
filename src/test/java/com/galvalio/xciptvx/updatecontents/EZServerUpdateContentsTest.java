/*
 * Runs the EZServer update screen against a local HTTP server from LocalServer, whose handler
 * records each request path and picks its answer by call count. The first test lets every request
 * succeed and checks the eight paths, two categories each for live, VOD and series, and the
 * setting read back at 0. The second fails every request after the key and checks that the screen
 * still finishes with that setting at 0. Both tests pump real background work and the main looper
 * together until the activity finishes.
 */
package com.galvalio.xciptvx.updatecontents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvalio.xciptvx.encryption.Encrypt;
import com.galvalio.xciptvx.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import database.ChannelDao;
import database.ChannelRequest;
import locator.ServiceLocator;

// The EZServer paths, delimiters and field names are hidden strings (""): the key is fetched from the address
// with "null" after it (no key stored yet), every list from the address with the key (sent encoded) after it;
// each answer splits into its characters, so each character of a category list is stored as one category (the
// stream rows, which need a second field, are none)
@RunWith(RobolectricTestRunner.class)
public class EZServerUpdateContentsTest {

    @Test
    public void storesWhatTheServerReturnedThenFinishes() throws Exception {
        // Filled on the server's thread; the test reads it only after the activity has finished.
        List<String> requested = new ArrayList<>();
        HttpServer server = LocalServer.serve(exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // The first answer is the key "key1" run through Encrypt, and "key1" then appears as
            // the path of every later request, each of which gets "ab".
            return (requested.size() == 1 ? Encrypt.encrypt("key1") : "ab").getBytes();
        });
        try {
            new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("", "ezserver",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", "user", "pass");

            // get() before setup() keeps a handle on the activity, since setup() runs create
            // through resume, where the update may already begin.
            ActivityController<EZServerUpdateContents> controller = Robolectric.buildActivity(EZServerUpdateContents.class);
            EZServerUpdateContents activity = controller.get();
            controller.setup();
            // Up to 200 rounds: a 25 ms real sleep lets the network work advance, then 100 ms of
            // looper time runs what it posted back, so about 5 s of real time at most before the
            // assert.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(activity.isFinishing());
            // Eight requests in all: one key fetch, then seven list fetches carrying the key.
            assertEquals(List.of("/null", "/key1", "/key1", "/key1", "/key1", "/key1", "/key1", "/key1"), requested);
            ChannelDao dao = new ChannelDao(activity);
            assertEquals(List.of(2L, 2L, 2L), List.of(dao.getCategoryCount(ChannelDao.LIVE),
                    dao.getCategoryCount(ChannelDao.VOD), dao.getCategoryCount(ChannelDao.SERIES)));
            assertEquals(0, ServiceLocator.getSettings().getInt(""));
        } finally {
            server.stop(0);
        }
    }

    // The server gives the key, then drops every later request: no list comes, no movie category either
    @Test
    public void noMovieCategoryStillEndsTheUpdate() throws Exception {
        List<String> requested = new ArrayList<>();
        HttpServer server = LocalServer.serve(exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            if (requested.size() > 1) {
                throw new IllegalStateException("server error");
            }
            return Encrypt.encrypt("key1").getBytes();
        });
        try {
            new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("", "ezserver",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", "user", "pass");

            EZServerUpdateContents activity = Robolectric.buildActivity(EZServerUpdateContents.class).setup().get();
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(activity.isFinishing());
            assertEquals(0, ServiceLocator.getSettings().getInt(""));
        } finally {
            server.stop(0);
        }
    }
}
