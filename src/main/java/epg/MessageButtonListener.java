package epg;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

/** The OK button of the message dialog: closes it. */
public final class MessageButtonListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    public final String target;

    public MessageButtonListener(PlayStreamEPGActivity activity, AlertDialog dialog, String target) {
        this.activity = activity;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
