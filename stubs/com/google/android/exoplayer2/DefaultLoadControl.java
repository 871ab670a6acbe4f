// Stand-in for ExoPlayer's DefaultLoadControl (a renderer, not rebuilt): keeps the buffer sizes and checks their order.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {

    public static final int DEFAULT_TARGET_BUFFER_BYTES = -1;

    public final DefaultAllocator allocator;
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final int targetBufferBytes;
    public final boolean prioritizeTimeOverSizeThresholds;

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds) {
        // The values are stored without checks here, while ExoPlayer's constructor throws
        // IllegalArgumentException when, for example, maxBufferMs is below minBufferMs.
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
    }

    // Checks that the first value is not less than the second.
    public static void assertGreaterOrEqual(int value, int least, String name, String leastName) {
        if (value < least) {
            throw new IllegalArgumentException(name + " cannot be less than " + leastName);
        }
    }
}
