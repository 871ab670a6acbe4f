// Stand-in for ExoPlayer's Util (a renderer's helper, not rebuilt): the content type of a path by its extension.
package com.google.android.exoplayer2.util;

public class Util {

    // 0 DASH, 1 SmoothStreaming, 2 HLS, 4 other (progressive).
    public static int inferContentType(String path) {
        if (path == null) {
            return 4;
        }
        String p = path.toLowerCase(java.util.Locale.ROOT);
        if (p.endsWith(".mpd")) {
            return 0;
        }
        if (p.endsWith(".m3u8")) {
            return 2;
        }
        if (p.endsWith(".ism") || p.endsWith(".isml") || p.endsWith(".ism/manifest") || p.endsWith(".isml/manifest")) {
            return 1;
        }
        return 4;
    }
}
