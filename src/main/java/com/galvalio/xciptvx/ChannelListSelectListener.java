/*
 * Handles a category tap on ChannelListActivity for the path built by LoadVodCategoriesTask. It
 * saves the position and redraws the list, copies the row's name and id from categoryItems into
 * the activity and updates the title. It then starts LoadItemChannelsTask.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import locator.ServiceLocator;

public final class ChannelListSelectListener implements AdapterView.OnItemClickListener {
    public final ChannelListActivity.LoadVodCategoriesTask host;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), position);
        ChannelListActivity.categoryListView.invalidateViews();
        // There are no fixed rows here, so the list position maps straight to the categoryItems
        // index.
        this.host.activity.categoryName = this.host.activity.categoryItems.get(position).get(NativeBridge.decrypt(new byte[]{}));
        this.host.activity.categoryId = this.host.activity.categoryItems.get(position).get(NativeBridge.decrypt(new byte[]{}));
        this.host.activity.categoryTitle.setText(this.host.activity.categoryName);
        this.host.activity.new LoadItemChannelsTask().execute(new Void[0]);
    }

    public ChannelListSelectListener(ChannelListActivity.LoadVodCategoriesTask host) {
        this.host = host;
    }
}
