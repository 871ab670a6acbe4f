/*
 * Click handler that dismisses the AlertDialog given at construction, whatever view was clicked.
 */
package ui;

import android.app.AlertDialog;
import android.view.View;

// Closes the dialog
public class DialogDismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
