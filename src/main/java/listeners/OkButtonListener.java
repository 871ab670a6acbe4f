package listeners;

import android.app.AlertDialog;
import android.view.View;

// The single-button dialog's OK: closes it
public final class OkButtonListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public OkButtonListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
