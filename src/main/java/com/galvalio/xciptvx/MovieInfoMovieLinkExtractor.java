/*
 * Receives the formats a YouTubeExtractor found for a movie link. When one of two formats is
 * present, it stores that format's address as the movie info screen's movieUrl and shows the play
 * button. It writes through the MovieInfoTask it was built with, reaching the screen as
 * host.activity.
 */
package com.galvalio.xciptvx;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.ytextractor.VideoMeta;
import com.galvalio.xciptvx.ytextractor.YouTubeExtractor;
import com.galvalio.xciptvx.ytextractor.YtFile;

public final class MovieInfoMovieLinkExtractor extends YouTubeExtractor {
    public final MovieInfoActivity.MovieInfoTask host;

    @Override
    public final void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
        if (ytFiles != null) {
            // Prefer format 18, then format 22.
            String url = "";
            // The presence test searches the SparseArray's string form as text rather than looking
            // up a key.
            if (String.valueOf(ytFiles).toLowerCase().contains(NativeBridge.decrypt(new byte[]{}))) {
                url = ytFiles.get(18).getUrl();
            } else {
                if (String.valueOf(ytFiles).toLowerCase().contains(NativeBridge.decrypt(new byte[]{}))) {
                    url = ytFiles.get(22).getUrl();
                }
            }

            // Assigned even when empty, replacing any earlier value. The button is only made
            // visible for a non-empty address and is never hidden here.
            this.host.activity.movieUrl = url;
            if (url != null && url.length() != 0 && !this.host.activity.movieUrl.isEmpty()) {
                this.host.activity.playButton.setVisibility(View.VISIBLE);
            }

        }
    }

    public MovieInfoMovieLinkExtractor(MovieInfoActivity.MovieInfoTask host, Context context) {
        super(context);
        this.host = host;
    }
}
