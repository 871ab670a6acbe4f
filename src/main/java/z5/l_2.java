package z5;

import android.view.View;

import bb.c1_2;

import com.galvalio.xciptvx.MultiScreenActivityEXO;

// The multi-screen's pane 1 play/pause button
public final class l_2 implements View.OnClickListener {

    public final MultiScreenActivityEXO activity;
    public final int index;

    public l_2(MultiScreenActivityEXO activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        c1_2.playPause(activity, activity.exoPlayer1, activity.vlcPlayer1, activity.playPauseP1);
    }
}
