/*
 * setApk does nothing when LicenseServer.allows accepts the package name; on refusal it shows a
 * long toast first.
 */
package license;

import android.app.Activity;
import android.widget.Toast;

import com.galvalio.xciptvx.R;

// The app's licence check: it asks the licence party whether this install may run, and closes the
// app when the party refuses
public final class ApkValidator {

    private ApkValidator() {
    }

    public static void setApk(Activity activity) {
        if (!LicenseServer.allows(activity.getPackageName())) {
            Toast.makeText(activity, R.string.license_refused, Toast.LENGTH_LONG).show();
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity.
            activity.finishAffinity();
        }
    }
}
