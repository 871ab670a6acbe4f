// Stand-in for ExoPlayer's ExoPlayerImpl (a renderer, not rebuilt), the player's inner part: its renderers (one video, one audio, one text) and its looper.
package com.google.android.exoplayer2;

import android.os.Looper;

public class ExoPlayerImpl {

    public final Renderer[] renderers = {new Renderer(C.TRACK_TYPE_VIDEO), new Renderer(C.TRACK_TYPE_AUDIO), new Renderer(C.TRACK_TYPE_TEXT)};
    /**
     * This is null on a thread without a Looper, while ExoPlayer falls back to the main looper.
     */
    public final Looper applicationLooper = Looper.myLooper();
}
