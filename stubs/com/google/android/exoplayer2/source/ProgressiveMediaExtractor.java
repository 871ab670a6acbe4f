// Stand-in for ExoPlayer's ProgressiveMediaExtractor (a renderer, not rebuilt): what reads a progressive stream, and the factory a progressive source makes it with.
package com.google.android.exoplayer2.source;

public interface ProgressiveMediaExtractor {

    interface Factory {
        ProgressiveMediaExtractor createProgressiveMediaExtractor();
    }
}
