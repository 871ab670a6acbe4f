/*
 * The constructor does the work itself: it starts a new thread per request and returns at once, so
 * creating the object sends the request. The thread strips the Encrypt layers and sends Basic
 * credentials. It then hands back either the parsed JSON object or a status and message. Results
 * reach the callback through a Handler on the main looper, with exactly one callback call per
 * request.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.galvalio.xciptvx.encryption.Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

// A JSON request to the profile's server with its credentials, sent off the main thread. Callers hand the address
// and credentials with the layers of Encrypt they put on: none (plain, MovieInfoActivity), one (as stored,
// SessionManager) or two (encrypted once more, OTRUpdateContents); those layers are taken off before sending.
// method 0 is GET, else POST with the body. The callback answers on the main thread.
public class ApiRequest {

    // The address and credentials plain
    public ApiRequest(int method, Context context, RequestCallback callback, String tag, String url, JSONObject body,
                      String username, String password) {
        // Plain values, so no layer is taken off.
        this(method, context, callback, tag, url, body, username, password, 0);
    }

    public ApiRequest(int method, Context context, RequestCallback callback, String tag, String url, JSONObject body,
                      String username, String password, int layers) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(plain(url, layers)).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Decrypted on the worker thread at send time, so anything Encrypt.decrypt throws
                // is caught below and reported as status 0.
                String credentials = plain(username, layers) + ":" + plain(password, layers);
                // NO_WRAP keeps the encoded credentials on one line, as a header value needs.
                connection.setRequestProperty("Authorization", "Basic "
                        + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                connection.setRequestProperty("Content-Type", "application/json");
                if (method != 0) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        // A null body is sent as the text null.
                        out.write(String.valueOf(body).getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                // Any status outside 200 to 299, such as 404, reports the reason phrase without
                // reading the body.
                if (status / 100 != 2) {
                    // Appending "" turns a missing reason phrase into the string "null" rather
                    // than null.
                    String message = connection.getResponseMessage() + "";
                    main.post(() -> callback.onResult(status, message, tag));
                    return;
                }
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(text);
                }
                // A body that is not a JSON object throws here and is reported as status 0.
                JSONObject json = new JSONObject(text.toString(StandardCharsets.UTF_8.name()));
                main.post(() -> callback.onJsonResult(json, tag));
            } catch (Exception e) {
                main.post(() -> callback.onResult(0, String.valueOf(e), tag));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    // The value with the given number of Encrypt's layers taken off
    private static String plain(String value, int layers) {
        // Example: layers 2 gives Encrypt.decrypt(Encrypt.decrypt(value)); layers 0 returns the
        // value as given.
        return layers == 0 ? value : plain(Encrypt.decrypt(value), layers - 1);
    }
}
