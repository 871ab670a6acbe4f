// Stand-in for ExoPlayer's RendererCapabilities (a renderer, not rebuilt): the constant the code names.
package com.google.android.exoplayer2;

public interface RendererCapabilities {

    int ADAPTIVE_NOT_SUPPORTED = 0;
}
