/*
 * Adds two writers on top of ChannelDao that store series categories and series items with kind
 * "series". Rows are only ever added, so older ones stay until cleared through ChannelDao.
 */
package content;

import android.content.Context;

import database.ChannelDao;

import org.json.JSONArray;

// The series and their seasons of the OTR update, kept as series categories and series streams
public class ContentStore extends ChannelDao {

    public ContentStore(Context context) {
        super(context);
    }

    public void saveCategories(JSONArray series) {
        insertCategories(SERIES, series);
    }

    public void saveStreams(JSONArray seasons) {
        insertStreams(SERIES, seasons);
    }
}
