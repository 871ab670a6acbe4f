/*
 * The tag passed back lets one implementer tell apart the several requests it started.
 */
package listeners;

/** Answers of a request: the body with the request's tag, a failure, and the end. */
public interface ChannelSelectListener {
    void onChannelSelected(String body, String tag);

    void onFailureJson(int statusCode, String body, String tag);

    void onRequestFinished();
}
