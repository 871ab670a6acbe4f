// Stand-in for ExoPlayer's ExoPlayer interface and its Builder (obfuscated a4.r_2, a4.r_2.b_2; a renderer, not rebuilt): the builder keeps its parts and makes the stand-in player.
package a4;

import android.content.Context;

import com.google.android.exoplayer2.Player;

public interface r_2 extends Player {

    final class b_2 {
        public final Context context;
        public m_2 renderersFactory;
        public e5.i_2 mediaSourceFactory;
        public y5.c_2 trackSelector;
        public k_2 loadControl;

        public b_2(Context context) {
            this.context = context;
        }

        public b_2 d(m_2 renderersFactory) {
            this.renderersFactory = renderersFactory;
            return this;
        }

        public b_2 c(e5.i_2 mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public b_2 e(y5.c_2 trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public b_2 b(k_2 loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        public r_2 a() {
            return new d2_2(this);
        }
    }
}
