/*
 * Tells the user where recordings are written: a click shows the folder path as a message. The
 * static lookup is shared with scheduling, which builds recording file names under the same
 * folder.
 */
package actions;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.galvalio.xciptvx.RecordsActivity;
import com.galvalio.xciptvx.util.Config;
import com.galvalio.xciptvx.util.Methods;

// Shows the folder the recordings go to
public class FolderClickListener implements View.OnClickListener {

    private final RecordsActivity activity;

    public FolderClickListener(RecordsActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Methods.showMessage(activity, recordingsFolder(activity));
    }

    // The recordings folder: the one chosen ("rec_path"), else the app's own Movies folder
    public static String recordingsFolder(Context context) {
        // The fallback is worked out on every call, but it is returned only when no "rec_path" is
        // saved in the app's private preferences.
        return context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).getString("rec_path",
                String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)));
    }
}
