package listeners;

import android.app.AlertDialog;
import android.view.View;

// The programme reminder popup's No: closes it
public final class ReminderCancelListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public ReminderCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
