// Stand-in for ExoPlayer's Util (a renderer's helper, not rebuilt): the content type of a path by its extension.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

public class Util {

    public static int inferContentType(String path) {
        if (path == null) {
            return C.TYPE_OTHER;
        }
        String p = path.toLowerCase(java.util.Locale.ROOT);
        if (p.endsWith(".mpd")) {
            return C.TYPE_DASH;
        }
        if (p.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        }
        // A path with anything after /manifest, such as a format suffix, gives TYPE_OTHER here,
        // while ExoPlayer's pattern accepts it.
        if (p.endsWith(".ism") || p.endsWith(".isml") || p.endsWith(".ism/manifest") || p.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
