/*
 * Keeps the Application instance in a static field and opens the preferences file named by
 * Config.BUNDLE_ID at start, before any activity runs, so the static helpers in Methods can read
 * both.
 */
package com.galvalio.xciptvx.util;

import android.app.Application;
import android.content.Context;

// The application: keeps its context for the classes that have none at hand
public class OTRApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Methods.preferences = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
    }
}
