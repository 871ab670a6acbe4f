// Stand-in for LibVLC's LibVLC (a renderer, not rebuilt): keeps its options, user agent and whether it was released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    public final Context context;
    public final List<String> options;
    public String userAgent;
    public boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = new ArrayList<>(options);
    }

    public void setUserAgent(String name, String http) {
        // Keeps only the HTTP agent; LibVLC also sets the app name.
        userAgent = http;
    }

    public void release() {
        released = true;
    }
}
