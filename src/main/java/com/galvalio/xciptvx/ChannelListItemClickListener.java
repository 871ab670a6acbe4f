/*
 * Handles a tap on ChannelListActivity's category list. It stores the tapped position in settings
 * and redraws the list. It then sets the activity's categoryId, categoryName and title, saves the
 * name in settings and finally starts LoadGroupChannelsTask. A stored setting is compared against
 * two values to pick the source: when it matches neither, positions 0 and 1 get fixed entries, and
 * any other position is read from categoryItems. The task is started last, after every field it
 * could read has been assigned.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import locator.ServiceLocator;
import settings.SettingsStore;

public final class ChannelListItemClickListener implements AdapterView.OnItemClickListener {
    public final ChannelListActivity.LoadLiveCategoriesTask host;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is saved and the list redrawn before any branch, so both happen on every
        // tap, whichever source is chosen below.
        ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), position);
        ChannelListActivity.categoryListView.invalidateViews();
        SettingsStore settings = ServiceLocator.getSettings();
        String settingKey = NativeBridge.decrypt(new byte[]{});
        String settingDefault = NativeBridge.decrypt(new byte[]{});
        // When the stored setting equals this value or the one tested below, the else branch reads
        // every position, 0 and 1 included, from categoryItems.
        boolean matchesFirstValue = settings.getString(settingKey, settingDefault).equals(NativeBridge.decrypt(new byte[]{}));
        String nameKey = NativeBridge.decrypt(new byte[]{});
        String idKey = NativeBridge.decrypt(new byte[]{});
        String categoryPrefKey = NativeBridge.decrypt(new byte[]{});
        // The setting is read again with the same key and default as above, so both comparisons
        // test the same stored value.
        if (!matchesFirstValue && !ServiceLocator.getSettings().getString(settingKey, settingDefault).equals(NativeBridge.decrypt(new byte[]{}))) {
            // Position 0 is favorites, position 1 a fixed entry; the rest come from categoryItems.
            if (position == 0) {
                // The id comes from a fixed value and the name from the xc_favorites resource, so
                // this row does not depend on categoryItems.
                this.host.activity.categoryId = NativeBridge.decrypt(new byte[]{});
                this.host.activity.categoryName = this.host.activity.context.getString(R.string.xc_favorites);
                ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.categoryName);
                this.host.activity.categoryTitle.setText(this.host.activity.context.getString(R.string.xc_favorites));
            } else if (position == 1) {
                this.host.activity.categoryId = NativeBridge.decrypt(new byte[]{});
                // The chained assignment keeps the name in a local so setText gets the same string
                // that was stored.
                String name = this.host.activity.categoryName = NativeBridge.decrypt(new byte[]{});
                ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.categoryName);
                this.host.activity.categoryTitle.setText(name);
            } else {
                // categoryItems is indexed by list position, so it must hold a map for every row,
                // including rows 0 and 1. For example, tapping row 5 reads categoryItems.get(5); a
                // shorter list throws IndexOutOfBoundsException.
                this.host.activity.categoryId = this.host.activity.categoryItems.get(position).get(idKey);
                this.host.activity.categoryName = this.host.activity.categoryItems.get(position).get(nameKey);
                ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.categoryName);
                this.host.activity.categoryTitle.setText(this.host.activity.categoryName);
            }
        } else {
            this.host.activity.categoryId = this.host.activity.categoryItems.get(position).get(idKey);
            this.host.activity.categoryName = this.host.activity.categoryItems.get(position).get(nameKey);
            ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.categoryName);
            this.host.activity.categoryTitle.setText(this.host.activity.categoryName);
        }

        // The empty Void array passes no parameters; the task is started only after categoryId and
        // categoryName hold the new values.
        this.host.activity.new LoadGroupChannelsTask().execute(new Void[0]);
    }

    /**
     * host is the LoadLiveCategoriesTask whose activity field gives the listener access to
     * ChannelListActivity.
     */
    public ChannelListItemClickListener(ChannelListActivity.LoadLiveCategoriesTask host) {
        this.host = host;
    }
}
