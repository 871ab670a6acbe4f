/*
 * A single static check compares against Build.MANUFACTURER, ignoring case; a null manufacturer
 * yields false, as equalsIgnoreCase does for null.
 */
package platform;

import android.os.Build;

// Device facts that decide which services the app may ask for
public final class PlatformCheck {

    private PlatformCheck() {
    }

    // Amazon's devices come without Play services: the app does not ask them there
    public static boolean skipsPlayServices() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
