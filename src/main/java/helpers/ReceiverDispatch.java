/*
 * Carries a received intent to the player screen as a Runnable, so the dialog work runs wherever
 * it is posted.
 */
package helpers;

import android.content.Intent;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** On the UI thread: a message sent to the player is shown in the message dialog. */
public final class ReceiverDispatch implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final Intent intent;
    public final int mode;

    public ReceiverDispatch(PlayStreamEPGActivity activity, Intent intent, int mode) {
        this.activity = activity;
        this.intent = intent;
        this.mode = mode;
    }

    @Override
    public void run() {
        String message = intent.getStringExtra("message");
        // An intent without a message extra is dropped, leaving the current message and dialog as
        // they are.
        if (message == null) return;
        // Stored on the activity before the dialog opens, since the dialog call gets only the
        // activity and the target extra (null when absent).
        activity.message = message;
        PlayStreamEPGActivity.showMessageDialog(activity, intent.getStringExtra("target"));
    }
}
