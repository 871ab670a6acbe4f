// Stand-in for ExoPlayer's ExoPlayer interface and its Builder (a renderer, not rebuilt): the builder keeps its parts and makes the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

public interface ExoPlayer extends Player {

    final class Builder {
        public final Context context;
        public a4.m_2 renderersFactory;
        public e5.i_2 mediaSourceFactory;
        public y5.c_2 trackSelector;
        public a4.k_2 loadControl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRenderersFactory(a4.m_2 renderersFactory) {
            this.renderersFactory = renderersFactory;
            return this;
        }

        public Builder setMediaSourceFactory(e5.i_2 mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public Builder setTrackSelector(y5.c_2 trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setLoadControl(a4.k_2 loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        public ExoPlayer build() {
            return new SimpleExoPlayer(this);
        }
    }
}
