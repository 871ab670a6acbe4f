// Stand-in for ExoPlayer's MediaItem (a renderer, not rebuilt): the address to play, with its ad settings.
package com.google.android.exoplayer2;

import android.net.Uri;

public class MediaItem {

    // Where the item plays from.
    public static final class LocalConfiguration {
        public final Uri uri;
        public final AdsConfiguration adsConfiguration;
        public Object tag;

        public LocalConfiguration(Uri uri, AdsConfiguration adsConfiguration) {
            this.uri = uri;
            this.adsConfiguration = adsConfiguration;
        }
    }

    public static final class Builder {
        public Uri uri;
        public AdsConfiguration adsConfiguration;

        public MediaItem build() {
            return new MediaItem(uri == null ? null : new LocalConfiguration(uri, adsConfiguration));
        }
    }

    // Ad settings: the ad tag address.
    public static final class AdsConfiguration {
        public final Uri adTagUri;

        public AdsConfiguration(Builder builder) {
            adTagUri = builder.adTagUri;
        }

        public static final class Builder {
            public Uri adTagUri;

            public Builder(Uri adTagUri) {
                this.adTagUri = adTagUri;
            }
        }
    }

    public final LocalConfiguration localConfiguration;

    public MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(new LocalConfiguration(uri, null));
    }
}
