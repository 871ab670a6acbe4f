// Stand-in for ExoPlayer's Clock (a renderer's helper, not rebuilt): the system clock.
package com.google.android.exoplayer2.util;

public interface Clock {

    Clock DEFAULT = android.os.SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
