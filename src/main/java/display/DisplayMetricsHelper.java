/*
 * Reads the resources' display metrics once in the constructor. The width and height are fixed
 * from then on, while getScale and getDensity read the kept metrics object.
 */
package display;

import android.content.Context;
import android.util.DisplayMetrics;

// The screen's size in pixels, its density and its text scale
public class DisplayMetricsHelper {

    public final float height;
    public final float width;
    public final DisplayMetrics metrics;

    public DisplayMetricsHelper(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        height = metrics.heightPixels;
        width = metrics.widthPixels;
    }

    public float getScale() {
        // scaledDensity includes the user's font scale, so it suits text sizes; density does not.
        return metrics.scaledDensity;
    }

    public float getDensity() {
        return metrics.density;
    }
}
