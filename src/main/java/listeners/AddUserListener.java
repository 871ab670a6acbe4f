/*
 * Reads the add-profile fields from UsersHistoryActivity's static inputs, so those must be set
 * before the first click.
 */
package listeners;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.UsersHistoryActivity;

import validation.InputChecks;

// The add-profile dialog's Add: stores the typed profile, of the kind the screen's button chose, and lists it
public final class AddUserListener implements View.OnClickListener {

    private final UsersHistoryActivity activity;
    private final AlertDialog dialog;

    public AddUserListener(UsersHistoryActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Name and server are required; returning here keeps the dialog open for correction, while
        // username and password are not checked and may be empty.
        if (InputChecks.isEmpty(UsersHistoryActivity.nameInput) || InputChecks.isEmpty(UsersHistoryActivity.serverInput)) {
            return;
        }
        // Every value but the password is trimmed, so spaces in a password are kept.
        activity.userDb.addProfile(UsersHistoryActivity.nameInput.getText().toString().trim(), activity.mode,
                UsersHistoryActivity.serverInput.getText().toString().trim(),
                UsersHistoryActivity.usernameInput.getText().toString().trim(),
                UsersHistoryActivity.passwordInput.getText().toString());
        dialog.dismiss();
        // Reloads after the dialog closes, so the list shows the new profile.
        activity.loadUsers();
    }
}
