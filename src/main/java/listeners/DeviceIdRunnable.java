/*
 * The one-element arrays are shared with the caller, which reads the results from index 0 once
 * this has run.
 */
package listeners;

import android.util.Log;

import com.galvalio.xciptvx.CategoriesActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

// Fetches the device's advertising ID off the main thread and stores it as the home's credential
public final class DeviceIdRunnable implements Runnable {

    private final CategoriesActivity activity;
    private final AdvertisingIdClient.Info[] idInfo;
    private final String[] credential;

    public DeviceIdRunnable(CategoriesActivity activity, AdvertisingIdClient.Info[] idInfo, String[] credential) {
        this.activity = activity;
        this.idInfo = idInfo;
        this.credential = credential;
    }

    @Override
    public void run() {
        try {
            // A blocking Google Play services call that refuses the main thread, which is why this
            // is a Runnable.
            idInfo[0] = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            credential[0] = idInfo[0].getId();
            activity.storeCredential(credential[0]);
        } catch (Exception e) {
            Log.d("DeviceIdRunnable", "No advertising ID: " + e.getMessage());
        }
    }
}
