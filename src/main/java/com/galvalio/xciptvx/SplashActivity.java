/*
 * Picks the first screen at launch: it reads the stored profiles through ChannelRequest, starts
 * UsersHistoryActivity when there are none and CategoriesActivity otherwise, then finishes itself.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import database.ChannelRequest;

// The launcher: opens the profiles screen while no profile is stored, else the home screen, as a new
// task (a profile switch restarts the app through here)
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean noProfile = new ChannelRequest(this).getProfiles().isEmpty();
        Intent intent = new Intent(this, noProfile ? UsersHistoryActivity.class : CategoriesActivity.class);
        // NEW_TASK with CLEAR_TASK removes every screen left from before, so the started screen
        // becomes the task's only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
