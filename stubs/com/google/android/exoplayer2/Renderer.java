// Stand-in for ExoPlayer's Renderer (a renderer, not rebuilt): one of the player's renderers, of one track type.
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
