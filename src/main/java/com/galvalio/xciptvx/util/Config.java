package com.galvalio.xciptvx.util;

// The app's constants
public final class Config {

    public static final String BUNDLE_ID = "com.galvalio.xciptvx";

    // The content mode this build offers
    public static String contentMode = "all";

    private Config() {
    }
}
