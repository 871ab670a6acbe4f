/*
 * Dismisses the popup, then clears launchChannelsAfterLoad before starting LoadChannelsTask, so
 * the flag is already off when the task begins this load.
 */
package com.galvalio.xciptvx;

import android.app.AlertDialog;
import android.view.View;

// The programme reminder popup's Yes: closes it and plays the reminded programme's channel
public final class ReminderPlayListener implements View.OnClickListener {

    private final CategoriesActivity activity;
    private final AlertDialog dialog;

    public ReminderPlayListener(CategoriesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.launchChannelsAfterLoad = false;
        activity.new LoadChannelsTask().execute();
    }
}
