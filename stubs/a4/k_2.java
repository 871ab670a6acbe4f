// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated a4.k_2; a renderer, not rebuilt): keeps the buffer sizes and checks their order.
package a4;

public class k_2 {

    public final a6.n allocator;
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final int targetBufferBytes;
    public final boolean prioritizeTimeOverSize;

    public k_2(a6.n allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSize) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSize = prioritizeTimeOverSize;
    }

    // Checks that the first value is not less than the second.
    public static void j(int value, int least, String name, String leastName) {
        if (value < least) {
            throw new IllegalArgumentException(name + " cannot be less than " + leastName);
        }
    }
}
