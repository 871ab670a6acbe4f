/*
 * Click listener for one profile entry. It records the server it was built with as the screen's
 * selectedServer, setting the field first so that the ClearDataTask started next can see it.
 */
package com.galvalio.xciptvx;

import android.view.View;

// The profile dialog's Login: makes the chosen profile current through the screen's ClearDataTask
public final class LoginUserListener implements View.OnClickListener {

    private final UsersHistoryActivity activity;
    private final String server;

    public LoginUserListener(UsersHistoryActivity activity, String server) {
        this.activity = activity;
        this.server = server;
    }

    @Override
    public void onClick(View view) {
        activity.selectedServer = server;
        activity.new ClearDataTask().execute();
    }
}
