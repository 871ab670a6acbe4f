// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated y5.c_2; a renderer, not rebuilt): keeps its parameters: the disabled renderers and the chosen track overrides.
package y5;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

public class c_2 extends f_2 {

    // The tracks chosen in one group of a renderer.
    public static final class SelectionOverride {
        public final int a;
        public final int[] c;
        public final int d;
        public final int type;

        public SelectionOverride(int groupIndex, int[] tracks, int type) {
            a = groupIndex;
            c = tracks;
            d = tracks.length;
            this.type = type;
        }
    }

    // Parameters
    public static class c_3 {
        public final SparseBooleanArray rendererDisabled;
        public final SparseArray<Map<e5.s0_2, SelectionOverride>> L;

        public c_3(d_2 builder) {
            rendererDisabled = builder.rendererDisabled.clone();
            L = new SparseArray<>();
            for (int i = 0; i < builder.overrides.size(); i++) {
                L.put(builder.overrides.keyAt(i), new HashMap<>(builder.overrides.valueAt(i)));
            }
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabled.get(rendererIndex);
        }
    }

    // ParametersBuilder
    public static class d_2 {
        public final SparseBooleanArray rendererDisabled;
        public final SparseArray<Map<e5.s0_2, SelectionOverride>> overrides;

        public d_2(Context context) {
            rendererDisabled = new SparseBooleanArray();
            overrides = new SparseArray<>();
        }

        public d_2(c_3 parameters) {
            rendererDisabled = parameters.rendererDisabled.clone();
            overrides = parameters.L.clone();
        }

        public d_2 setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabled.put(rendererIndex, disabled);
            return this;
        }

        // Sets the override of a renderer's track groups; null leaves the choice to the selector.
        public d_2 setSelectionOverride(int rendererIndex, e5.s0_2 groups, SelectionOverride override) {
            Map<e5.s0_2, SelectionOverride> map = new HashMap<>();
            if (override != null) {
                map.put(groups, override);
            }
            overrides.put(rendererIndex, map);
            return this;
        }
    }

    public final Context context;
    public final y5.a_2.b_2 trackSelectionFactory;
    public c_3 parameters;

    public c_2(Context context, y5.a_2.b_2 trackSelectionFactory) {
        this.context = context;
        this.trackSelectionFactory = trackSelectionFactory;
        parameters = new c_3(new d_2(context));
    }

    // setParameters
    public void d(c_3 parameters) {
        this.parameters = parameters;
    }

    // getParameters
    public c_3 a() {
        return parameters;
    }
}
