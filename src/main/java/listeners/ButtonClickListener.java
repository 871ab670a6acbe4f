package listeners;

import android.view.View;

import com.galvalio.xciptvx.fastogt.updatecontent.OTRUpdateContents;

// The OTR update screen's cancel/close button: closes the screen
public final class ButtonClickListener implements View.OnClickListener {

    public final OTRUpdateContents host;
    public final int action;

    public ButtonClickListener(OTRUpdateContents host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        host.finish();
    }
}
