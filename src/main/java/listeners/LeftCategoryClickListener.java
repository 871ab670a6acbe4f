/*
 * Routes its button's click to the player screen's loadPreviousChannelPage, which does the paging.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** Category left: the channel list of the category before. */
public final class LeftCategoryClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final int mode;

    public LeftCategoryClickListener(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.loadPreviousChannelPage();
    }
}
