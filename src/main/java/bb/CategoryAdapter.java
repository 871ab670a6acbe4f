/*
 * Lists channel categories by name; rows without a "name" entry fall back to the text the base
 * records adapter shows for them.
 */
package bb;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

// The channel picker's categories: each row's name
public class CategoryAdapter extends ui.RecordsAdapter {

    public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items);
    }

    @Override
    protected String text(HashMap<String, String> item) {
        return item.containsKey("name") ? item.get("name") : super.text(item);
    }
}
