/*
 * Two-method callback: a status code with message and tag, or a JSONObject with its tag.
 */
package network;

import org.json.JSONObject;

// The answers of an ApiRequest: a failed request's status code, or the JSON the server sent, with the request's tag
public interface RequestCallback {

    void onResult(int statusCode, String message, String tag);

    void onJsonResult(JSONObject json, String tag);
}
