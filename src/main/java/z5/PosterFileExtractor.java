package z5;

import android.view.View;

import com.galvalio.xciptvx.updatecontents.XCUpdateContents;

// The XC update screen's cancel/close button (an OnClickListener despite its name): closes the screen
public final class PosterFileExtractor implements View.OnClickListener {

    public final XCUpdateContents host;
    public final int action;

    public PosterFileExtractor(XCUpdateContents host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        host.finish();
    }
}
