/*
 * Toggles a parental lock on the tapped category of ParentalControlActivity's tv list. The
 * category name comes from tvItemsJson at the tapped position. When getLock for that name, lock
 * type and playlist id equals a given value, the lock is removed and the row's lock icon hidden.
 * Otherwise the lock is added and the icon shown. ORPlayerMainActivity.reloadRequired is set after
 * either branch.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import org.json.JSONException;

public final class ParentalControlGridClickListener implements AdapterView.OnItemClickListener {
    public final ParentalControlActivity.CategoryListTask host;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String lockType = NativeBridge.decrypt(new byte[]{});

        // The icon is looked up inside the tapped row's view, so only that row's icon changes
        // here.
        ImageView img_lock = view.findViewById(R.id.img_lock);

        try {
            String catName = this.host.activity.tvItemsJson.getJSONObject(position).getString(NativeBridge.decrypt(new byte[]{}));
                 // removeLock is called without the playlist id, while getLock and addLock both
                 // receive it.
                 if (this.host.activity.categoryLocks.getLock(catName, lockType,this.host.activity.playlistInfo.id).equals(NativeBridge.decrypt(new byte[]{}))) {
                     this.host.activity.categoryLocks.removeLock(catName, lockType);
                     img_lock.setVisibility(View.INVISIBLE);
                 } else {
                     this.host.activity.categoryLocks.addLock(catName, lockType,this.host.activity.playlistInfo.id);
                     img_lock.setVisibility(View.VISIBLE);
                     // Only the add path redraws listViewTv; the remove path just hides the icon.
                     this.host.activity.listViewTv.invalidateViews();
                 }
                // A JSONException skips this line, so a failed lookup leaves the reload flag
                // untouched.
                ORPlayerMainActivity.reloadRequired = true;
        }catch (JSONException e){

        }
    }

    public ParentalControlGridClickListener(ParentalControlActivity.CategoryListTask host) {
        this.host = host;
    }
}
