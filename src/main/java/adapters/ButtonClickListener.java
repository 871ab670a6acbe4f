package adapters;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

// The OK of the EPG grid's "background task in progress" dialog: closes the dialog and the grid
public class ButtonClickListener implements View.OnClickListener {

    private final EPGActivityXMLTV activity;
    private final AlertDialog dialog;

    public ButtonClickListener(EPGActivityXMLTV activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }
}
