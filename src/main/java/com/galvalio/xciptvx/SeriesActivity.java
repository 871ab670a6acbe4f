/*
 * Fetches a series' episodes in the background, flattens every season into one JSONArray held in a
 * static, and lists each episode by a season and episode label followed by its title. A tap plays
 * the episode at that index in PlayStreamEPGActivity, with the address built by
 * ChannelListActivity.streamUrl. The statics keep the array and the chosen position after this
 * screen is gone.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;
import locator.ServiceLocator;
import network.ApiClient;
import ui.SeriesListAdapter;

// One series' episodes, as the panel's series info lists them, asked of the profile's server the way the movie info
// screen asks for a movie's: the server, user, password and series id joined by the hidden parts of its path.
// Choosing one plays it in the player, which reads the statics to go on with the next.
public class SeriesActivity extends Activity {

    /**
     * Static, so it outlives this screen. Each onCreate overwrites it with the new intent's
     * series_id.
     */
    public static String seriesId = "";
    public static int episodePosition;
    /**
     * Always set together with episodePosition, in playEpisode.
     */
    public static int spareCounter;
    /**
     * Replaced whole by each EpisodesTask result.
     */
    public static JSONArray episodeArray = new JSONArray();

    public String cover;
    public ListView episodeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        seriesId = getIntent().getStringExtra("series_id");
        cover = getIntent().getStringExtra("cover");
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));

        episodeList = findViewById(R.id.listview_episodes);
        episodeList.setOnItemClickListener((parent, view, position, id) -> playEpisode(position));
        new EpisodesTask().execute(new Void[0]);
    }

    // The panel's series info for the series, from the profile's server: its episodes by season
    public class EpisodesTask extends AsyncTask<Void, Void, JSONArray> {

        @Override
        protected JSONArray doInBackground(Void... params) {
            // Missing credentials give three empty strings, so the request address then starts
            // with a hidden path part.
            String[] account = ChannelListActivity.credentials(SeriesActivity.this);
            JSONArray episodes = new JSONArray();
            try {
                JSONObject seasons = new JSONObject(new ApiClient().get(account[0] + NativeBridge.decrypt(new byte[]{})
                        + account[1] + NativeBridge.decrypt(new byte[]{}) + account[2] + NativeBridge.decrypt(new byte[]{})
                        + seriesId)).getJSONObject("episodes");
                // Seasons are visited in the JSON object's key order, and within a season the
                // server's order is kept. For example, season "1" with 3 episodes and season "2"
                // with 2 give flat positions 0 to 2 and 3 to 4 when "1" comes first.
                for (Iterator<String> season = seasons.keys(); season.hasNext(); ) {
                    JSONArray seasonEpisodes = seasons.getJSONArray(season.next());
                    for (int i = 0; i < seasonEpisodes.length(); i++) {
                        episodes.put(seasonEpisodes.get(i));
                    }
                }
            } catch (Exception e) {
                // no answer, or no episodes in it
            }
            // Returns whatever was gathered before a failure. With no answer this is an empty
            // array, and the list shows no rows.
            return episodes;
        }

        @Override
        protected void onPostExecute(JSONArray episodes) {
            // Stored before the rows are built from the same array, so list positions match
            // indexes in episodeArray.
            episodeArray = episodes;
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < episodes.length(); i++) {
                HashMap<String, String> row = new HashMap<>();
                // For example, season "1", episode_num "4" and title "Pilot" give the label
                // followed by " Pilot".
                row.put("title", label(episodes.optJSONObject(i)) + " " + episodes.optJSONObject(i).optString("title"));
                rows.add(row);
            }
            episodeList.setAdapter(new SeriesListAdapter(SeriesActivity.this, rows));
        }
    }

    // "Season: <n> Episode: <n>", as the player shows it
    public String label(JSONObject episode) {
        return getString(R.string.xc_season) + ": " + episode.optString("season") + " " + getString(R.string.xc_episode_no)
                + ": " + episode.optString("episode_num");
    }

    /**
     * Reads the static array, so the position must come from the list built from it. ORT_WHICH_CAT
     * is set to SERIES before the player starts, as the list screen does for its own kinds.
     */
    public void playEpisode(int position) {
        JSONObject episode = episodeArray.optJSONObject(position);
        episodePosition = spareCounter = position;
        ServiceLocator.getSettings().putString("ORT_WHICH_CAT", "SERIES");
        Intent intent = new Intent(this, PlayStreamEPGActivity.class);
        intent.putExtra("name", episode.optString("title"));
        // Uses the series path with the episode's own id and container extension, unless the
        // episode has a direct source.
        intent.putExtra("streamurl", ChannelListActivity.streamUrl(this, "series", episode.optString("id"),
                episode.optString("container_extension"), episode.optString("direct_source")));
        intent.putExtra("stream_id", episode.optString("id"));
        intent.putExtra("direct_source", episode.optString("direct_source"));
        // Carries the same season and episode label that the list shows.
        intent.putExtra("program_desc", label(episode));
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("movie_poster_from_list", cover);
        startActivity(intent);
    }
}
