/*
 * Shows a vertical list of checkable rows for choosing the tracks of one renderer of an ExoPlayer
 * DefaultTrackSelector: a "none" row, a divider, an "auto" row, then a divider and one row per
 * track for each track group. createTrackSelectionDialog puts the view in an AlertDialog, sets
 * trackSelector and rendererIndex and calls rebuildViews, which copies the selector's
 * renderer-disabled flag and selection override into the disabled and selectionOverride fields and
 * builds the track rows. Clicks reach TrackOptionClickListener, which edits only those two fields
 * and then calls updateViewStates to redraw the checks. This code does not change the selector;
 * the OK button's ConfirmClickListener is given the view.
 */
package com.galvalio.xciptvx.exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.galvalio.xciptvx.R;

import dialog.ConfirmClickListener;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;

public class CustomTrackSelectionView extends LinearLayout {

  public final CheckedTextView disableView;
  public final CheckedTextView autoView;
  /**
   * Resource id of the theme's selectableItemBackground, or 0 when the theme defines none; every
   * row uses it as its background.
   */
  public final int selectableBackgroundResId;
  public final LayoutInflater inflater;
  public final TrackOptionClickListener componentListener;

  /**
   * Working selection state: disabled means the renderer is off, and a null selectionOverride
   * means automatic selection. Both are read from the selector's parameters in rebuildViews and
   * then changed by clicks.
   */
  public boolean disabled;
  public boolean allowAdaptiveSelections;

  public int rendererIndex;
  public TrackGroupArray trackGroupArray;
  public SelectionOverride selectionOverride;
  /**
   * Rows indexed as [groupIndex][trackIndex], matching trackGroupArray; stays null until a
   * rebuildViews call finds mapped track info, and updateViewStates needs it set.
   */
  public CheckedTextView[][] checkedTextViews;

  public TrackNameProvider trackNameProvider;
  public DefaultTrackSelector trackSelector;

  public CustomTrackSelectionView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    // Only one attribute is requested, so index 0 holds it, and the TypedArray must be recycled
    // after reading.
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
    selectableBackgroundResId = ta.getResourceId(0, 0);
    ta.recycle();

    inflater = LayoutInflater.from(context);
    componentListener = new TrackOptionClickListener();
    trackNameProvider = new DefaultTrackNameProvider(getResources());

    // Inflated with attachToRoot false so the row can be styled before addView; it stays hidden
    // until setShowDisableOption(true).
    disableView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
    disableView.setBackgroundResource(selectableBackgroundResId);
    disableView.setText(R.string.exo_track_selection_none);
    // Both fixed rows stay disabled until rebuildViews finds a selector with mapped track info.
    disableView.setEnabled(false);
    disableView.setFocusable(true);
    disableView.setOnClickListener(componentListener);
    disableView.setVisibility(GONE);

    // The disable row, this divider and the auto row become children 0 to 2, which rebuildViews
    // keeps while it removes and re-adds everything after them.
    addView(disableView);
    addView(inflater.inflate(R.layout.exo_list_divider, this, false));

    autoView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
    autoView.setBackgroundResource(selectableBackgroundResId);
    autoView.setText(R.string.exo_track_selection_auto);
    autoView.setEnabled(false);
    autoView.setFocusable(true);
    autoView.setOnClickListener(componentListener);

    addView(autoView);

  }

  public static Pair<AlertDialog, CustomTrackSelectionView> createTrackSelectionDialog(
          Activity activity, CharSequence title, DefaultTrackSelector trackSelector, int rendererIndex) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // Inflated with the builder's themed context and no parent, because the dialog attaches the
    // view itself.
    View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.custom_exo_track_selection_view, null);
    final CustomTrackSelectionView trackSelectionView = dialogView.findViewById(R.id.exo_track_selection_view);
    // The constructor has no selector, so both fields are set here before the first rebuild reads
    // them.
    trackSelectionView.trackSelector = trackSelector;
    trackSelectionView.rendererIndex =  rendererIndex;
    trackSelectionView.rebuildViews();
    ConfirmClickListener confirmClickListener = new ConfirmClickListener(trackSelectionView);

    // The null Cancel listener only closes the dialog, leaving the selector as it was.
    AlertDialog dialog = builder.setTitle(title)
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok, confirmClickListener)
            .setNegativeButton(android.R.string.cancel, null)
            .create();

    // The view is returned with the dialog so the caller can change options such as
    // setShowDisableOption before showing it.
    return Pair.create(dialog, trackSelectionView);
  }

  public final void updateViewStates() {
    disableView.setChecked(disabled);
    // Auto is checked only while the renderer is on and no override exists.
    autoView.setChecked(!disabled && selectionOverride == null);
    for (int i = 0; i < checkedTextViews.length; i++) {
      for (int j = 0; j < checkedTextViews[i].length; j++) {
        boolean checked = false;
        // Only rows of the override's group can be checked. Example: an override on group 1 with
        // tracks {0, 2} checks rows [1][0] and [1][2] and clears every other row.
        if (selectionOverride != null && selectionOverride.groupIndex == i) {
          for (int track : selectionOverride.tracks) {
            if (track == j) {
              checked = true;
              break;
            }
          }
        }
        checkedTextViews[i][j].setChecked(checked);
      }
    }
  }

  /**
   * Children 0 to 2 are the fixed rows; removing from the last child down keeps the lower indexes
   * valid during the loop.
   */
  public final void rebuildViews() {
    // Remove previous per-track views but keep the first 3
    for (int i = getChildCount() - 1; i >= 3; i--) {
      removeViewAt(i);
    }

    MappingTrackSelector trackSelector = this.trackSelector;
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector == null ? null : trackSelector.currentMappedTrackInfo;

    // Without a selector, or before tracks are mapped, there is nothing to choose, so the fixed
    // rows are disabled, no track rows are built and the earlier state fields are left as they
    // were.
    if (trackSelector == null || mappedTrackInfo == null) {
      disableView.setEnabled(false);
      autoView.setEnabled(false);
      return;
    }
    disableView.setEnabled(true);
    autoView.setEnabled(true);


    // rendererIndex must be a valid index into the mapped renderers.
    trackGroupArray = mappedTrackInfo.rendererTrackGroups[rendererIndex];
    DefaultTrackSelector.Parameters parameters = this.trackSelector.getParameters();
    disabled = parameters.getRendererDisabled(rendererIndex);
    Map<TrackGroupArray, SelectionOverride> overrides = parameters.selectionOverrides.get(rendererIndex);
    // The override map is keyed by TrackGroupArray, so an override saved for a different set of
    // groups on this renderer is not found, and the view shows auto.
    selectionOverride = overrides != null ? overrides.get(trackGroupArray) : null;

    checkedTextViews = new CheckedTextView[trackGroupArray.length][];
      for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
        TrackGroup trackGroup = trackGroupArray.trackGroups[groupIndex];
        // Multiple-choice rows are used only when adaptive selection is allowed, the group has
        // more than one track and the renderer reports some adaptive support; otherwise rows are
        // single-choice.
        boolean groupIsAdaptive = allowAdaptiveSelections && trackGroup.length > 1
                && mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex) != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
        checkedTextViews[groupIndex] = new CheckedTextView[trackGroup.length];
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
          // A divider goes before the first track of each group, so a group with no tracks adds
          // neither a divider nor rows.
          if (trackIndex == 0) {
            addView(inflater.inflate(R.layout.exo_list_divider, this, false));
          }
          int itemViewLayoutId = groupIsAdaptive ? android.R.layout.simple_list_item_multiple_choice
                  : android.R.layout.simple_list_item_single_choice;
          CheckedTextView trackView = (CheckedTextView) inflater.inflate(itemViewLayoutId, this, false);
          trackView.setBackgroundResource(selectableBackgroundResId);
          trackView.setText(trackNameProvider.getTrackName(trackGroup.formats[trackIndex]));
          // Only tracks whose format the renderer handles are selectable
          if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == C.FORMAT_HANDLED) {
            trackView.setFocusable(true);
            // onClick reads this (groupIndex, trackIndex) tag back; unsupported tracks get no tag
            // and no listener, so they never reach onClick.
            trackView.setTag(Pair.create(groupIndex, trackIndex));
            trackView.setOnClickListener(componentListener);
          } else {
            trackView.setFocusable(false);
            trackView.setEnabled(false);
          }
          checkedTextViews[groupIndex][trackIndex] = trackView;
          addView(trackView);
        }
      }
      // Applies the freshly read state to the new rows.
      updateViewStates();
  }

  // Public API

  public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
    // Rebuilds only on a real change, because the flag decides the row layout and how clicks
    // extend an override.
    if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
      this.allowAdaptiveSelections = allowAdaptiveSelections;
      rebuildViews();
    }
  }

  public void setShowDisableOption(boolean showDisableOption) {
    // Changes visibility only; no row state depends on it, so no rebuild is needed.
    disableView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
  }

  public void setTrackNameProvider(TrackNameProvider trackNameProvider) {
    // A null provider throws before the field changes; the rebuild then renames every row with the
    // new provider.
    Objects.requireNonNull(trackNameProvider);
    this.trackNameProvider = trackNameProvider;
    rebuildViews();
  }

  /**
   * Handles clicks on all rows; it changes only disabled and selectionOverride and always ends by
   * redrawing the checks.
   */
  public final class TrackOptionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
      // Views are compared by identity with the two fixed rows; any other clicked view is a track
      // row.
      if (view == disableView) {
        // Disabling the track selection
        disabled = true;
        selectionOverride = null;
      } else if (view == autoView) {
        // Automatic selection, no override.
          disabled = false;
          selectionOverride = null;
      } else {
        // selectionOverride is configured here
          disabled = false;
          // Only track rows of handled formats have this listener, and each of them carries the
          // Pair tag set in rebuildViews.
          @SuppressWarnings("unchecked")
          Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
          int groupIndex = tag.first;
          int trackIndex = tag.second;
          // A fresh single-track override replaces the old one when none exists, when the click is
          // in another group or when adaptive selection is off. Example: override (0, {1}) and a
          // click on group 2, track 3 gives (2, {3}).
          if (selectionOverride == null || selectionOverride.groupIndex != groupIndex
                  || !allowAdaptiveSelections) {
            selectionOverride = new SelectionOverride(groupIndex, new int[] {trackIndex}, TrackSelection.TYPE_UNSET);
          } else {
            int overrideLength = selectionOverride.length;
            int[] overrideTracks = selectionOverride.tracks;
            // updateViewStates sets every check from the state, so the check still shows whether
            // this track was in the override before the click.
            boolean isEnabled = ((CheckedTextView) view).isChecked();
            if (isEnabled) {
              if (overrideLength == 1) {
                // The only selected track was unchecked, so disable the renderer.
                selectionOverride = null;
                disabled  = true;
              } else {
                // Remove the unchecked track from the override.
                int[] newTracks = new int[overrideTracks.length - 1];
                // Example: tracks {0, 2, 3} and a click on track 2 give a new array of length 2
                // holding {0, 3}; the sizing assumes the track appears once.
                for (int i = 0, j = 0; i < overrideTracks.length; i++) {
                  if (overrideTracks[i] != trackIndex) {
                    newTracks[j++] = overrideTracks[i];
                  }
                }
                selectionOverride = new SelectionOverride(groupIndex, newTracks, TrackSelection.TYPE_UNSET);
              }
            } else {
              // Add the checked track to the override.
              int[] newTracks = Arrays.copyOf(overrideTracks, overrideTracks.length + 1);
              // Example: tracks {0, 3} and a click on track 1 give {0, 3, 1}, so tracks stay in
              // click order.
              newTracks[newTracks.length - 1] = trackIndex;
              selectionOverride = new SelectionOverride(groupIndex, newTracks, TrackSelection.TYPE_UNSET);
            }
          }
      }
      // Update the views with the new state.
      updateViewStates();
    }
  }
}
