package bb;

import android.app.AlertDialog;

// Closes the reminder dialog
public class DismissDialogListener extends ui.DialogCancelClickListener {

    public DismissDialogListener(AlertDialog dialog, int which) {
        super(dialog);
    }
}
