// Stand-in for ExoPlayer's BundledExtractorsAdapter (a renderer, not rebuilt): the progressive extractor over a set of extractors; keeps them and reads nothing.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

public class BundledExtractorsAdapter implements ProgressiveMediaExtractor {

    public final DefaultExtractorsFactory extractorsFactory;

    public BundledExtractorsAdapter(DefaultExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }
}
