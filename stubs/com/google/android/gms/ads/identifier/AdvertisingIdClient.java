package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/** Stand-in for Play services' advertising-ID client (device services, not rebuilt): unavailable. */
public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    // The device's advertising ID: there is none without Play services
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Play services are not available");
    }

    public static final class Info {

        private final String id;

        /**
         * The library's Info also carries the limit-ad-tracking flag, which this stub lacks.
         */
        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
