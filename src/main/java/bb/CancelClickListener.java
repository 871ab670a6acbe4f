package bb;

import android.app.AlertDialog;

// Closes the schedule dialog
public class CancelClickListener extends ui.DialogCancelClickListener {

    public CancelClickListener(AlertDialog dialog) {
        super(dialog);
    }
}
