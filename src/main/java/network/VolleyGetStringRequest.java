/*
 * Building the object starts the request. A new thread opens the URL, reads the whole body, then
 * posts the outcome to the main looper. There a 2xx status goes to onChannelSelected and anything
 * else to onFailureJson, and in both cases onRequestFinished follows.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listeners.ChannelSelectListener;

/** An HTTP GET on a background thread; the body (or the failure) goes to the listener on the main thread. */
public class VolleyGetStringRequest {

    public VolleyGetStringRequest(Context context, ChannelSelectListener listener, String tag, String url) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Stays -1 when the connection fails before any status arrives, so such failures reach
            // onFailureJson with -1 and the exception text.
            int code = -1;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                code = connection.getResponseCode();
                // Statuses of 400 and up carry their body on the error stream, which can be null,
                // hence the check below.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) in.transferTo(out);
                connection.disconnect();
                body = out.toString("UTF-8");
            } catch (Exception e) {
                body = String.valueOf(e);
            }
            // Copies into effectively final locals so the posted lambda can capture them.
            int status = code;
            String text = body;
            main.post(() -> {
                if (status >= 200 && status < 300) {
                    listener.onChannelSelected(text, tag);
                } else {
                    listener.onFailureJson(status, text, tag);
                }
                listener.onRequestFinished();
            });
        }).start();
    }
}
