package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad size (an ad service, not rebuilt). */
public final class AdSize {

    // One of AdSize's sizes under its obfuscated name: its use doesn't show which; here a 320 x 50 banner
    public static final AdSize h = new AdSize(320, 50);

    /**
     * Public fields here; the library reads size through getWidth and getHeight.
     */
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
