package com.galvalio.xciptvx.util;

import android.content.Context;

import locator.ServiceLocator;

// The app's shared helpers
public final class Methods {

    private Methods() {
    }

    // Whether the screens take the corner-shadow background instead of the plain one
    public static boolean useCornerShadow(Context context) {
        return ServiceLocator.getSettings().getBoolean("ORT_SHADOW_BACKGROUND", false);
    }

    // Whether this system lets the user keep the system bars (immersive mode, API 19 on)
    public static boolean isBarsOptionAvailable() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    // Whether the user chose to keep the system bars shown
    public static boolean isBarsOptionEnabled(Context context) {
        return ServiceLocator.getSettings().getBoolean("ORT_SYSTEM_BARS", false);
    }
}
