package z5;

import android.view.View;

import bb.c1_2;

import com.galvalio.xciptvx.MultiScreenActivityEXO;

// The multi-screen's pane 2 play/pause button
public final class m_2 implements View.OnClickListener {

    public final MultiScreenActivityEXO activity;
    public final int index;

    public m_2(MultiScreenActivityEXO activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        c1_2.playPause(activity, activity.exoPlayer2, activity.vlcPlayer2, activity.playPauseP2);
    }
}
