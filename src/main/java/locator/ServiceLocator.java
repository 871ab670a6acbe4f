/*
 * Keeps no state: every call builds a new SettingsStore on OTRApp.context.
 */
package locator;

import com.galvalio.xciptvx.util.OTRApp;

import settings.SettingsStore;

// Hands out the app's settings store
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static SettingsStore getSettings() {
        return new SettingsStore(OTRApp.context);
    }
}
