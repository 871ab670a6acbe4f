package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import database.ChannelDao;

// Locks or unlocks the VOD category clicked in parental control; the category goes by the name its row shows
public final class ParentalControlVodClickListener implements AdapterView.OnItemClickListener {
    public final ParentalControlActivity.ParentalControlListOwner host;

    public ParentalControlVodClickListener(ParentalControlActivity.ParentalControlListOwner host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ParentalControlActivity activity = host.activity;
        String name = ((TextView) view.findViewById(R.id.txt_name)).getText().toString();
        if (activity.databaseHelper.getLock(name, ChannelDao.VOD, activity.playlistInfo.id).isEmpty()) {
            activity.databaseHelper.removeLock(name, ChannelDao.VOD);
            view.findViewById(R.id.img_lock).setVisibility(View.INVISIBLE);
        } else {
            activity.databaseHelper.addLock(name, ChannelDao.VOD, activity.playlistInfo.id);
            view.findViewById(R.id.img_lock).setVisibility(View.VISIBLE);
        }
        ORPlayerMainActivity.reloadRequired = true;
    }
}
