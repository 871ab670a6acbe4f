/*
 * Shows one kind of content in two lists. onCreate takes the kind from the launching intent and
 * stores it under ORT_WHICH_CAT. A load task then fills categoryItems off the main thread, and
 * showCategories binds the list and clicks a first row, which hands control to
 * ChannelListItemClickListener or ChannelListSelectListener. LoadGroupChannelsTask and
 * LoadItemChannelsTask fill items for the category held in categoryId and categoryName, and
 * showItems renders only their names. The static helpers credentials, streamUrl and openItem build
 * addresses and open the target screen, and SeriesActivity uses them too.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalio.xciptvx.encryption.Encrypt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;
import data.LockedCategoryDao;
import database.ChannelDao;
import database.ChannelRequest;
import ib.Category;
import locator.ServiceLocator;
import model.ServerInfo;
import ui.LiveTvListAdapter;
import ui.SeriesListAdapter;
import ui.VodListAdapter;

// The lists of the kind the home sends (live TV, radio, favourites, movies, series; the player's ORT_WHICH_CAT
// values): the kind's categories on one side, the selected category's items on the other, from the stored
// content. Choosing an item opens the screen that plays or shows it. A search result comes with its stream's id
// and name: it is opened the same way.
public class ChannelListActivity extends Activity {

    /**
     * Static, so each new screen's onCreate replaces it, and it keeps pointing at the latest
     * screen's category list.
     */
    public static ListView categoryListView;
    // The player's channel order
    public static String listMode = "default";

    public Context context;
    public String kind;
    /**
     * Empty until a category is chosen. The item load tasks read it on their background thread.
     */
    public String categoryId = "";
    /**
     * LoadGroupChannelsTask compares this with the favourites label to choose between favourites
     * and a category.
     */
    public String categoryName = "";
    public TextView categoryTitle;
    public ListView itemListView;
    /**
     * Replaced whole by loadCategories, never edited in place.
     */
    public ArrayList<HashMap<String, String>> categoryItems = new ArrayList<>();
    /**
     * Full rows of the selected category's items. The item list shows only their names, so a click
     * position indexes this list to recover the whole row.
     */
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        context = this;
        categoryListView = findViewById(R.id.listview_cat);
        itemListView = findViewById(R.id.listview_items);
        categoryTitle = findViewById(R.id.txt_category);
        // Positions match items because showItems builds the shown rows in the same order. The row
        // passed on carries the url, stream_id and other keys that openItem reads.
        itemListView.setOnItemClickListener((parent, view, position, id) -> openItem(this, kind, items.get(position), position, categoryName));

        // A search result arrives with a stream_id. Its row decides the kind, the item opens at
        // once, and this screen finishes without showing any lists.
        String searchedId = getIntent().getStringExtra("stream_id");
        if (searchedId != null) {
            ChannelDao dao = new ChannelDao(this);
            HashMap<String, String> row = dao.getStream(searchedId, getIntent().getStringExtra("name"));
            dao.close();
            if (row != null) {
                // Movies and series go by the row's kind, then radio by stream_type, and
                // everything else is TV. For example, a row whose kind is neither VOD nor SERIES
                // and whose stream_type is "radio_streams" opens as RADIO.
                String rowKind = row.get("kind").equals(ChannelDao.VOD) ? "VOD" : row.get("kind").equals(ChannelDao.SERIES) ? "SERIES"
                        : row.get("stream_type").equals("radio_streams") ? "RADIO" : "TV";
                ServiceLocator.getSettings().putString("ORT_WHICH_CAT", rowKind);
                openItem(this, rowKind, row, 0, "");
            }
            // Reached even when no row matched and nothing opened. The return keeps the rest of
            // onCreate from loading categories for a closing screen.
            finish();
            return;
        }

        String extra = getIntent().getStringExtra(NativeBridge.decrypt(new byte[]{}));
        // Any extra outside the five listed values, including a missing one, falls back to TV.
        kind = Arrays.asList("VOD", "SERIES", "RADIO", "FAV", "CATCHUP").contains(extra) ? extra : "TV";
        ServiceLocator.getSettings().putString("ORT_WHICH_CAT", kind);
        // Movies and series load their categories without the fixed entries. RADIO, FAV, CATCHUP
        // and TV share the live categories.
        if (kind.equals("VOD") || kind.equals("SERIES")) {
            new LoadVodCategoriesTask().execute(new Void[0]);
        } else {
            new LoadLiveCategoriesTask().execute(new Void[0]);
        }
    }

    /**
     * Maps the screen kind to a ChannelDao content type. Every kind other than VOD and SERIES
     * reads live streams.
     */
    public String daoKind() {
        return kind.equals("VOD") ? ChannelDao.VOD : kind.equals("SERIES") ? ChannelDao.SERIES : ChannelDao.LIVE;
    }

    // The kind's categories, after favourites and the fixed entry (all of the kind) where fixedFirst
    public void loadCategories(boolean fixedFirst) {
        ChannelDao dao = new ChannelDao(context);
        ArrayList<Category> categories = kind.equals("VOD") ? dao.getVodCategories()
                : kind.equals("SERIES") ? dao.getSeriesCategories() : dao.getLiveCategories();
        dao.close();
        // Runs on a task's background thread. It only builds a new list and assigns it, leaving
        // the adapter to showCategories on the main thread.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // With fixedFirst, favourites sit at index 0 and the fixed entry at index 1.
        // LoadLiveCategoriesTask relies on those indexes when it auto-selects.
        if (fixedFirst) {
            rows.add(categoryRow(NativeBridge.decrypt(new byte[]{}), context.getString(R.string.xc_favorites)));
            rows.add(categoryRow(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        }
        LockedCategoryDao locks = new LockedCategoryDao(context);
        for (Category category : categories) {
            // A category that parental control locked is left out, as multi-screen and the EPG grid leave it out
            if (locks.getState(category.name, NativeBridge.decrypt(new byte[]{})).isEmpty()) {
                rows.add(categoryRow(category.id, category.name));
            }
        }
        locks.close();
        categoryItems = rows;
    }

    // A category row under the keys its listeners read
    public static HashMap<String, String> categoryRow(String id, String name) {
        HashMap<String, String> row = new HashMap<>();
        row.put(NativeBridge.decrypt(new byte[]{}), id);
        row.put(NativeBridge.decrypt(new byte[]{}), name);
        return row;
    }

    /**
     * Picks the row layout by kind. Live, radio, favourites and catch-up all use the live adapter.
     */
    public ArrayAdapter<HashMap<String, String>> rowsAdapter(ArrayList<HashMap<String, String>> rows) {
        return kind.equals("VOD") ? new VodListAdapter(this, rows) : kind.equals("SERIES") ? new SeriesListAdapter(this, rows)
                : new LiveTvListAdapter(this, rows);
    }

    /**
     * Binds the category list. When there is a row at index first, it simulates a click on it so
     * that a category's items load without user input. With fewer rows nothing is selected and the
     * item list stays empty.
     */
    public void showCategories(android.widget.AdapterView.OnItemClickListener listener, int first) {
        categoryListView.setAdapter(rowsAdapter(categoryItems));
        categoryListView.setOnItemClickListener(listener);
        if (categoryItems.size() > first) {
            categoryListView.performItemClick(null, first, first);
        }
    }

    public void showItems() {
        // Copies only each item's name into new rows. The full rows stay in items for openItem.
        ArrayList<HashMap<String, String>> names = new ArrayList<>();
        for (HashMap<String, String> item : items) {
            HashMap<String, String> name = new HashMap<>();
            name.put("name", item.get("name"));
            names.add(name);
        }
        itemListView.setAdapter(rowsAdapter(names));
    }

    // The current profile's server, user and password ("" where there is none)
    public static String[] credentials(Context context) {
        // The profile is looked up by a settings value stored under a hidden key. When none is
        // found, three empty strings come back, and streamUrl then builds, for type live, id 5 and
        // ext ts, the address "/live///5.ts".
        ServerInfo profile = new ChannelRequest(context).getServerInfo(ServiceLocator.getSettings()
                .getString(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{})));
        if (profile == null) {
            return new String[]{"", "", ""};
        }
        // Each stored value passes through Encrypt.decrypt. The order (server, user, password) is
        // the one streamUrl's account indexes expect.
        return new String[]{Encrypt.decrypt(profile.url), Encrypt.decrypt(profile.username), Encrypt.decrypt(profile.password)};
    }

    // A stream's address on the profile's server: "<server>/<type>/<user>/<password>/<id>.<ext>", or its own source
    public static String streamUrl(Context context, String type, String id, String ext, String directSource) {
        return streamUrl(credentials(context), type, id, ext, directSource);
    }

    // The same on the given server, user and password
    public static String streamUrl(String[] account, String type, String id, String ext, String directSource) {
        // A non-empty direct source wins over the server address. Otherwise, for example, account
        // {"S","u","p"}, type "movie", id "42" and ext "mkv" give "S/movie/u/p/42.mkv".
        if (directSource != null && !directSource.isEmpty()) {
            return directSource;
        }
        return account[0] + "/" + type + "/" + account[1] + "/" + account[2] + "/" + id + "." + ext;
    }

    // Opens an item of the kind: a series' episodes, a movie's details, a channel's archive, a radio station or a channel
    public static void openItem(Activity activity, String kind, HashMap<String, String> item, int position, String categoryName) {
        // An empty stored url becomes null, so the branches below build an address from the server
        // instead.
        String url = item.get("url").isEmpty() ? null : item.get("url");
        Intent intent;
        // The branches are tested in order. A CATCHUP item whose tv_archive is not "1" falls
        // through to the live player like any TV channel.
        if (kind.equals("SERIES")) {
            intent = new Intent(activity, SeriesActivity.class);
            intent.putExtra("series_id", item.get("stream_id"));
            intent.putExtra("name", item.get("name"));
            intent.putExtra("cover", item.get("icon"));
        } else if (kind.equals("VOD")) {
            intent = new Intent(activity, MovieInfoActivity.class);
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("stream_id"));
            // A movie without a stored url uses the movie path, with the item's container as the
            // extension.
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), url != null ? url
                    : streamUrl(activity, "movie", item.get("stream_id"), item.get("container"), item.get("direct_source")));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("name"));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), categoryName);
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("stream_type"));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("icon"));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("stream_id"));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("icon"));
        } else if (kind.equals("CATCHUP") && item.get("tv_archive").equals("1")) {
            intent = new Intent(activity, CatchupActivity.class);
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("name"));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("icon"));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("stream_id"));
            intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("tv_archive_duration"));
        } else {
            // Live and radio streams without a stored url use the live path with a fixed "ts"
            // extension.
            String streamUrl = url != null ? url : streamUrl(activity, "live", item.get("stream_id"), "ts", item.get("direct_source"));
            if (kind.equals("RADIO")) {
                intent = new Intent(activity, RadioPlayerActivity.class);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), streamUrl);
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("name"));
                intent.putExtra(NativeBridge.decrypt(new byte[]{}), item.get("icon"));
            } else {
                intent = new Intent(activity, PlayStreamEPGActivity.class);
                intent.putExtra("name", item.get("name"));
                intent.putExtra("streamurl", streamUrl);
                intent.putExtra("stream_id", item.get("stream_id"));
                intent.putExtra("direct_source", item.get("direct_source"));
                // Sent as text. It is the index in the shown item list, or 0 for a search result.
                intent.putExtra("position", String.valueOf(position));
            }
        }
        activity.startActivity(intent);
    }

    // Live kinds: their categories with favourites and the fixed entry first
    public class LoadLiveCategoriesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Gives code that holds only this task, such as the listener built with it, a way to reach
         * the owning screen.
         */
        public final ChannelListActivity activity = ChannelListActivity.this;

        @Override
        protected Void doInBackground(Void... params) {
            loadCategories(true);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Selects index 0 (favourites) for FAV and index 1 (the fixed entry) for the other
            // live kinds. Both rows always exist, because loadCategories(true) adds them first.
            showCategories(new ChannelListItemClickListener(this), kind.equals("FAV") ? 0 : 1);
        }
    }

    // Movies and series: their categories
    public class LoadVodCategoriesTask extends AsyncTask<Void, Void, Void> {
        public final ChannelListActivity activity = ChannelListActivity.this;

        @Override
        protected Void doInBackground(Void... params) {
            loadCategories(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Index 0 is the first real category, since no fixed entries come first. An empty list
            // selects nothing.
            showCategories(new ChannelListSelectListener(this), 0);
        }
    }

    // The live channels (or radio stations) of the selected category, favourites or all of them
    public class LoadGroupChannelsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ChannelDao dao = new ChannelDao(context);
            // A category name equal to the favourites label reads the current profile's live
            // favourites. Any other name reads the live streams of categoryId.
            ArrayList<HashMap<String, String>> found = context.getString(R.string.xc_favorites).equals(categoryName)
                    ? dao.getFavouriteStreams(ServiceLocator.getSettings().getString("ORT_PROFILE_ID", ""), ChannelDao.LIVE)
                    : dao.getCategoryStreams(ChannelDao.LIVE, categoryId);
            dao.close();
            if (kind.equals("RADIO")) {
                // Radio keeps only rows whose stream_type is "radio_streams". The other live kinds
                // keep every row.
                found.removeIf(item -> !item.get("stream_type").equals("radio_streams"));
            }
            // Swapped whole on the background thread, before onPostExecute renders it on the main
            // thread.
            items = found;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showItems();
        }
    }

    // The movies or series of the selected category
    public class LoadItemChannelsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ChannelDao dao = new ChannelDao(context);
            // Reads the selected category's movies or series, or live streams for the other kinds,
            // through daoKind.
            items = dao.getCategoryStreams(daoKind(), categoryId);
            dao.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showItems();
        }
    }
}
