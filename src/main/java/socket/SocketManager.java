/*
 * Singleton that holds one static socket.io Socket, which every connect call replaces. With no
 * ORT_SOCKET_URL setting, connect installs a Socket that is never connected, so the field is
 * non-null. Otherwise it builds a socket for that URL with the user in the query string and
 * connects it.
 */
package socket;

import android.content.Context;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.net.URLEncoder;

import locator.ServiceLocator;

// Keeps the app's socket.io connection to its server, which the setting ORT_SOCKET_URL names
public final class SocketManager {

    public static Socket socket;

    private static final SocketManager INSTANCE = new SocketManager();

    private SocketManager() {
    }

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    // Connects as the given user; without a server address the socket stays idle (not active)
    public void connect(Context context, String user) {
        String url = ServiceLocator.getSettings().getString("ORT_SOCKET_URL", "");
        if (url.isEmpty()) {
            socket = new Socket(new Manager(), "/", new IO.Options());
            return;
        }
        try {
            IO.Options options = new IO.Options();
            // A null user is sent as an empty value; URLEncoder turns spaces into + and escapes &,
            // so the query stays one parameter.
            options.query = "user=" + URLEncoder.encode(user == null ? "" : user, "UTF-8");
            socket = IO.socket(url, options);
            socket.connect();
        } catch (URISyntaxException | java.io.UnsupportedEncodingException e) {
            Log.d("SocketManager", "No connection to " + url + ": " + e.getMessage());
        }
    }
}
