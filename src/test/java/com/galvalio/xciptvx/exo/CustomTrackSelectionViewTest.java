/*
 * Checks the track selection dialog against a track selector whose mapped info holds a single
 * group of two tracks for renderer 0. The dialog's view lists a none entry, an auto entry and each
 * track, with auto checked while no override exists. Picking a track and pressing the positive
 * button writes an override for that group and track index and keeps the renderer enabled. A
 * second dialog built from the same selector reads the override back and shows the chosen track
 * checked.
 */
package com.galvalio.xciptvx.exo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Pair;
import android.widget.CheckedTextView;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTrackSelectionViewTest {

    @Test
    public void listsARenderersTracksAndAppliesAChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultTrackSelector selector = new DefaultTrackSelector(activity, new AdaptiveTrackSelection.Factory());
        TrackGroupArray groups = new TrackGroupArray(new TrackGroup("English", "French"));
        // Sets the mapped track info directly, as if the selector had already run, so the dialog
        // has groups to list for renderer 0.
        selector.currentMappedTrackInfo = new MappingTrackSelector.MappedTrackInfo(groups);

        Pair<AlertDialog, CustomTrackSelectionView> dialog =
                CustomTrackSelectionView.createTrackSelectionDialog(activity, "Audio", selector, 0);
        CustomTrackSelectionView view = dialog.second;
        // "None", a divider, "Auto", a divider, then the group's two tracks
        assertEquals(6, view.getChildCount());
        // Child 5 is the group's second track, so choosing it maps to track index 1.
        CheckedTextView french = (CheckedTextView) view.getChildAt(5);
        assertEquals("French", french.getText().toString());
        assertTrue(view.autoView.isChecked());

        french.performClick();
        dialog.first.show();
        dialog.first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that the change made on confirm has landed before the
        // parameters are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the override for renderer 0 and this group array; it must hold group 0 with track
        // 1 only.
        DefaultTrackSelector.SelectionOverride chosen = selector.getParameters().selectionOverrides.get(0).get(groups);
        assertEquals(0, chosen.groupIndex);
        assertArrayEquals(new int[] {1}, chosen.tracks);
        assertFalse(selector.getParameters().getRendererDisabled(0));

        // Opened again, the dialog shows the applied choice
        CustomTrackSelectionView reopened =
                CustomTrackSelectionView.createTrackSelectionDialog(activity, "Audio", selector, 0).second;
        // The French entry is checked and auto is not, which shows that the view was built from
        // the stored override.
        assertTrue(((CheckedTextView) reopened.getChildAt(5)).isChecked());
        assertFalse(reopened.autoView.isChecked());
    }
}
