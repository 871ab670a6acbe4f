/*
 * Dialog button listener. It closes the dialog first and then starts the screen's
 * LaunchStreamTask, which runs on its own after the dialog is gone.
 */
package com.galvalio.xciptvx;

import android.app.AlertDialog;
import android.view.View;

// Plays the chosen reminder's channel
public class PlayReminderClickListener implements View.OnClickListener {

    private final ProgramRemindersActivity activity;
    private final AlertDialog dialog;

    public PlayReminderClickListener(ProgramRemindersActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.new LaunchStreamTask().execute();
    }
}
