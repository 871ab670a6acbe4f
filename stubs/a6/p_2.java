// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated a6.p_2; a renderer, not rebuilt): keeps its settings, measures nothing.
package a6;

import android.content.Context;

import java.util.Map;

public class p_2 {

    public final Context context;
    public final Map<Integer, Long> initialBitrateEstimates;
    public final int slidingWindowMaxWeight;
    public final c6.c_2 clock;
    public final boolean resetOnNetworkTypeChange;

    public p_2(Context context, Map<Integer, Long> initialBitrateEstimates, int slidingWindowMaxWeight, c6.c_2 clock,
            boolean resetOnNetworkTypeChange) {
        this.context = context;
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.slidingWindowMaxWeight = slidingWindowMaxWeight;
        this.clock = clock;
        this.resetOnNetworkTypeChange = resetOnNetworkTypeChange;
    }
}
