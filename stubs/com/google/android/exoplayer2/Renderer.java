// Stand-in for ExoPlayer's Renderer (a renderer, not rebuilt): one of the player's renderers, of one track type: 1 audio, 2 video, 3 text.
package com.google.android.exoplayer2;

public class Renderer {

    public final int type;

    public Renderer(int type) {
        this.type = type;
    }

    public int getTrackType() {
        return type;
    }
}
