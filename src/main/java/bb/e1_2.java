package bb;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

// The exit dialog's yes: closes the dialog and the screen
public final class e1_2 implements View.OnClickListener {

    public final Activity activity;
    public final AlertDialog dialog;

    public e1_2(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
