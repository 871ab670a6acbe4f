// Stand-in for ExoPlayer's constants class C (a renderer, not rebuilt): the constants the code names.
package com.google.android.exoplayer2;

public final class C {

    public static final long TIME_UNSET = -9223372036854775807L;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 4;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    public static final int FORMAT_HANDLED = 4;

    private C() {
    }
}
