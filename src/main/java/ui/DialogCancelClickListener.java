package ui;

import android.app.AlertDialog;
import android.view.View;

// Closes the dialog
public class DialogCancelClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public DialogCancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
