package listeners;

import android.util.Log;

import com.galvalio.xciptvx.CategoriesActivity;

// Fetches the device's advertising ID off the main thread and stores it as the home's credential
public final class DeviceIdRunnable implements Runnable {

    private final CategoriesActivity activity;
    private final j6.a_2.a_3[] idInfo;
    private final String[] credential;

    public DeviceIdRunnable(CategoriesActivity activity, j6.a_2.a_3[] idInfo, String[] credential) {
        this.activity = activity;
        this.idInfo = idInfo;
        this.credential = credential;
    }

    @Override
    public void run() {
        try {
            idInfo[0] = j6.a_2.a(activity);
            credential[0] = idInfo[0].id;
            activity.storeCredential(credential[0]);
        } catch (Exception e) {
            Log.d("DeviceIdRunnable", "No advertising ID: " + e.getMessage());
        }
    }
}
