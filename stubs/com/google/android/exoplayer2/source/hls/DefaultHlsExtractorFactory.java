// Stand-in for ExoPlayer's DefaultHlsExtractorFactory (a renderer, not rebuilt): keeps its settings.
package com.google.android.exoplayer2.source.hls;

public class DefaultHlsExtractorFactory {

    public final int payloadReaderFactoryFlags;
    public final boolean exposeCea608WhenMissingDeclarations;

    public DefaultHlsExtractorFactory(int payloadReaderFactoryFlags, boolean exposeCea608WhenMissingDeclarations) {
        this.payloadReaderFactoryFlags = payloadReaderFactoryFlags;
        this.exposeCea608WhenMissingDeclarations = exposeCea608WhenMissingDeclarations;
    }
}
