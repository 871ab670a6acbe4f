/*
 * Colours the button given at construction, not the view passed to the callback.
 */
package listener;

import android.view.View;
import android.widget.Button;

import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

// Shows which category button of the EPG grid has the focus
public class EpgItemFocusListener implements View.OnFocusChangeListener {

    private final Button button;

    public EpgItemFocusListener(EPGActivityXMLTV activity, Button button) {
        this.button = button;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // 0x40FFFFFF is white at alpha 0x40, about a quarter opaque; 0 is fully transparent.
        button.setBackgroundColor(hasFocus ? 0x40FFFFFF : 0);
    }
}
