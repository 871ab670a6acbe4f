// Stand-in for ExoPlayer's DefaultDrmSessionManagerProvider (a renderer, not rebuilt): no item has DRM.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.MediaItem;

public class DefaultDrmSessionManagerProvider {

    // The DRM session manager for an item: none.
    public Object get(MediaItem mediaItem) {
        // This returns null, while ExoPlayer's provider never does and gives
        // DrmSessionManager.DRM_UNSUPPORTED to items without DRM settings.
        return null;
    }
}
