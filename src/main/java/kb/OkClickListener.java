package kb;

import android.app.AlertDialog;
import android.view.View;

import com.galvalio.xciptvx.updatecontents.XCUpdateContents;

// The XC update's "no network" dialog button: closes the dialog and the screen
public final class OkClickListener implements View.OnClickListener {

    public final XCUpdateContents host;
    public final AlertDialog dialog;

    public OkClickListener(XCUpdateContents host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        host.finish();
    }
}
