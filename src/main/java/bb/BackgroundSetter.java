/*
 * Applies a drawable resource as a view's background, resolved with the given context's theme so
 * themed attributes take its values.
 */
package bb;

import android.content.Context;
import android.view.View;

// Sets a drawable as a view's background
public final class BackgroundSetter {

    private BackgroundSetter() {
    }

    public static void setBackground(Context context, int drawable, View view) {
        view.setBackground(context.getResources().getDrawable(drawable, context.getTheme()));
    }
}
