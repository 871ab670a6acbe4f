// Stand-in for ExoPlayer's DefaultTsPayloadReaderFactory (a renderer, not rebuilt): the flags the code names.
package com.google.android.exoplayer2.extractor.ts;

public class DefaultTsPayloadReaderFactory {

    public static final int FLAG_ALLOW_NON_IDR_KEYFRAMES = 1;
    public static final int FLAG_DETECT_ACCESS_UNITS = 8;
}
