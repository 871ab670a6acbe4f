package ui;

import android.app.AlertDialog;

// Closes the dialog
public class DialogDismissClickListener extends DialogCancelClickListener {

    public DialogDismissClickListener(AlertDialog dialog) {
        super(dialog);
    }
}
