// Stand-in for ExoPlayer's DefaultExtractorsFactory (a renderer, not rebuilt): keeps its settings.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {

    public boolean constantBitrateSeekingEnabled;
    public int tsFlags;

    public synchronized DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean constantBitrateSeekingEnabled) {
        this.constantBitrateSeekingEnabled = constantBitrateSeekingEnabled;
        return this;
    }

    public synchronized DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        // The flags are ORed into earlier ones here, while ExoPlayer's setter replaces them.
        tsFlags |= flags;
        return this;
    }
}
