/*
 * Enlarges the multi-screen's first add button while it has focus: each focus change sets its
 * width and height to focusedButtonSize, or back to buttonSize, keeping it square.
 */
package bb;

import android.view.View;
import android.widget.LinearLayout;

import com.galvalio.xciptvx.MultiScreenActivityEXO;

// The multi-screen's pane 1 add button grows while it has the focus
public final class AddButtonP1FocusListener implements View.OnFocusChangeListener {

    public final MultiScreenActivityEXO activity;
    public final int index;

    public AddButtonP1FocusListener(MultiScreenActivityEXO activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.addButtonP1.getLayoutParams();
        params.width = params.height = hasFocus ? activity.focusedButtonSize : activity.buttonSize;
        // Setting the params again is what makes the view lay itself out at the new size.
        activity.addButtonP1.setLayoutParams(params);
    }
}
