/*
 * A self-reposting Runnable that polls ContentRequest.pending on the main looper. Each tick first
 * refreshes the three counts from the host's ChannelDao, so the last tick still shows the final
 * numbers. While requests are pending it posts itself again after 100 ms. Once none are pending,
 * it writes the completion text, stores busyFlag in the settings and finishes the host screen.
 */
package kb;

import android.os.Handler;
import android.os.Looper;

import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.updatecontents.XCUpdateContents;

import database.ChannelDao;
import lb.ContentRequest;
import locator.ServiceLocator;

// Follows the XC update's requests: shows each kind's stored count every 100 ms, and when every request has
// been answered marks the update done (the busy flag back to 0) and closes the screen
public final class UpdateTask implements Runnable {

    public final XCUpdateContents host;
    public final int busyFlag;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateTask(XCUpdateContents host, int busyFlag) {
        this.host = host;
        this.busyFlag = busyFlag;
    }

    @Override
    public void run() {
        // Only the task the host holds goes on, so clearing or replacing host.delayedTask ends
        // this chain at its next tick.
        if (host.delayedTask != this) {
            return; // the screen was closed
        }
        ChannelDao dao = host.statusHelper;
        host.tvStatus.setText(String.valueOf(dao.getStreamCount(ChannelDao.LIVE)));
        host.vodStatus.setText(String.valueOf(dao.getStreamCount(ChannelDao.VOD)));
        host.seriesStatus.setText(String.valueOf(dao.getStreamCount(ChannelDao.SERIES)));
        if (ContentRequest.pending > 0) {
            handler.postDelayed(this, 100);
            return;
        }
        host.infoText.setText(host.getString(R.string.xc_completed));
        ServiceLocator.getSettings().putInt("", busyFlag);
        host.finish();
    }
}
