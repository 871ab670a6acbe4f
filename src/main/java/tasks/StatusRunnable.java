/*
 * Runnable that reads the row at selectedIndex from channelList, maps its stream_id to an EPG
 * channel id through channelDao, and asks the activity to show that EPG with the flag "no".
 */
package tasks;

import org.json.JSONException;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Shows the EPG of the channel selected in the list once the selection has settled. */
public final class StatusRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public StatusRunnable(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Shows the programmes of the channel selected in the list.
        try {
            // A missing row or stream_id throws JSONException, which is ignored, so nothing is
            // shown.
            String streamId = activity.channelList.getJSONObject(activity.selectedIndex).getString("stream_id");
            activity.showEpgForChannel(activity.channelDao.getEpgChannelId(streamId), "no");
        } catch (JSONException ignored) {
        }
    }
}
