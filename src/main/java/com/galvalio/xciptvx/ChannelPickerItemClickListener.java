/*
 * Reacts to a category tap in ChannelPickerActivity. It stores the position, redraws categoryList,
 * sets categoryId and categoryName, saves the name in settings and then starts ChannelLoadTask.
 * Position 0 takes a fixed id and the favorites label. Any other position reads its id and name
 * from the JSON object at the same index of categoryJson.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import locator.ServiceLocator;

import org.json.JSONException;

public final class ChannelPickerItemClickListener implements AdapterView.OnItemClickListener {
    public final ChannelPickerActivity.CategoryLoadTask host;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), position);
        this.host.activity.categoryList.invalidateViews();
        String categoryPrefKey = NativeBridge.decrypt(new byte[]{});

        // A JSONException jumps past ChannelLoadTask, so no load starts. If only the name lookup
        // failed, categoryId may already hold the new value.
        try {
            if (position == 0) {
                this.host.activity.categoryId = NativeBridge.decrypt(new byte[]{});
                this.host.activity.categoryName = this.host.activity.activityContext.getString(R.string.xc_favorites);
                ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.categoryName);
            } else {
                // categoryJson is indexed by list position, so element 0 exists but is never read
                // here.
                this.host.activity.categoryId = this.host.activity.categoryJson.getJSONObject(position).getString(NativeBridge.decrypt(new byte[]{}));
                this.host.activity.categoryName = this.host.activity.categoryJson.getJSONObject(position).getString(NativeBridge.decrypt(new byte[]{}));
                ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.categoryName);
            }

            this.host.activity.new ChannelLoadTask().execute(new Void[0]);
        } catch (JSONException e) {
        }

    }

    public ChannelPickerItemClickListener(ChannelPickerActivity.CategoryLoadTask host) {
        this.host = host;
    }
}
