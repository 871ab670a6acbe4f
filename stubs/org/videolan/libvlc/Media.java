// Stand-in for LibVLC's Media (a renderer, not rebuilt): keeps its address, options and whether it was released.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {

    public final LibVLC libVLC;
    public final Uri uri;
    public final List<String> options = new ArrayList<>();
    public boolean hwDecoderEnabled;
    public boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        // Ignores force and adds no codec options, which LibVLC's sets from both flags.
        hwDecoderEnabled = enabled;
    }

    public void release() {
        released = true;
    }
}
