/*
 * Tests the channel list, the series screen, the player's next-episode button and the sport screen
 * against stored rows. Rows go into the database through ChannelDao before a screen is built, and
 * AsyncTasks run inline so one idle() finishes loading. Stream addresses are built from the
 * profile, as the asserted URLs show: the server, then /live/ or /series/, user, password, and the
 * id with its extension. openFirst builds a new list per kind and returns the intent its first
 * item starts.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;


import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import database.ChannelDao;
import database.ChannelRequest;

@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {

    @Test
    public void listsTheCategoriesAndOpensTheChosenItem() throws Exception {
        // Nothing listens on this port; only the profile's values are used, to build the expected
        // stream URLs.
        new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "XC", "http://127.0.0.1:1", "user", "pass");
        ChannelDao dao = new ChannelDao(RuntimeEnvironment.getApplication());
        // Two live categories and three streams: stream 11 in category 1, streams 21 and 22 in
        // category 2.
        dao.insertLiveCategories(new JSONArray("[{category_id: '1', category_name: 'News'}, {category_id: '2', category_name: 'Sport'}]"));
        dao.insertLiveStreams(new JSONArray("[{stream_id: '11', name: 'World News', category_id: '1'},"
                + " {stream_id: '21', name: 'Match', category_id: '2'}, {stream_id: '22', name: 'Race', category_id: '2'}]"));
        dao.insertVodCategories(new JSONArray("[{category_id: '5', category_name: 'Films'}]"));
        dao.insertStreams(ChannelDao.VOD, new JSONArray("[{stream_id: '51', name: 'Film', category_id: '5', container_extension: 'mp4'}]"));
        dao.insertSeriesCategories(new JSONArray("[{category_id: '7', category_name: 'Shows'}]"));
        dao.insertSeries(new JSONArray("[{series_id: '71', name: 'Show', category_id: '7'}]"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ChannelListActivity.categoryListView.getAdapter().getCount()); // favourites, all, News, Sport
        // Before any category is chosen, all three live streams are listed.
        assertEquals(3, list.itemListView.getAdapter().getCount());
        // Positions run favourites 0, all 1, News 2, Sport 3, so position 3 is Sport, which holds
        // streams 21 and 22.
        ChannelListActivity.categoryListView.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.itemListView.getAdapter().getCount());
        // Position 1 in the Sport list is stream 22, which gives the URL ending "22.ts".
        list.itemListView.performItemClick(null, 1, 1);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayStreamEPGActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/live/user/pass/22.ts", play.getStringExtra("streamurl"));

        assertEquals(MovieInfoActivity.class.getName(), openFirst("VOD").getComponent().getClassName());
        Intent series = openFirst("SERIES");
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("71", series.getStringExtra("series_id"));

        // The sport screen: the channels of the category named Sport, a tap plays one
        SportActivity sport = Robolectric.buildActivity(SportActivity.class).setup().get();
        // The two channels are streams 21 and 22, taken from the same stored rows as the list
        // above.
        assertEquals(2, sport.channelList.getAdapter().getCount());
        sport.channelList.performItemClick(null, 1, 1);
        assertEquals("http://127.0.0.1:1/live/user/pass/22.ts", shadowOf(sport).getNextStartedActivity().getStringExtra("streamurl"));
    }

    // The series' episodes come from the panel's series info for it; the chosen one plays
    @Test
    public void listsTheSeriesEpisodesFromTheServerAndPlaysTheChosenOne() throws Exception {
        // A one-slot array that the server thread can write through.
        String[] asked = new String[1];
        HttpServer server = LocalServer.serve(exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            // Season "1" holds two episodes: 711 with extension mp4 and 712 with extension mkv.
            byte[] body = ("{\"episodes\": {\"1\": [{\"id\": \"711\", \"season\": \"1\", \"episode_num\": \"1\", \"title\": \"Pilot\","
                    + " \"container_extension\": \"mp4\", \"direct_source\": \"\"}, {\"id\": \"712\", \"season\": \"1\","
                    + " \"episode_num\": \"2\", \"title\": \"Next\", \"container_extension\": \"mkv\", \"direct_source\": \"\"}]}}").getBytes();
            return body;
        });
        try {
            // The address ends with "/", and the stream path adds another, which gives the double
            // slash the assertions expect.
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/"; // the request's hidden joins read as ""
            new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("Home", "XC", address, "user", "pass");
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Intent series = new Intent().putExtra("series_id", "71").putExtra("name", "Show");
            SeriesActivity episodes = Robolectric.buildActivity(SeriesActivity.class, series).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The path is the user, the password and the series id 71, run together.
            assertEquals("/userpass71", asked[0]);
            assertEquals(2, episodes.episodeList.getAdapter().getCount());
            // Position 0 is episode 711.
            episodes.episodeList.performItemClick(null, 0, 0);
            Intent play = shadowOf(episodes).getNextStartedActivity();
            assertEquals(address + "/series/user/pass/711.mp4", play.getStringExtra("streamurl"));

            // The player is built from the intent the tap started, so it gets the same extras.
            PlayStreamEPGActivity player = Robolectric.buildActivity(PlayStreamEPGActivity.class, play).setup().get();
            assertEquals(Uri.parse(address + "/series/user/pass/711.mp4"), player.player.mediaSource.getMediaItem().localConfiguration.uri);
            assertTrue(player.player.getPlayWhenReady());
            // Moving to the next episode changes both the id (711 to 712) and the container (mp4
            // to mkv) in the prepared URI.
            player.nextEpisodeButton.performClick();
            assertEquals(Uri.parse(address + "/series/user/pass/712.mkv"), player.player.mediaSource.getMediaItem().localConfiguration.uri);
        } finally {
            server.stop(0);
        }
    }

    // The kind's list (the home's extra), its first category's first item chosen
    private static Intent openFirst(String kind) {
        // Each call builds a new list, so one kind's state does not carry into another kind.
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, new Intent().putExtra("", kind)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list.itemListView.performItemClick(null, 0, 0);
        return shadowOf(list).getNextStartedActivity();
    }
}
