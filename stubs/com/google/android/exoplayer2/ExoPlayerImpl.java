// Stand-in for ExoPlayer's ExoPlayerImpl (a renderer, not rebuilt), the player's inner part: its renderers (one video, one audio, one text) and its looper.
package com.google.android.exoplayer2;

import android.os.Looper;

public class ExoPlayerImpl {

    public final Renderer[] renderers = {new Renderer(2), new Renderer(1), new Renderer(3)};
    public final Looper applicationLooper = Looper.myLooper();
}
