package com.galvalio.xciptvx.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.widget.Toast;

import java.util.Date;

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

    // The app's preferences, the file the screens keep under Config.BUNDLE_ID
    // (set by OTRApp when the app starts)
    public static SharedPreferences preferences;

    // Whole hours from the first date to the second
    public static int hoursBetween(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / 3600000L);
    }

    // Whether the given name is the app's own label
    public static boolean checkName(Context context, String name) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())).equals(name);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Whether the app may write to the shared storage (no permission is asked for from Android 11 on)
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || context.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void startService(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }

    public static void stopService(Context context, Class<?> service) {
        context.stopService(new Intent(context, service));
    }

    // Whether the device is not a TV
    public static boolean isMobileMode() {
        return !OTRApp.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    // Whether the screen is a phone's (narrower than 600 dp)
    public static boolean isPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
