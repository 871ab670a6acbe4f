/*
 * Takes any Activity, so one listener serves every screen's closing dialog.
 */
package listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

// A dialog button that closes the dialog and the screen (the exit dialog's Yes, the OK of a dialog that ends the screen)
public class ExitButtonListener implements View.OnClickListener {

    private final Activity activity;
    private final AlertDialog dialog;

    public ExitButtonListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog's window is not left attached to the finishing activity.
        dialog.dismiss();
        activity.finish();
    }
}
