/*
 * Looks up a ServerInfo through ChannelRequest, using a string read from the settings. When none
 * is found, it reports 401 to the callback itself without any network call. Otherwise it starts an
 * ApiRequest with that profile's URL, username and password, which answers the same callback.
 * reLogin only forwards to refreshSession.
 */
package session;

import android.content.Context;

import java.net.HttpURLConnection;

import database.ChannelRequest;
import locator.ServiceLocator;
import model.ServerInfo;
import network.ApiRequest;
import network.RequestCallback;

import org.json.JSONObject;

// Logs in again with the current profile's credentials when the server refused the session (401); the answer,
// with the new credentials, goes to the callback
public final class SessionManager {

    private SessionManager() {
    }

    public static void refreshSession(Context context, RequestCallback callback, Context owner) {
        ServerInfo profile = new ChannelRequest(context).getServerInfo(ServiceLocator.getSettings().getString("", ""));
        if (profile == null) {
            callback.onResult(HttpURLConnection.HTTP_UNAUTHORIZED, "", "");
            return;
        }
        new ApiRequest(1, context, callback, "", profile.url, new JSONObject(), profile.username, profile.password, 1);
    }

    public static void reLogin(Context context, RequestCallback callback, Context owner) {
        refreshSession(context, callback, owner);
    }
}
