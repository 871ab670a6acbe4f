// Stand-in for ExoPlayer's DefaultDrmSessionManagerProvider (obfuscated f4.d_2; a renderer, not rebuilt): no item has DRM.
package f4;

public class d_2 {

    // The DRM session manager for an item: none.
    public Object a(com.google.android.exoplayer2.MediaItem mediaItem) {
        return null;
    }
}
