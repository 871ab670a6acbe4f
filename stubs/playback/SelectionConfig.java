// Stand-in for the IMA ads loader's settings (an ad service, not rebuilt): holds the values it is given.
package playback;

public final class SelectionConfig {

    public static final class Limits {
        public final long timeoutMs;
        public final int bitrate, mediaLoadTimeout, adPreloadTimeout;
        public final boolean focusSkip, debug;

        public Limits(long timeoutMs, int bitrate, int mediaLoadTimeout, boolean focusSkip, boolean debug, int adPreloadTimeout) {
            this.timeoutMs = timeoutMs;
            this.bitrate = bitrate;
            this.mediaLoadTimeout = mediaLoadTimeout;
            this.focusSkip = focusSkip;
            this.debug = debug;
            this.adPreloadTimeout = adPreloadTimeout;
        }
    }
}
