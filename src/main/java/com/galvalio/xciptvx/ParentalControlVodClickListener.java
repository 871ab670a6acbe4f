/*
 * Handles a click on a VOD category row in parental control. The result of categoryLocks.getLock
 * for the row's shown name decides between removeLock with the lock icon hidden and addLock with
 * it shown. Either way, the player-mode main screen is flagged for reload.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

// Locks or unlocks the VOD category clicked in parental control, under the lock type of the live and series lists;
// the category goes by the name its row shows
public final class ParentalControlVodClickListener implements AdapterView.OnItemClickListener {
    public final ParentalControlActivity.VodCategoryListTask host;

    public ParentalControlVodClickListener(ParentalControlActivity.VodCategoryListTask host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ParentalControlActivity activity = host.activity;
        String lockType = NativeBridge.decrypt(new byte[]{});
        // Read from the clicked row's view, not from the adapter, so the lock is keyed by exactly
        // the text the row displays.
        String name = ((TextView) view.findViewById(R.id.txt_name)).getText().toString();
        if (activity.categoryLocks.getLock(name, lockType, activity.playlistInfo.id).isEmpty()) {
            activity.categoryLocks.removeLock(name, lockType);
            view.findViewById(R.id.img_lock).setVisibility(View.INVISIBLE);
        } else {
            activity.categoryLocks.addLock(name, lockType, activity.playlistInfo.id);
            view.findViewById(R.id.img_lock).setVisibility(View.VISIBLE);
        }
        // Set on every click, whichever branch ran, so the main screen knows its content must be
        // reloaded.
        ORPlayerMainActivity.reloadRequired = true;
    }
}
