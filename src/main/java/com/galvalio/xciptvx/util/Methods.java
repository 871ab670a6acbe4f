package com.galvalio.xciptvx.util;

import android.content.Context;
import android.graphics.Color;

import locator.ServiceLocator;

// The app's shared helpers
public final class Methods {

    private Methods() {
    }

    // Whether the screens take the corner-shadow background instead of the plain one
    public static boolean useCornerShadow(Context context) {
        return ServiceLocator.getSettings().getBoolean("ORT_SHADOW_BACKGROUND", false);
    }

    // A colour from its string; the colour strings the shell hides read as "" here and give white
    public static int parseColor(String color) {
        return color.isEmpty() ? Color.WHITE : Color.parseColor(color);
    }
}
