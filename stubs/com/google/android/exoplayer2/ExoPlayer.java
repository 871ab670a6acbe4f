// Stand-in for ExoPlayer's ExoPlayer interface and its Builder (a renderer, not rebuilt): the builder keeps its parts and makes the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public interface ExoPlayer extends Player {

    final class Builder {
        public final Context context;
        public DefaultRenderersFactory renderersFactory;
        public DefaultMediaSourceFactory mediaSourceFactory;
        public DefaultTrackSelector trackSelector;
        public DefaultLoadControl loadControl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRenderersFactory(DefaultRenderersFactory renderersFactory) {
            this.renderersFactory = renderersFactory;
            return this;
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setLoadControl(DefaultLoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        public ExoPlayer build() {
            // Each call makes a new player here, while ExoPlayer's builder throws
            // IllegalStateException when build() is called a second time.
            return new SimpleExoPlayer(this);
        }
    }
}
