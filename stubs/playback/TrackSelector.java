// Stand-in for the IMA ads loader (an ad service, not rebuilt), under the name the player gives it:
// it requests and plays no ad; the ad player's end or error goes to closeSecondaryPlayer, which
// hands playback back to the stream.
package playback;

import android.content.Context;

public class TrackSelector extends h4.c_2 {

    public TrackSelector(Context context, SelectionConfig.Limits limits, Factory factory) {
    }

    /** Stand-in for the IMA SDK factory. */
    public static final class Factory {
    }
}
