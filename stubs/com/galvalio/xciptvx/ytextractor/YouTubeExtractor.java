// Stand-in for the YouTube link extractor (com.galvalio.xciptvx.ytextractor): it needs YouTube, which can't be
// had here, so every extraction reports no streams (null), on the main thread as the real one does.
package com.galvalio.xciptvx.ytextractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public abstract class YouTubeExtractor {

    public final Context context;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    // Receives the streams found (by format number), or null when there are none
    public abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        new Handler(Looper.getMainLooper()).post(() -> onExtractionComplete(null, null));
    }
}
