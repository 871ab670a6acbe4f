package adapters;

import android.app.AlertDialog;

import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

// The OK of the EPG grid's "background task in progress" dialog: closes the dialog and the grid
public class ButtonClickListener extends listeners.ExitButtonListener {

    public ButtonClickListener(EPGActivityXMLTV activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
