/*
 * Wraps the private SharedPreferences file "settings". Each getter returns its default both when
 * the key is missing and when it holds a value of another type. Each setter uses apply, which
 * updates memory at once and writes to disk in the background.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

// The app's settings, kept in its SharedPreferences
public class SettingsStore {

    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        try {
            return preferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // the hidden keys are all "": the one key may hold a value of another type
        }
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Unlike the other getters it takes no default: 0 stands for a missing or mistyped value.
     */
    public int getInt(String key) {
        try {
            return preferences.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
