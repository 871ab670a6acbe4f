/*
 * Builds a dialog listing the names at the top of external storage but does not show it; showing
 * it is left to the holder of the dialog field.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

// Lists the files of the device's storage to pick a VPN config from
public class PickerDialog {

    public interface OnPickListener {
    }

    public OnPickListener listener;
    public AlertDialog dialog;

    public PickerDialog(Activity activity) {
        // list() returns null when the directory can't be read, and the dialog then shows no
        // entries.
        String[] names = Environment.getExternalStorageDirectory().list();
        dialog = new AlertDialog.Builder(activity)
                .setItems(names == null ? new String[0] : names, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
