package bb;

import android.content.Context;
import android.view.View;

// Sets a drawable as a view's background
public final class l0_2 {

    private l0_2() {
    }

    public static void e(Context context, int drawable, View view) {
        view.setBackground(context.getResources().getDrawable(drawable, context.getTheme()));
    }
}
