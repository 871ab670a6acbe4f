/*
 * Runs the XC update screen twice against a local server that replays six JSON answers in turn,
 * then checks what ChannelDao holds. It checks the live and series category names and one series
 * row's id and icon. After the second run it checks that rows were replaced rather than added.
 * update() builds a fresh activity, sets it up and pumps the looper until the info text shows the
 * completed string.
 */
package com.galvalio.xciptvx.updatecontents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvalio.xciptvx.LocalServer;
import com.galvalio.xciptvx.R;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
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

// The panel's paths are hidden strings (""), so all six requests go to the profile's address with the user and
// password after it; the server answers them in the order the update sends them. The hidden charset also makes
// the screen call finish() at once, so the end shows in the counts, the completed text and the busy flag back at 0
@RunWith(RobolectricTestRunner.class)
public class XCUpdateContentsTest {

    @Test
    public void storesWhatThePanelReturnedThenEnds() throws Exception {
        // Three answers list one item each (a live stream, a movie, a series); the fourth is an
        // empty object rather than a list, and the last lists category 9 before 3.
        String[] answers = {
                "[{\"stream_id\":\"11\",\"name\":\"One\",\"stream_type\":\"live\",\"category_id\":\"1\"}]",
                "[{\"category_id\":\"1\",\"category_name\":\"News\"}]",
                "[{\"stream_id\":\"21\",\"name\":\"Film\",\"stream_type\":\"movie\",\"category_id\":\"2\"}]",
                "{}",
                "[{\"series_id\":\"31\",\"name\":\"Show\",\"cover\":\"show.png\",\"category_id\":\"3\"}]",
                "[{\"category_id\":\"9\",\"category_name\":\"Empty\"},{\"category_id\":\"3\",\"category_name\":\"Drama\"}]"};
        List<String> requested = new ArrayList<>();
        HttpServer server = LocalServer.serve(exchange -> {
            // The body is picked before the path is added, so request n (counting from 0) gets
            // answers[n % 6]; request 6, the second run's first, gets answers[0] again.
            byte[] body = answers[requested.size() % answers.length].getBytes();
            requested.add(exchange.getRequestURI().getPath());
            return body;
        });
        try {
            new ChannelRequest(RuntimeEnvironment.getApplication()).addProfile("", "xc",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/", "user", "pass");

            XCUpdateContents activity = update();
            assertEquals(List.of("/userpass", "/userpass", "/userpass", "/userpass", "/userpass", "/userpass"), requested);
            ChannelDao dao = new ChannelDao(activity);
            assertEquals("News", dao.getLiveCategories().get(0).name);
            // Drama is at index 1: category 9, which no series uses, is kept ahead of it.
            assertEquals("Drama", dao.getSeriesCategories().get(1).name);
            HashMap<String, String> series = dao.getCategoryStreams(ChannelDao.SERIES, "").get(0);
            // The series answer's series_id and cover are read back as stream_id and icon.
            assertEquals(List.of("31", "show.png"), List.of(series.get("stream_id"), series.get("icon")));
            assertEquals(0, ServiceLocator.getSettings().getInt(""));

            // A second update replaces what the first stored
            activity = update();
            assertEquals(12, requested.size());
            assertEquals(List.of("1", "1", "1"), List.of(activity.tvStatus.getText().toString(),
                    activity.vodStatus.getText().toString(), activity.seriesStatus.getText().toString()));
            // Adding on top of the first run's rows would give 2 and 4 here.
            assertEquals(List.of(1, 2), List.of(dao.getLiveCategories().size(), dao.getSeriesCategories().size()));
        } finally {
            server.stop(0);
        }
    }

    private static XCUpdateContents update() throws InterruptedException {
        ActivityController<XCUpdateContents> controller = Robolectric.buildActivity(XCUpdateContents.class);
        XCUpdateContents activity = controller.get();
        controller.setup();
        // 200 rounds of a 25 ms real sleep plus 100 ms of looper time, about 5 s real at most; the
        // activity is returned even if the text never shows, leaving the asserts to fail.
        for (int i = 0; i < 200 && !activity.getString(R.string.xc_completed).equals(activity.infoText.getText().toString()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }
}
