package requests;

import org.json.JSONObject;

// Receives the log of a requests.JsonRequest
public interface ChannelSelectListener {

    // A request that failed: its HTTP status (0 without one), the URL asked and the error
    void onLog(int resID, String url, String response);

    // A JSON answer as it came
    void onJsonLog(JSONObject response, String url);
}
