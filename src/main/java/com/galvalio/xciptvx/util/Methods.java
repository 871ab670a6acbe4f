/*
 * Gathers static helpers used across screens: settings reads through ServiceLocator, device and
 * screen checks, service start and stop, and date handling for EPG and panel times. Times come in
 * two text forms, panel "yyyy-MM-dd HH:mm:ss" and EPG "yyyyMMddHHmmss". panelTime and epgFormat
 * build a new SimpleDateFormat on every call, so no instance is shared between threads. The time
 * formatters return their input unchanged when it can't be parsed, so screens show the raw text
 * instead of failing.
 */
package com.galvalio.xciptvx.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.format.DateUtils;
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
        // Integer division truncates toward zero: 1 h 59 min gives 1, and a "to" before "from"
        // gives a negative count.
        return (int) ((to.getTime() - from.getTime()) / DateUtils.HOUR_IN_MILLIS);
    }

    // Whether the given name is the app's own label
    public static boolean checkName(Context context, String name) {
        // loadLabel gives a CharSequence; String.valueOf turns it into a String for equals, which
        // is case-sensitive.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())).equals(name);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // Whether the app may write to the shared storage (no permission is asked for from Android 11 on)
    public static boolean hasStoragePermission(Context context) {
        // From API 30 this is true without any check; below that, the permission is checked for
        // this process's pid and uid.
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
        // Uses the application context kept by OTRApp, so it needs OTRApp.onCreate to have run.
        return !OTRApp.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    // Whether the screen is a phone's (narrower than 600 dp)
    public static boolean isPhone(Context context) {
        // smallestScreenWidthDp doesn't change on rotation, so a device gets the same answer in
        // both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    // Whether this system lets the user keep the system bars (immersive mode, API 19 on)
    public static boolean isBarsOptionAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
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
            // The second time is compared against the first: a second of 21:00 and a first of
            // 20:00 give a positive order and "larger".
            int order = format.parse(second).compareTo(format.parse(first));
            return order > 0 ? "larger" : order < 0 ? "smaller" : "equal";
        } catch (java.text.ParseException | NullPointerException e) {
            return "";
        }
    }

    // A programme field as the panels send it: Base64 of UTF-8 text
    public static String decodeField(String value) {
        try {
            // Text that isn't valid Base64 throws IllegalArgumentException and comes back as
            // given, so plain fields pass through.
            return new String(android.util.Base64.decode(value, android.util.Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    // A programme time one hour on (the adjustment for summer time)
    public static String shiftTime(String time) {
        java.text.SimpleDateFormat format = panelTime();
        try {
            // Example: "2024-01-31 20:00:00" gives "2024-01-31 21:00:00"; the hour is added in
            // milliseconds, so 23:30 rolls over to the next day.
            return format.format(new java.util.Date(format.parse(time).getTime() + DateUtils.HOUR_IN_MILLIS));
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
            // Takes either form: exactly 14 digits are read as an EPG time, and anything else as a
            // panel time. Example: "20240131200000" with "hh:mm a" gives "08:00 PM".
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(time.matches("\\d{14}") ? epgTime(time) : panelTime().parse(time));
        } catch (java.text.ParseException | NullPointerException e) {
            return time;
        }
    }

    // Whole minutes from the first date to the second
    public static int minutesBetween(java.util.Date first, java.util.Date second, java.text.DateFormat format) {
        return (int) ((second.getTime() - first.getTime()) / DateUtils.MINUTE_IN_MILLIS);
    }

    // Seconds as "01:02:03"
    public static String secondsToTime(int seconds) {
        // Example: 3725 gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05".
        // Hours aren't capped at 24, so 90000 gives "25:00:00".
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // Whether the app runs on a TV box (a leanback device)
    public static boolean isTvMode(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    // Whether this run is the TV build: on a leanback device
    public static boolean isTvBuild() {
        // isMobileMode is the negation of the leanback check, so this gives the same answer as
        // isTvMode, using OTRApp's context.
        return !isMobileMode();
    }

    // Forgets what the app keeps of the current profile in memory (the home's categories, the sync) when another is made current
    public static void resetSession() {
        // Only these two static values are reset; the other Config fields keep theirs.
        Config.categoriesJson = new org.json.JSONArray();
        Config.syncEnabled = false;
    }

    // A release date as the panels send it ("2019-05-03") as the info screen shows it ("03 May 2019"); "" when unreadable
    public static String formatDate(String date) {
        try {
            java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            // Example: "2019-05-03" gives "03 May 2019". SimpleDateFormat is lenient by default,
            // so "2019-13-01" rolls over to "01 Jan 2020" instead of failing.
            return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(in.parse(date));
        } catch (java.text.ParseException | NullPointerException e) {
            return "";
        }
    }

    // The same, keeping the date as sent when it is unreadable
    public static String formatReleaseDate(String date) {
        String formatted = formatDate(date);
        // formatDate answers "" for unreadable input, so an empty result means failure here, and
        // the original text is kept.
        return formatted.isEmpty() ? date : formatted;
    }

    // The app's logo: its launcher icon's drawable
    public static String getLogoIcon() {
        return "logo";
    }

    // An EPG time (XMLTV "20240131200000 +0000", EZServer "2024/01/31 20:00:00") as "yyyyMMddHHmmss"
    public static String parseEpgTime(String time) {
        String digits = time.replaceAll("\\D", "");
        // Drops every non-digit and keeps at most the first 14 digits, which removes a timezone
        // offset: "20240131200000 +0000" gives "20240131200000". Shorter input comes back as its
        // digits only.
        return digits.length() > 14 ? digits.substring(0, 14) : digits;
    }

    // The EPG's times, as "20240131200000"
    private static java.text.SimpleDateFormat epgFormat() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US);
    }

    private static java.util.Date epgTime(String time) throws java.text.ParseException {
        return epgFormat().parse(time);
    }

    // How the first "yyyyMMddHHmmss" time stands to the second: "larger" when it is later
    public static String compareDates(String first, String second) {
        // The arguments are swapped before the call, so this compares the first against the
        // second: a first of "20240131210000" and a second of "20240131200000" give "larger".
        return compareDates(second, first, epgFormat());
    }

    // A time read with the given pattern, on the 24-hour clock ("20:00")
    public static String formatDateTime(Context context, String time, String pattern) {
        try {
            // The pattern is used only to read the input; the output is always on the 24-hour
            // clock, and unreadable input comes back as given.
            return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(
                    new java.text.SimpleDateFormat(pattern, java.util.Locale.US).parse(time));
        } catch (java.text.ParseException | NullPointerException e) {
            return time;
        }
    }

    // Whether the device keeps its volume fixed (a TV that sets it itself)
    public static boolean isVolumeControlDisabled() {
        // Reads the AudioManager through OTRApp's context, which exists only after OTRApp.onCreate
        // has run.
        return ((android.media.AudioManager) OTRApp.context.getSystemService(Context.AUDIO_SERVICE)).isVolumeFixed();
    }

    // Whether the screen is a tablet's or larger (600 dp and more)
    public static boolean isLargeScreen() {
        return !isPhone(OTRApp.context);
    }

    // Whether the channel lists keep the default order (the list type chosen in settings)
    public static boolean isDefaultListType(Context context) {
        // With no stored choice the setting reads "default", so the stored order is used from the
        // start.
        return ServiceLocator.getSettings().getString("ORT_LIST_TYPE", "default").equals("default");
    }

    // The current profile's favourite live channels, as the panels list them
    public static java.util.ArrayList<java.util.HashMap<String, String>> getFavorites(Context context) {
        // Reads the current profile id from the settings and asks for the favourites of every
        // category, in stored order.
        return data.ChannelRepository.loadChannels(context, true, "all", "default",
                ServiceLocator.getSettings().getString("ORT_PROFILE_ID", ""));
    }

    // Now, for file names
    public static String getTimestamp() {
        // Example: "20240131_200500", in the device's default time zone like every formatter here.
        return new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new Date());
    }

    // Now, as "yyyyMMddHHmmss"
    public static String getCurrentDate() {
        return epgFormat().format(new Date());
    }

    // This month's number, "01" to "12"
    public static String getCurrentMonth() {
        return new java.text.SimpleDateFormat("MM", java.util.Locale.US).format(new Date());
    }

    // The EPG window to show for a channel whose stored range is given: from now, the given hours on, as "yyyyMMddHHmmss"
    public static String[] splitEpgRange(String range, int hours) {
        long now = System.currentTimeMillis();
        java.text.SimpleDateFormat format = epgFormat();
        // hours is an int multiplied by a long, so the product is computed as a long. Example at
        // 20:00 with hours 3: the start is "...200000" and the end "...230000".
        return new String[]{format.format(new Date(now)), format.format(new Date(now + hours * DateUtils.HOUR_IN_MILLIS))};
    }

    // Whether the device has a connected network
    public static boolean isConnected(Context context) {
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and that reads as not connected.
        return network != null && network.isConnected();
    }

    // Sets the request's method; a hidden method name reads as "" here and keeps the default, GET
    public static void setRequestMethod(java.net.HttpURLConnection connection, String method) throws java.net.ProtocolException {
        if (!method.isEmpty()) {
            connection.setRequestMethod(method);
        }
    }

    // Empties the table; a hidden table name reads as "" here and empties nothing
    public static void delete(android.database.sqlite.SQLiteDatabase db, String table) {
        if (!table.isEmpty()) {
            db.delete(table, null, null);
        }
    }

    // The clock to the minute, as recordings and schedules store their start: "2024-01-31 20:05"
    public static String getCurrentTime() {
        // The pattern has no seconds, so two calls in the same minute give the same text.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new Date());
    }
}
