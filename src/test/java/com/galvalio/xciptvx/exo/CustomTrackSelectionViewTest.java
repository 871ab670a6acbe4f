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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import source.TrackGroup;

@RunWith(RobolectricTestRunner.class)
public class CustomTrackSelectionViewTest {

    @Test
    public void listsARenderersTracksAndAppliesAChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        y5.c_2 selector = new y5.c_2(activity, new y5.a_2.b_2());
        e5.s0_2 groups = new e5.s0_2(new TrackGroup("English", "French"));
        selector.c = new y5.f_2.a_2(groups);

        Pair<AlertDialog, CustomTrackSelectionView> dialog =
                CustomTrackSelectionView.createTrackSelectionDialog(activity, "Audio", selector, 0);
        CustomTrackSelectionView view = dialog.second;
        // "None", a divider, "Auto", a divider, then the group's two tracks
        assertEquals(6, view.getChildCount());
        CheckedTextView french = (CheckedTextView) view.getChildAt(5);
        assertEquals("French", french.getText().toString());
        assertTrue(view.autoView.isChecked());

        french.performClick();
        dialog.first.show();
        dialog.first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        y5.c_2.SelectionOverride chosen = selector.a().L.get(0).get(groups);
        assertEquals(0, chosen.a);
        assertArrayEquals(new int[] {1}, chosen.c);
        assertFalse(selector.a().getRendererDisabled(0));

        // Opened again, the dialog shows the applied choice
        CustomTrackSelectionView reopened =
                CustomTrackSelectionView.createTrackSelectionDialog(activity, "Audio", selector, 0).second;
        assertTrue(((CheckedTextView) reopened.getChildAt(5)).isChecked());
        assertFalse(reopened.autoView.isChecked());
    }
}
