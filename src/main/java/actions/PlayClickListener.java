/*
 * Routes clicks of the on-screen play/pause button into the player activity's key handling as a
 * synthetic key event.
 */
package actions;

import android.view.KeyEvent;
import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Play/pause button: does what the remote's play/pause key does. */
public final class PlayClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public PlayClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The event is built as ACTION_UP and passed straight to onKeyUp, so the key-up branch
        // decides between pause and play, with no key-down sent first.
        activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
    }
}
