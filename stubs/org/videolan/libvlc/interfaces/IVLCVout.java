// Stand-in for LibVLC's IVLCVout (video output, not rebuilt): keeps the view, its size and whether it is attached.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

/**
 * LibVLC's IVLCVout is an interface; this stub is a plain class.
 */
public class IVLCVout {

    public SurfaceView videoView;
    public boolean attached;
    public int width;
    public int height;

    public void setVideoView(SurfaceView view) {
        videoView = view;
    }

    public void attachViews() {
        attached = true;
    }

    public void detachViews() {
        attached = false;
    }

    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
