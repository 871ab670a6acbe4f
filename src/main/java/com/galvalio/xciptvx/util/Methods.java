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

    // Whether this system lets the user keep the system bars (immersive mode, API 19 on)
    public static boolean isBarsOptionAvailable() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    // Whether the user chose to keep the system bars shown
    public static boolean isBarsOptionEnabled(Context context) {
        return ServiceLocator.getSettings().getBoolean("ORT_SYSTEM_BARS", false);
    }

    // The panels' programme times, as "2024-01-31 20:00:00"
    private static java.text.SimpleDateFormat panelTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
    }

    // How the second time stands to the first: "larger", "smaller" or "equal" ("" when either is unreadable)
    public static String compareDates(String first, String second, java.text.SimpleDateFormat format) {
        try {
            int order = format.parse(second).compareTo(format.parse(first));
            return order > 0 ? "larger" : order < 0 ? "smaller" : "equal";
        } catch (java.text.ParseException | NullPointerException e) {
            return "";
        }
    }

    // A programme field as the panels send it: Base64 of UTF-8 text
    public static String decodeField(String value) {
        try {
            return new String(android.util.Base64.decode(value, android.util.Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    // A programme time one hour on (the adjustment for summer time)
    public static String shiftTime(String time) {
        java.text.SimpleDateFormat format = panelTime();
        try {
            return format.format(new java.util.Date(format.parse(time).getTime() + 3600000L));
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    // A programme time as the clock shows it: 12 hours ("08:00 PM")
    public static String formatTime(String time) {
        return reformat(time, "hh:mm a");
    }

    // A programme time on the 24-hour clock ("20:00")
    public static String formatTimeAlt(String time) {
        return reformat(time, "HH:mm");
    }

    // A programme start as catch-up addresses take it ("2024-01-31:20-00")
    public static String formatStartTime(String time) {
        return reformat(time, "yyyy-MM-dd:HH-mm");
    }

    private static String reformat(String time, String pattern) {
        try {
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(panelTime().parse(time));
        } catch (java.text.ParseException | NullPointerException e) {
            return time;
        }
    }

    // Whole minutes from the first date to the second
    public static int minutesBetween(java.util.Date first, java.util.Date second, java.text.DateFormat format) {
        return (int) ((second.getTime() - first.getTime()) / 60000L);
    }

    // Seconds as "01:02:03"
    public static String secondsToTime(int seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // Whether this build runs on a TV (a leanback device)
    public static boolean isTvBuild() {
        return !isMobileMode();
    }

    // Whether the device is a TV (leanback)
    public static boolean isTvMode(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    // The time now to the minute, as "2024-01-31 20:00"
    public static String getCurrentTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new Date());
    }
}
