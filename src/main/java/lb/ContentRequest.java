/*
 * Queues one panel download per constructor call and stores what comes back. pending is raised in
 * the constructor before the task is queued and lowered in a finally. It therefore reaches 0 only
 * when every queued request has ended, failed ones included. store finds a category's kind from
 * streams already stored, so categories fetched before their streams fall back to live.
 */
package lb;

import android.content.Context;

import database.ChannelDao;
import network.ApiClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

// One request of the panel update, run in the order made, one after another, off the main thread. The tags and
// the request paths are hidden, so what it got is stored by what the answer holds: streams by their own type
// (live, movie, or a series by its series_id), categories under the kind of the streams stored in them (live when
// none is). An answer replaces what was stored of its kind. pending counts the requests not yet answered.
public class ContentRequest {

    /**
     * A single worker thread: requests run strictly in the order made, so one answer's clear and
     * insert never overlap another's.
     */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();
    /**
     * volatile so UpdateTask on the main thread sees the latest count; changes still take the
     * class lock, since ++ and -- are not atomic.
     */
    public static volatile int pending;

    public ContentRequest(Context context, ContentRequestListener listener, String tag, String url) {
        ChannelDao dao = new ChannelDao(context.getApplicationContext());
        synchronized (ContentRequest.class) {
            pending++;
        }
        QUEUE.execute(() -> {
            try {
                store(dao, new ApiClient().get(url));
            } finally {
                synchronized (ContentRequest.class) {
                    pending--;
                }
            }
        });
    }

    private static void store(ChannelDao dao, String body) {
        JSONArray items;
        try {
            items = new JSONArray(body);
        } catch (Exception e) {
            return; // no answer, or not a list
        }
        JSONObject first = items.optJSONObject(0);
        // An empty list returns here, so the data already stored for that kind is kept.
        if (first == null) {
            return;
        }
        // series_id is tested first, so an item holding both it and stream_id is stored as a
        // series; categories are tested last.
        if (first.has("series_id")) {
            dao.clear("streams", ChannelDao.SERIES);
            dao.insertSeries(items);
        } else if (first.has("stream_id")) {
            // Example: stream_type "movie" stores as VOD; "live", any other value or none stores
            // as live.
            String kind = "movie".equals(first.optString("stream_type")) ? ChannelDao.VOD : ChannelDao.LIVE;
            dao.clear("streams", kind);
            dao.insertStreams(kind, items);
        } else if (first.has("category_id")) {
            String kind = null;
            // Stops at the first category whose id gives a kind; an entry that is not an object is
            // looked up with an empty id.
            for (int i = 0; kind == null && i < items.length(); i++) {
                kind = dao.getStreamKind(items.optJSONObject(i) == null ? "" : items.optJSONObject(i).optString("category_id"));
            }
            kind = kind == null ? ChannelDao.LIVE : kind;
            dao.clear("categories", kind);
            dao.insertCategories(kind, items);
        }
    }
}
