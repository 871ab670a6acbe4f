package android.support.v4.media;

import android.content.SharedPreferences;

import settings.SettingsStore;

// Outlined string building and preference steps
public final class d_2 {

    private d_2() {
    }

    public static StringBuilder i(String text) {
        return new StringBuilder(text);
    }

    public static void l(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void m(SettingsStore settings, String key, String defaultValue, StringBuilder builder, String separator) {
        builder.append(settings.getString(key, defaultValue));
        builder.append(separator);
    }
}
