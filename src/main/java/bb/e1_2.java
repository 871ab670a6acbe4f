package bb;

import android.app.Activity;
import android.app.AlertDialog;

// The exit dialog's yes: closes the dialog and the screen
public final class e1_2 extends listeners.ExitButtonListener {

    public e1_2(Activity activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
