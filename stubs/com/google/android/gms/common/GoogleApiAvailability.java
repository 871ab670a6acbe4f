package com.google.android.gms.common;

import android.content.Context;

/** Stand-in for Play services' availability check (device services, not rebuilt): always unavailable. */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    // 0 means available; 1: the services are missing
    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed whatever the device has; the library checks the installed services.
        return 1;
    }
}
