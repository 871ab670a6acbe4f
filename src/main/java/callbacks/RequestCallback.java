package callbacks;

// Receives the answers of a requests.JsonRequest
public interface RequestCallback {

    // Every answer: its HTTP status, the URL asked and the body
    void onResult(int resID, String url, String response);

    // An answer that is JSON: the body and the request's tag
    void onJsonResult(String response, String result);
}
