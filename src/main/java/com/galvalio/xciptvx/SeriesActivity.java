package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import database.ChannelDao;
import locator.ServiceLocator;
import settings.SettingsStore;
import ui.SeriesListAdapter;

// One series' stored episodes. Choosing one plays it in the player, which reads the statics to go on with the next.
public class SeriesActivity extends Activity {

    public static String seriesId = "";
    public static int episodePosition;
    public static int spareCounter;
    public static JSONArray episodeArray = new JSONArray();

    public String cover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        seriesId = getIntent().getStringExtra("series_id");
        cover = getIntent().getStringExtra("cover");
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));

        ChannelDao dao = new ChannelDao(this);
        episodeArray = dao.getEpisodes(seriesId);
        dao.close();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < episodeArray.length(); i++) {
            HashMap<String, String> row = new HashMap<>();
            row.put("title", label(episodeArray.optJSONObject(i)) + " " + episodeArray.optJSONObject(i).optString("title"));
            rows.add(row);
        }
        ListView episodeList = findViewById(R.id.listview_episodes);
        episodeList.setAdapter(new SeriesListAdapter(this, rows));
        episodeList.setOnItemClickListener((parent, view, position, id) -> playEpisode(position));
    }

    // "Season: <n> Episode: <n>", as the player shows it
    public String label(JSONObject episode) {
        return getString(R.string.xc_season) + ": " + episode.optString("season") + " " + getString(R.string.xc_episode_no)
                + ": " + episode.optString("episode_num");
    }

    public void playEpisode(int position) {
        JSONObject episode = episodeArray.optJSONObject(position);
        episodePosition = spareCounter = position;
        ((SettingsStore) ServiceLocator.getSettings()).putString("ORT_WHICH_CAT", "SERIES");
        Intent intent = new Intent(this, PlayStreamEPGActivity.class);
        intent.putExtra("name", episode.optString("title"));
        intent.putExtra("streamurl", ChannelListActivity.streamUrl(this, "series", episode.optString("id"),
                episode.optString("container_extension"), episode.optString("direct_source")));
        intent.putExtra("stream_id", episode.optString("id"));
        intent.putExtra("direct_source", episode.optString("direct_source"));
        intent.putExtra("program_desc", label(episode));
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("movie_poster_from_list", cover);
        startActivity(intent);
    }
}
