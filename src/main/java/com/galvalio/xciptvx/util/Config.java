package com.galvalio.xciptvx.util;

// The app's constants
public final class Config {

    public static final String BUNDLE_ID = "com.galvalio.xciptvx";

    private Config() {
    }

    // The user agent the players send: the platform's own
    public static final String defaultUserAgent = System.getProperty("http.agent", "");
}
