/*
 * Builds one flat list of live channels from every stored live category whose name contains
 * "sport" in any case, and shows their names in a plain list. A tapped channel is played through
 * ChannelListActivity.openItem, after the ORT_WHICH_CAT setting is set to TV. The channels list
 * and the shown names share indexes, so a tap's position picks the matching map.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import database.ChannelDao;
import ib.Category;
import locator.ServiceLocator;

// The home's sport streams: the stored live channels of the categories whose name mentions sport. A tap plays the
// channel as the channel list does.
public class SportActivity extends Activity {

    public ListView channelList;
    /**
     * Rows as ChannelDao.getCategoryStreams returns them; the adapter's names follow this order
     * one to one.
     */
    public ArrayList<HashMap<String, String>> channels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ((TextView) findViewById(R.id.txt_title)).setText("Sport");
        channelList = findViewById(R.id.listView);
        channelList.setEmptyView(findViewById(R.id.txt_empty));

        ChannelDao dao = new ChannelDao(this);
        for (Category category : dao.getLiveCategories()) {
            // String.valueOf turns a null name into "null" instead of throwing, and Locale.ROOT
            // keeps the lower-casing the same under any device language.
            if (String.valueOf(category.name).toLowerCase(Locale.ROOT).contains("sport")) {
                channels.addAll(dao.getCategoryStreams(ChannelDao.LIVE, category.id));
            }
        }
        dao.close();
        ArrayList<String> names = new ArrayList<>();
        for (HashMap<String, String> channel : channels) {
            names.add(channel.get("name"));
        }
        channelList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        channelList.setOnItemClickListener((parent, view, position, id) -> {
            ServiceLocator.getSettings().putString("ORT_WHICH_CAT", "TV");
            ChannelListActivity.openItem(this, "TV", channels.get(position), position, "");
        });
    }
}
