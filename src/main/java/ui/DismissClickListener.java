package ui;

import android.app.AlertDialog;

// Closes the dialog
public class DismissClickListener extends DialogCancelClickListener {

    public DismissClickListener(AlertDialog dialog, int which) {
        super(dialog);
    }
}
