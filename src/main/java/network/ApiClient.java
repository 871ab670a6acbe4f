/*
 * A blocking GET with fixed 15 s timeouts that reads the whole body into memory and decodes it as
 * UTF-8. It returns null on failure instead of throwing. Callers must run it off the main thread,
 * as ContentRequest does.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Plain HTTP GET: the response body as a string
public class ApiClient {

    // The body of the answer to a GET of the URL, or null when the request fails
    public String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // For a status of 400 or more getInputStream throws, so an error answer also gives
            // null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, the null return included.
                connection.disconnect();
            }
        }
    }
}
