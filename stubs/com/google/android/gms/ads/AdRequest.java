package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request and its builder (an ad service, not rebuilt). */
public final class AdRequest {

    /**
     * The builder's settings are dropped.
     */
    private AdRequest(Builder builder) {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
