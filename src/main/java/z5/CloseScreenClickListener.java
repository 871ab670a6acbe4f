/*
 * Click handler that finishes the activity given at construction, whatever view was clicked.
 */
package z5;

import android.app.Activity;
import android.view.View;

// An update screen's cancel/close button: closes the screen
public final class CloseScreenClickListener implements View.OnClickListener {

    public final Activity host;

    public CloseScreenClickListener(Activity host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.finish();
    }
}
