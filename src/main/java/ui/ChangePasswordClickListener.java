/*
 * Click handler for the change-password dialog that compares the activity's static old-password
 * field with the stored password, which defaults to 0000 when none is saved. A mismatch puts an
 * error on that field and leaves the dialog open. A match saves the new field's text exactly as
 * typed, closes the dialog and shows a one-button confirmation.
 */
package ui;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.ParentalControlActivity;
import com.galvalio.xciptvx.R;

import locator.ServiceLocator;
import settings.SettingsStore;

// Changes the parental-control password when the old one is given right
public class ChangePasswordClickListener implements View.OnClickListener {

    public static final String PASSWORD_KEY = "parental_password";
    public static final String DEFAULT_PASSWORD = "0000";

    private final ParentalControlActivity activity;
    private final AlertDialog dialog;

    public ChangePasswordClickListener(ParentalControlActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SettingsStore settings = ServiceLocator.getSettings();
        // With nothing stored yet, typing 0000 passes this check.
        if (!ParentalControlActivity.oldPasswordField.getText().toString()
                .equals(settings.getString(PASSWORD_KEY, DEFAULT_PASSWORD))) {
            ParentalControlActivity.oldPasswordField.setError(activity.getString(R.string.xc_wrong_password));
            return;
        }
        settings.putString(PASSWORD_KEY, ParentalControlActivity.newPasswordField.getText().toString());
        dialog.dismiss();
        ParentalControlActivity.showSingleButtonDialog(activity, activity.getString(R.string.xc_password_changed));
    }
}
