// Stand-in for ExoPlayer's constants class C (a renderer, not rebuilt): the constants the code names.
package com.google.android.exoplayer2;

public final class C {

    public static final long TIME_UNSET = -9223372036854775807L;

    private C() {
    }
}
