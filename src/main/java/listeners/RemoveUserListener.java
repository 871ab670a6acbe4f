/*
 * The profile name is fixed when the listener is made for a dialog, and a click acts on that name
 * only.
 */
package listeners;

import android.view.View;

import com.galvalio.xciptvx.UsersHistoryActivity;

// The profile dialog's Remove: deletes the chosen profile (the list refuses the one in use) and lists the rest
public final class RemoveUserListener implements View.OnClickListener {

    private final UsersHistoryActivity activity;
    private final String name;

    // mode: the dialog's mode, which only sets the button's label (remove or update login)
    public RemoveUserListener(UsersHistoryActivity activity, String mode, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        activity.userDb.removeProfile(name);
        // Closes the activity's removeDialog, then reloads the list so the deleted profile
        // disappears.
        activity.removeDialog.dismiss();
        activity.loadUsers();
    }
}
