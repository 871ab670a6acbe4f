/*
 * Holds the build's constants and a few static values that screens set and read at run time, such
 * as the home's loaded categories, the sync flag and the ad switches. Methods.resetSession resets
 * the categories and the sync flag.
 */
package com.galvalio.xciptvx.util;

import org.json.JSONArray;

// The app's constants
public final class Config {

    public static final String BUNDLE_ID = "com.galvalio.xciptvx";

    // The content mode this build offers
    public static String contentMode = "all";

    private Config() {
    }

    // The build's mode and name
    public static String appMode = "";
    public static String appName = "IPTV Player";

    // Whether the home has started the server sync
    public static boolean syncEnabled = false;

    // The home's categories, as loaded by its LoadCategoriesTask
    public static JSONArray categoriesJson = new JSONArray();

    // The user agent the players send: the platform's own
    public static final String defaultUserAgent = System.getProperty("http.agent", "");

    // The option a choice starts at
    public static String defaultOption = "default";

    // Whether play without a saved position starts with the ad pre-roll (the player's startPlayback): set with
    // adsEnabled, as the ads loader it needs exists only then
    public static boolean useResume = false;

    // Whether the player shows ads (set when the server turns them on)
    public static boolean adsEnabled = false;

    // The player's live channels, as its ChannelLoadTask loaded them
    public static JSONArray allChannelsJson = new JSONArray();

    // The value of the header the playlist download sends: the user agent
    public static final String HEADER_VALUE = defaultUserAgent;

    // The app's code in the check-in request
    public static final String APP_CODE = "xciptvx";

    // The build's variant (the EPG grid reads the stream mode from the preferences in one of them)
    public static String APP_VARIANT = "standard";
}
