/*
 * Builds activity.categoryList off the UI thread from the categories returned by
 * epgReader.loadCategories, as string maps keyed by category id, title and parent id, with a
 * favorites entry first. Whether a category is included depends on a stored setting, the channel
 * filter state and, in one stream mode, the category lock state. The list is complete before a
 * single task is posted to the UI thread. That task picks the selected category, rebuilds the
 * category buttons, starts a ClockUpdater and lays out the hour header, then calls
 * activity.onChannelsLoaded.
 */
package com.galvalio.xciptvx.epg;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import dialogs.DialogHelper;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.util.Methods;

import font.FontLoader;

import listener.EpgItemClickListener;
import listener.EpgItemFocusListener;

import settings.SettingsStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import locator.ServiceLocator;

/**
 * Background loader for the EPG categories.
 * <p>
 * Responsibilities:
 * - Load categories from the EPG reader
 * - Apply the settings and filter checks
 * - Build the category list (with favorites)
 * - Initialize UI: category buttons & time header
 * - Start the clock updater
 */
public final class EpgChannelLoader implements Runnable {

    /**
     * Owning screen; it supplies the reader, filters, settings, layout holders and shared static
     * sizes that this loader reads and writes.
     */
    public final EPGActivityXMLTV activity;

    /**
     * @param activity The owning EPGActivityXMLTV instance.
     */
    public EpgChannelLoader(EPGActivityXMLTV activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Replaces activity.channelItems with the loaded categories; the id, title and parentId of
        // each item are copied into maps below.
        activity.channelItems = activity.epgReader.loadCategories();

        // Appends to activity.categoryList without clearing it; with no loaded categories the body
        // never runs, so not even the favorites entry is added.
        for (int i = 0; i < activity.channelItems.size(); i++) {

            // The three map keys are decrypted on every pass; the id and title keys are decrypted
            // again on the UI thread to read the maps back.
            String key_cat_parent_id = NativeBridge.decrypt(new byte[]{});
            String key_cat_title = NativeBridge.decrypt(new byte[]{});
            String key_cat_id = NativeBridge.decrypt(new byte[]{});

            // Only once: the favorites entry goes in ahead of the first category
            if (i == 0) {
                // Favorites entry: its id and parent id are decrypted constants and its title is
                // the xc_favorites string resource, which keeps it at index 0 of this load.
                HashMap<String, String> map_fav = DialogHelper.mapOf(
                        key_cat_id,
                        NativeBridge.decrypt(new byte[]{})
                );
                map_fav.put(key_cat_title, activity.activity.getString(R.string.xc_favorites));
                map_fav.put(key_cat_parent_id, NativeBridge.decrypt(new byte[]{}));
                activity.categoryList.add(map_fav);
            }
            SettingsStore settings = ServiceLocator.getSettings();
            String defaultValue = NativeBridge.decrypt(new byte[]{});
            // True when the value stored under a decrypted key equals its own default, which also
            // holds when nothing is stored; only then is the channel filter consulted.
            boolean isNotRestricted = settings.getString(NativeBridge.decrypt(new byte[]{}), defaultValue).equals(defaultValue);
            String lookupType = NativeBridge.decrypt(new byte[]{});
            String filteredMode = NativeBridge.decrypt(new byte[]{});
            String flagValue = NativeBridge.decrypt(new byte[]{});
            if (isNotRestricted) {
                // A category whose filter state, looked up by its id, a decrypted type and the
                // server id, equals flagValue is left out entirely.
                boolean isNotHidden = !activity.channelFilter.getFilterState(activity.channelItems.get(i).id, NativeBridge.decrypt(new byte[]{}), activity.serverInfo.id).equals(flagValue);
                if (isNotHidden) {
                    // In the mode equal to filteredMode, only categories whose lock state for
                    // their title equals the same flagValue are added; in any other mode, every
                    // category that reached this point is added.
                    if (activity.streamMode.equals(filteredMode)) {
                        boolean isFavorite = activity.categoryLocks.getState(activity.channelItems.get(i).title, lookupType).equals(flagValue);
                        if (isFavorite) {
                            HashMap<String, String> map_cat = new HashMap<>();
                            map_cat.put(key_cat_id, activity.channelItems.get(i).id);
                            map_cat.put(key_cat_title, activity.channelItems.get(i).title);
                            map_cat.put(key_cat_parent_id, activity.channelItems.get(i).parentId);
                            activity.categoryList.add(map_cat);
                        }
                    } else {
                        HashMap<String, String> map_cat = new HashMap<>();
                        map_cat.put(key_cat_id, activity.channelItems.get(i).id);
                        map_cat.put(key_cat_title, activity.channelItems.get(i).title);
                        map_cat.put(key_cat_parent_id, activity.channelItems.get(i).parentId);
                        activity.categoryList.add(map_cat);
                    }
                }
            } else {

                // This branch does no channel filter lookup; only the mode and lock-state rule
                // decides inclusion.
                if (activity.streamMode.equals(filteredMode)) {
                    boolean isFavorite = activity.categoryLocks.getState(activity.channelItems.get(i).title, lookupType).equals(flagValue);
                    if (isFavorite) {
                        HashMap<String, String> map_cat = new HashMap<>();
                        map_cat.put(key_cat_id, activity.channelItems.get(i).id);
                        map_cat.put(key_cat_title, activity.channelItems.get(i).title);
                        map_cat.put(key_cat_parent_id, activity.channelItems.get(i).parentId);
                        activity.categoryList.add(map_cat);
                    }
                } else {
                    HashMap<String, String> map_cat = new HashMap<>();
                    map_cat.put(key_cat_id, activity.channelItems.get(i).id);
                    map_cat.put(key_cat_title, activity.channelItems.get(i).title);
                    map_cat.put(key_cat_parent_id, activity.channelItems.get(i).parentId);
                    activity.categoryList.add(map_cat);
                }
            }
        }

        if (activity == null) return;
        // All view work below must run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The posted task may run after the activity is torn down; returning here leaves
                // the views untouched and the clock unstarted.
                if (activity.isDestroyed()) {
                    return;
                }

                String key_cat_title = NativeBridge.decrypt(new byte[]{});
                String key_cat_id = NativeBridge.decrypt(new byte[]{});

                // Index 0 is the favorites entry, so a size above 1 means at least one real
                // category was added. Otherwise selectedCategory keeps its earlier static value,
                // and that value is still saved below.
                if (activity.categoryList.size() > 1) {

                    String storedCategory = activity.epgReader.findCategory(
                            ServiceLocator.getSettings().getString(NativeBridge.decrypt(new byte[]{}), "")
                    );

                    // If the stored category, resolved through epgReader.findCategory, equals a
                    // decrypted marker, favorites (index 0) is selected. Any other result selects
                    // the first real category at index 1.
                    if (storedCategory.equals(NativeBridge.decrypt(new byte[]{}))) {

                        EPGActivityXMLTV.selectedCategory = activity.categoryList.get(0).get(key_cat_id);
                        EPGActivityXMLTV.selectedCategoryTitle = activity.categoryList.get(0).get(key_cat_title);
                        activity.selectedIndex = 0;
                    } else {
                        EPGActivityXMLTV.selectedCategory = activity.categoryList.get(1).get(key_cat_id);
                        EPGActivityXMLTV.selectedCategoryTitle = activity.categoryList.get(1).get(key_cat_title);
                        activity.selectedIndex = 1;
                    }
                }

                // Persists the current selection under a decrypted settings key.
                ServiceLocator.getSettings().putString(NativeBridge.decrypt(new byte[]{}), EPGActivityXMLTV.selectedCategory);

                // Category buttons
                Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
                activity.categoryButtonHolder.setBackgroundColor(Color.TRANSPARENT);
                // Removing the old buttons first keeps a repeated load from adding a second set.
                activity.categoryButtonHolder.removeAllViews();
                // Spacing scales with density: with densityScale 3 the margin is 30, used as the
                // right margin and as left and right padding, while the bottom padding is 6.
                int margin = EPGActivityXMLTV.densityScale * 10;
                for (int i = 0; i < activity.categoryList.size(); i++) {
                    Button button = new Button(activity.activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, margin, 0);
                    params.height = EPGActivityXMLTV.rowHeight;
                    button.setLayoutParams(params);
                    button.setTextSize(EPGActivityXMLTV.textSize);
                    button.setPadding(margin, 0, margin, EPGActivityXMLTV.densityScale * 2);
                    button.setBackgroundColor(Color.TRANSPARENT);
                    button.setGravity(Gravity.CENTER);
                    // When this decrypted boolean setting is true, each button shows a decrypted
                    // prefix followed by its index (for index 2, the prefix then "2") instead of
                    // the title.
                    if (ServiceLocator.getSettings()
                            .getBoolean(NativeBridge.decrypt(new byte[]{}), false)) {
                        button.setText(new StringBuilder(NativeBridge.decrypt(new byte[]{}))
                                .append(String.valueOf(i)).toString());
                    } else {
                        button.setText(activity.categoryList.get(i).get(key_cat_title));
                    }
                    // The tag always holds the category title, even when the text shows only an
                    // index.
                    button.setTag(activity.categoryList.get(i).get(key_cat_title));
                    button.setTypeface(FontLoader.getFont(activity.activity, R.font.quicksand_regular));
                    activity.categoryButtonHolder.addView(button);
                    // Bold marks the selected button; this loader can only select index 0 or 1.
                    if (i == 0 && activity.selectedIndex == 0) {
                        button.setTypeface(FontLoader.getFont(activity.activity, R.font.quicksand_bold));
                    }
                    if (i == 1 && activity.selectedIndex == 1) {
                        button.setTypeface(FontLoader.getFont(activity.activity, R.font.quicksand_bold));
                    }
                    // Each button gets its own click and focus listeners, both bound to the
                    // activity.
                    button.setOnClickListener(new EpgItemClickListener(activity));
                    button.setOnFocusChangeListener(new EpgItemFocusListener(activity, button));
                }

                // A new ClockUpdater thread is created on every load and kept on the activity; it
                // starts only after the buttons exist.
                activity.clockUpdater = new ClockUpdater(activity);
                activity.clockUpdater.start();

                // Time header
                String textColor = NativeBridge.decrypt(new byte[]{});
                String hoursKey = NativeBridge.decrypt(new byte[]{});
                // The hour labels are rebuilt from scratch, while the corner cell below is
                // appended to channelTitleHolder.
                activity.timeHeaderLayout.removeAllViews();
                try {
                    ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    int hourWidth = EPGActivityXMLTV.channelColumnWidth;
                    // Shifts the timeline past the channel column: with channelColumnWidth 300 and
                    // densityScale 2, the left margin is 302.
                    params.setMargins(EPGActivityXMLTV.densityScale * 1 + hourWidth, 0, 0, 0);
                    activity.timelineScroll.setLayoutParams(params);
                    activity.timelineScroll.setHorizontalScrollBarEnabled(false);
                    String now = Methods.getCurrentTime();
                    ProgressDialog dialog = EPGActivityXMLTV.progressDialog;
                    // If the current time string does not parse, the empty catch skips the rest of
                    // the header, but onChannelsLoaded still runs.
                    Date date = activity.timeFormat.parse(now);
                    // The default span is 24 hours, replaced by a stored value when present. The
                    // stored string must be a whole number, since Integer.parseInt throws
                    // NumberFormatException otherwise, and the catch below handles only
                    // ParseException.
                    EPGActivityXMLTV.hourCount = 24;
                    if (activity.prefs.contains(hoursKey)) {
                        EPGActivityXMLTV.hourCount = Integer.parseInt(activity.prefs.getString(hoursKey, null));
                    }
                    SettingsStore timeSettings = ServiceLocator.getSettings();
                    String formatKey = NativeBridge.decrypt(new byte[]{});
                    String formatDefault = NativeBridge.decrypt(new byte[]{});
                    // Chooses one of two decrypted hour patterns, depending on whether a stored
                    // format setting equals a decrypted constant.
                    DateFormat hourFormat = timeSettings.getString(formatKey, formatDefault).equals(NativeBridge.decrypt(new byte[]{}))
                            ? new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}))
                            : new SimpleDateFormat(NativeBridge.decrypt(new byte[]{}));
                    // The calendar starts at the parsed current time and is advanced in place on
                    // each loop pass.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    TextView cornerView = new TextView(activity.activity);
                    FrameLayout.LayoutParams cornerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // The corner cell is exactly one channel column wide, matching the column
                    // below it.
                    cornerParams.width = EPGActivityXMLTV.channelColumnWidth;
                    cornerParams.setMargins(0, 0, 0, 0);
                    cornerView.setPadding(0, 0, 0, 5);
                    cornerView.setLayoutParams(cornerParams);
                    cornerView.setGravity(Gravity.CENTER);
                    cornerView.setText(NativeBridge.decrypt(new byte[]{}));
                    cornerView.setTextColor(Color.parseColor(textColor));
                    cornerView.setBackgroundColor(Color.TRANSPARENT);
                    cornerView.setTypeface(FontLoader.getFont(activity.activity, R.font.quicksand_regular));
                    activity.channelTitleHolder.addView(cornerView);
                    int offset = 0;
                    // One label per hour, starting at the current hour
                    for (int hour = 0; hour <= EPGActivityXMLTV.hourCount; hour++) {
                        // The bound is inclusive, so an hourCount of 24 yields 25 labels.
                        TextView hourView = new TextView(activity.activity);
                        // The first pass adds nothing, so the first label shows the parsed time
                        // itself; each later pass moves one hour ahead.
                        if (hour == 0) {
                            calendar.add(Calendar.HOUR, 0);
                        } else {
                            calendar.add(Calendar.HOUR, 1);
                        }
                        FrameLayout.LayoutParams hourParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        int columnWidth = EPGActivityXMLTV.channelColumnWidth;
                        int unit = EPGActivityXMLTV.densityScale;
                        // Each label is the column width minus two density units, for example 300
                        // - 2*2 = 296.
                        hourParams.width = columnWidth - unit * 2;
                        // Labels are placed by left margin, not by stacking: with width 300 and
                        // densityScale 2 they start at 2, 302, 602 and so on.
                        hourParams.setMargins(unit * 1 + offset, 0, 0, 0);
                        hourView.setGravity(Gravity.CENTER);
                        hourView.setLayoutParams(hourParams);
                        String hourText = hourFormat.format(calendar.getTime());
                        // The label text is a decrypted prefix followed by the formatted hour in
                        // upper case.
                        hourView.setText(NativeBridge.decrypt(new byte[]{}) + hourText.toUpperCase());
                        hourView.setTypeface(FontLoader.getFont(activity.activity, R.font.quicksand_regular));
                        cornerView.setBackgroundColor(Color.TRANSPARENT);
                        hourView.setTextColor(Color.parseColor(textColor));
                        hourView.setPadding(0, 0, 0, 5);
                        activity.timeHeaderLayout.addView(hourView);
                        offset += EPGActivityXMLTV.channelColumnWidth;
                        activity.timeFormat.format(calendar.getTime());
                    }
                } catch (ParseException e) {}
                // Runs whether or not the header was built, after every view above has been added.
                activity.onChannelsLoaded();
            }
        });
    }
}
