// Stand-in for ExoPlayer's DefaultAllocator (a renderer, not rebuilt): allocates nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {
}
