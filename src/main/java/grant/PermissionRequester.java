/*
 * Hands the request straight to the activity; the answer arrives in its onRequestPermissionsResult
 * under the same requestCode.
 */
package grant;

import android.app.Activity;

// Asks the user for runtime permissions
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
