// Stand-in for ExoPlayer's MediaItem (obfuscated a4.e1_2; a renderer, not rebuilt): the address to play, with its ad settings.
package a4;

import android.net.Uri;

public class e1_2 {

    // Where the item plays from.
    public static final class Local {
        public final Uri uri;
        public final b_2 ads;
        public Object h;

        public Local(Uri uri, b_2 ads) {
            this.uri = uri;
            this.ads = ads;
        }
    }

    // Builder
    public static final class c_2 {
        public Uri b;
        public b_2 i;

        public e1_2 a() {
            return new e1_2(b == null ? null : new Local(b, i));
        }
    }

    // Ad settings: the ad tag address.
    public static final class b_2 {
        public final Uri adTagUri;

        public b_2(a_2 builder) {
            adTagUri = builder.b;
        }

        public static final class a_2 {
            public Uri b;

            public a_2(Uri adTagUri) {
                b = adTagUri;
            }
        }
    }

    public final Local c;

    public e1_2(Local local) {
        c = local;
    }

    // fromUri
    public static e1_2 c(Uri uri) {
        return new e1_2(new Local(uri, null));
    }
}
