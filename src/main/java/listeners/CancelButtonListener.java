package listeners;

import android.app.AlertDialog;
import android.view.View;

// The exit dialog's No: closes it and stays
public final class CancelButtonListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public CancelButtonListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
