/*
 * Handles a category tap in MultiScreenActivityEXO's category list. It stores the position,
 * redraws categoryList and sets selectedCategoryKey and selectedCategoryName. It then saves the
 * name in settings and starts ChannelLoadTask. Position 0 uses a fixed key and the favorites
 * string; other positions read from categoryItems at the same index.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import locator.ServiceLocator;

public final class MultiScreenGroupClickListener implements AdapterView.OnItemClickListener {
    public final MultiScreenActivityEXO.CategoryLoadTask host;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceLocator.getSettings().putInt(NativeBridge.decrypt(new byte[]{}), position);
        this.host.activity.categoryList.invalidateViews();
        String categoryPrefKey = NativeBridge.decrypt(new byte[]{});
        // Row 0 is handled without categoryItems, so that list is not read for it.
        if (position == 0) {
            this.host.activity.selectedCategoryKey = NativeBridge.decrypt(new byte[]{});
            this.host.activity.selectedCategoryName = this.host.activity.getString(R.string.xc_favorites);
            ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.selectedCategoryName);
        } else {
            // The local is reassigned to the same host.activity before the second read, so both
            // fields are written on one object.
            MultiScreenActivityEXO activity = this.host.activity;
            activity.selectedCategoryKey = activity.categoryItems.get(position).get(NativeBridge.decrypt(new byte[]{}));
            activity = this.host.activity;
            activity.selectedCategoryName = activity.categoryItems.get(position).get(NativeBridge.decrypt(new byte[]{}));
            ServiceLocator.getSettings().putString(categoryPrefKey, this.host.activity.selectedCategoryName);
        }

        // The load starts only after the key and name are set, in both branches.
        this.host.activity.new ChannelLoadTask().execute(new Void[0]);
    }

    public MultiScreenGroupClickListener(MultiScreenActivityEXO.CategoryLoadTask host) {
        this.host = host;
    }
}
