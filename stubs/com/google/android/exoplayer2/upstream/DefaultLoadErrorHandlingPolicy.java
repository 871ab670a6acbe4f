// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (a renderer, not rebuilt).
package com.google.android.exoplayer2.upstream;

/**
 * Empty; ExoPlayer's decides retries and delays.
 */
public class DefaultLoadErrorHandlingPolicy {
}
