/*
 * Shows the current date and time in the activity's leftDateView, refreshed once per second from a
 * background thread. Each pass sleeps first, then posts the text change to the UI thread, where
 * view updates must run. Interrupting the thread ends the loop, either through the interrupted
 * check or through the InterruptedException thrown by sleep.
 */
package com.galvalio.xciptvx.epg;

import android.content.SharedPreferences;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.util.Methods;

import java.text.SimpleDateFormat;
import java.util.Date;

import locator.ServiceLocator;

/**
 * Refreshes the date/time label in the EPG UI.
 * <p>
 * Runs as a background thread and posts a UI update every second.
 */
public final class ClockUpdater extends Thread {
    public final EPGActivityXMLTV activity;

    public ClockUpdater(EPGActivityXMLTV activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            while (!isInterrupted()) {
                sleep(1000);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        SharedPreferences preferences = Methods.preferences;
                        // A stored setting under a decrypted key is compared with a decrypted
                        // constant to choose between two decrypted date patterns; a new formatter
                        // is built on every tick.
                        activity.leftDateView.setText(((ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}))).equals(NativeBridge.decrypt(new byte[]{}))) ? new SimpleDateFormat(NativeBridge.decrypt(new byte[]{})).format(new Date()) : new SimpleDateFormat(NativeBridge.decrypt(new byte[]{})).format(new Date()));
                    }
                });
            }
        } catch (InterruptedException ignored) {
        }
    }
}
