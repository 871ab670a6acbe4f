package android.support.v4.media;

import android.content.SharedPreferences;

// Outlined string building steps
public final class c_2 {

    private c_2() {
    }

    public static String f(SharedPreferences preferences, String key, String defaultValue, StringBuilder builder) {
        builder.append(preferences.getString(key, defaultValue));
        return builder.toString();
    }

    public static String g(String first, String second) {
        return first + second;
    }
}
