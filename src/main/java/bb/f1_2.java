package bb;

import android.app.AlertDialog;
import android.view.View;

// The exit dialog's no: closes the dialog
public final class f1_2 implements View.OnClickListener {

    public final AlertDialog dialog;

    public f1_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
