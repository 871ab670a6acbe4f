/*
 * The constructor starts a thread that sends a GET with an Accept: application/json header, reads
 * the whole body and hands it to answer, which posts to the main looper of the given context.
 * There onResult always comes first. A status of 400 or more, or a body that is not a JSON object,
 * then goes to onLog; a parsed object goes to onJsonLog and then onJsonResult. An exception on the
 * worker thread skips onResult and reports only through onLog.
 */
package requests;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import callbacks.RequestCallback;

// Fetches a JSON document off the main thread and hands the answer to the listener on the main thread
public final class JsonRequest {

    public <T extends RequestCallback & ChannelSelectListener> JsonRequest(Context context, final T listener,
            final String url, final String tag) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 0, so failures before a response code (bad URL, no connection) report
                // 0 to onLog.
                int status = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty("Accept", "application/json");
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // in is null when there is no error stream; read returns -1 at the end of the
                    // body, which ends the loop.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    connection.disconnect();
                    answer(handler, listener, status, url, tag, body.toString("UTF-8"));
                } catch (Exception e) {
                    // Copies status into a final local because the anonymous Runnable cannot
                    // capture a variable that is reassigned.
                    final int code = status;
                    final String error = String.valueOf(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLog(code, url, error);
                        }
                    });
                }
            }
        }).start();
    }

    private static <T extends RequestCallback & ChannelSelectListener> void answer(Handler handler, final T listener,
            final int status, final String url, final String tag, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(status, url, body);
                if (status >= 400) {
                    listener.onLog(status, url, body);
                    return;
                }
                // A 200 body such as [1] fails here as a JSON array and is logged with status 200
                // instead of reaching onJsonResult.
                try {
                    listener.onJsonLog(new JSONObject(body), url);
                    listener.onJsonResult(body, tag);
                } catch (JSONException e) {
                    listener.onLog(status, url, body);
                }
            }
        });
    }
}
