/*
 * Exercises the search screen, which hosts a search fragment in its fragment holder. The first
 * test inserts raw stream rows of several kinds and checks two things: typing text lists every
 * stored name that contains it regardless of case, and the names come in alphabetical order. The
 * second test stores items through the channel DAO and checks that tapping a result leads, through
 * the channel list screen, to the movie info screen or to the live player.
 */
package com.galvalio.xciptvx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.AppDatabase;
import database.ChannelDao;
import ui.SearchFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void listsTheStoredItemsWhoseNameHoldsTheText() {
        SQLiteDatabase db = new AppDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Three of the four names contain "news" in some casing, one each of the live, movie and
        // series kinds; "Football" is the one that must be left out.
        String[][] rows = {{ChannelDao.LIVE, "World News"}, {ChannelDao.VOD, "The News Room"}, {ChannelDao.SERIES, "Newsroom Tales"},
                {ChannelDao.LIVE, "Football"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("kind", row[0]);
            values.put("name", row[1]);
            db.insert("streams", null, values);
        }

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Drains the main looper so that the fragment transaction has committed before
        // findFragmentById looks for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_holder);

        search.searchField.setText("news");
        ListAdapter results = search.resultList.getAdapter();
        // Three matches in alphabetical order of name, so the series comes first and the live
        // channel last.
        assertEquals(3, results.getCount());
        assertEquals("Newsroom Tales", results.getItem(0));
        assertEquals("The News Room", results.getItem(1));
        assertEquals("World News", results.getItem(2));

        search.searchField.setText("cartoon");
        // Text with no match empties the list.
        assertEquals(0, search.resultList.getAdapter().getCount());
    }

    @Test
    public void aResultOpensTheScreenThatPlaysOrShowsIt() throws Exception {
        ChannelDao dao = new ChannelDao(RuntimeEnvironment.getApplication());
        // Only the live stream carries a URL; the movie has just an id and a name.
        dao.insertLiveStreams(new JSONArray("[{stream_id: '11', name: 'World News', url: 'http://127.0.0.1:1/news.ts'}]"));
        dao.insertStreams(ChannelDao.VOD, new JSONArray("[{stream_id: '51', name: 'The News Room'}]"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_holder);
        search.searchField.setText("news");

        Intent[] opened = new Intent[2];
        for (int i = 0; i < 2; i++) {
            // Each result tap starts the channel list screen with an intent. That intent then
            // builds the channel list screen, whose own next started activity is the final
            // destination.
            search.resultList.performItemClick(null, i, i);
            Intent result = shadowOf(activity).getNextStartedActivity();
            opened[i] = shadowOf(Robolectric.buildActivity(ChannelListActivity.class, result).setup().get()).getNextStartedActivity();
        }
        // Result 0 is the movie, since "The News Room" sorts before "World News", so it opens
        // movie info; result 1 is the live channel, which opens the player with its stored URL.
        assertEquals(MovieInfoActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(PlayStreamEPGActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/news.ts", opened[1].getStringExtra("streamurl"));
    }
}
