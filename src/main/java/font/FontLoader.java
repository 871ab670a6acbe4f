/*
 * Caches fonts by resource id, so each is read from the resources once and the same Typeface is
 * returned after that.
 */
package font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

// The app's fonts (res/font), each read once. (Its package is font: a package named fonts would hide the
// system fonts that Robolectric finds under fonts/ on the class path.)
public final class FontLoader {

    private static final HashMap<Integer, Typeface> FONTS = new HashMap<>();

    private FontLoader() {
    }

    /**
     * Synchronized because the map is a plain HashMap shared by all callers; a failed read throws
     * and caches nothing.
     */
    public static synchronized Typeface getFont(Context context, int id) {
        Typeface font = FONTS.get(id);
        if (font == null) {
            font = context.getResources().getFont(id);
            FONTS.put(id, font);
        }
        return font;
    }
}
