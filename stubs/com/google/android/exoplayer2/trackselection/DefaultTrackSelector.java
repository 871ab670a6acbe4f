// Stand-in for ExoPlayer's DefaultTrackSelector (a renderer, not rebuilt): keeps its parameters: the disabled renderers and the chosen track overrides.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSelector extends MappingTrackSelector {

    // The tracks chosen in one group of a renderer.
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;
        public final int length;
        public final int type;

        public SelectionOverride(int groupIndex, int[] tracks, int type) {
            this.groupIndex = groupIndex;
            // The caller's array is kept as given, while ExoPlayer stores a sorted copy of the
            // track indices.
            this.tracks = tracks;
            length = tracks.length;
            this.type = type;
        }
    }

    public static class Parameters {
        public final SparseBooleanArray rendererDisabledFlags;
        public final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

        public Parameters(ParametersBuilder builder) {
            rendererDisabledFlags = builder.rendererDisabledFlags.clone();
            selectionOverrides = new SparseArray<>();
            for (int i = 0; i < builder.selectionOverrides.size(); i++) {
                selectionOverrides.put(builder.selectionOverrides.keyAt(i), new HashMap<>(builder.selectionOverrides.valueAt(i)));
            }
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabledFlags.get(rendererIndex);
        }
    }

    public static class ParametersBuilder {
        public final SparseBooleanArray rendererDisabledFlags;
        public final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

        public ParametersBuilder(Context context) {
            rendererDisabledFlags = new SparseBooleanArray();
            selectionOverrides = new SparseArray<>();
        }

        public ParametersBuilder(Parameters parameters) {
            rendererDisabledFlags = parameters.rendererDisabledFlags.clone();
            selectionOverrides = parameters.selectionOverrides.clone();
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabledFlags.put(rendererIndex, disabled);
            return this;
        }

        // Sets the override of a renderer's track groups; null leaves the choice to the selector.
        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            // A fresh map drops this renderer's earlier overrides for other group arrays, while
            // ExoPlayer keeps those and stores a null override instead of dropping it.
            Map<TrackGroupArray, SelectionOverride> map = new HashMap<>();
            if (override != null) {
                map.put(groups, override);
            }
            selectionOverrides.put(rendererIndex, map);
            return this;
        }
    }

    public final Context context;
    public final AdaptiveTrackSelection.Factory trackSelectionFactory;
    public Parameters parameters;

    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.context = context;
        this.trackSelectionFactory = trackSelectionFactory;
        parameters = new Parameters(new ParametersBuilder(context));
    }

    public void setParameters(Parameters parameters) {
        // The parameters are only stored here, while ExoPlayer's selector also starts a new track
        // selection when they change.
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }
}
