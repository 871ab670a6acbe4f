// Stand-in for ExoPlayer's MediaSource (obfuscated e5.v_2; a renderer, not rebuilt): the media item a source plays.
package e5;

public interface v_2 {

    com.google.android.exoplayer2.MediaItem getMediaItem();
}
