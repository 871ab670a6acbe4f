// Stand-in for ExoPlayer's DataSource (obfuscated a6.j_2; a renderer, not rebuilt): only its factory is used, keeping the user agent it would send.
package a6;

import android.content.Context;

public interface j_2 {

    // DataSource.Factory
    class a_2 {
        public final Context context;
        public final String userAgent;

        public a_2(Context context, String userAgent) {
            this.context = context;
            this.userAgent = userAgent;
        }
    }
}
