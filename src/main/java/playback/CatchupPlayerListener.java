/*
 * ExoPlayer listener bound to one catch-up activity and one stream URL. State changes toggle the
 * activity's progress bar. An error rebuilds the media source from the stored URL with the
 * activity's own factory, then prepares and resumes.
 */
package playback;

import android.net.Uri;
import android.view.View;

import com.galvalio.xciptvx.CatchupPlayerActivity;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

// The catch-up player's events: the loading sign while buffering, and on an error the programme is loaded again
public class CatchupPlayerListener implements Player.Listener {

    public final CatchupPlayerActivity activity;
    public final String url;

    public CatchupPlayerListener(CatchupPlayerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only STATE_BUFFERING shows the bar; idle, ready and ended hide it with INVISIBLE, which
        // keeps its layout space.
        activity.progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        SimpleExoPlayer player = activity.exoPlayer;
        // Nothing is retried when the activity holds no player.
        if (player != null) {
            player.stop();
            player.setMediaSource(activity.buildMediaSource(Uri.parse(url), activity.dataSourceFactory));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }
}
