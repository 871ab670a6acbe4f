/*
 * Dismisses the dialog the activity holds as removeDialog, not one given to the listener, and
 * changes no profile.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.UsersHistoryActivity;

// The profile dialog's Cancel: closes it
public final class CancelRemoveListener implements View.OnClickListener {

    private final UsersHistoryActivity activity;

    public CancelRemoveListener(UsersHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeDialog.dismiss();
    }
}
