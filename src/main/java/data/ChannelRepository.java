/*
 * Builds parameterised queries over the streams and categories tables for the live lists and
 * returns each row as a string map. loadChannels builds its WHERE clause piece by piece and hands
 * it to ChannelDao.getStreamRows. loadCategories reads the categories table directly.
 */
package data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import database.ChannelDao;

// The live channels and categories as the panels list them
public final class ChannelRepository {

    private ChannelRepository() {
    }

    // The live channels of a category ("all" for every one), or only the profile's favourites;
    // listType "default" keeps the stored order, another sorts by name
    public static ArrayList<HashMap<String, String>> loadChannels(Context context, boolean favouritesOnly, String categoryId,
            String listType, String profile) {
        // Arguments are added in the same order as their ? marks in selection, so each clause and
        // its values must be appended together.
        ArrayList<String> args = new ArrayList<>();
        args.add(ChannelDao.LIVE);
        String selection = "kind = ?";
        if (!"all".equals(categoryId)) {
            selection += " AND category_id = ?";
            args.add(categoryId);
        }
        if (favouritesOnly) {
            // The subquery keeps only the stream ids the profile marked as live favourites; a
            // favourite whose stream isn't stored matches nothing.
            selection += " AND stream_id IN (SELECT stream_id FROM favourites WHERE profile = ? AND kind = ?)";
            args.add(profile);
            args.add(ChannelDao.LIVE);
        }
        return new ChannelDao(context).getStreamRows(selection, args.toArray(new String[0]), listType);
    }

    // The live categories in their order, with category_id and category_name
    public static ArrayList<HashMap<String, String>> loadCategories(Context context) {
        ArrayList<HashMap<String, String>> categories = new ArrayList<>();
        try (Cursor c = new ChannelDao(context).getReadableDatabase().query("categories", new String[]{"category_id", "name"},
                "kind = ?", new String[]{ChannelDao.LIVE}, null, null, "position, id")) {
            while (c.moveToNext()) {
                HashMap<String, String> category = new HashMap<>();
                category.put("category_id", c.getString(0));
                category.put("category_name", c.getString(1));
                categories.add(category);
            }
        }
        return categories;
    }
}
