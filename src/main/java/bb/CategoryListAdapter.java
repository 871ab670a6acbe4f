/*
 * Reuses the channel list's row view for categories but shows only the "name" entry, with no
 * number in front; a missing name shows as blank text.
 */
package bb;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** The categories of a channel picker: one row each, the category's name. */
public final class CategoryListAdapter extends EpgListAdapter {

    public CategoryListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items);
    }

    @Override
    protected String rowText(HashMap<String, String> item) {
        return item.get("name");
    }
}
