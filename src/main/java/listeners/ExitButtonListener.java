package listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

// The exit dialog's Yes: closes it and leaves the home screen
public class ExitButtonListener implements View.OnClickListener {

    private final Activity activity;
    private final AlertDialog dialog;

    public ExitButtonListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
