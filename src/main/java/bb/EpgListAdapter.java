/*
 * Base adapter for the app's one-line white text lists. Rows come straight from a list of string
 * maps, and subclasses change only the text, through rowText.
 */
package bb;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A channel list (the player's side list, the picker's, the multi-screen's): one row each, "number  name". The
 * other one-line lists (categories, programmes) take its rows with their own text.
 */
public class EpgListAdapter extends BaseAdapter {
    public final Context activity;
    public final ArrayList<HashMap<String, String>> items;

    public EpgListAdapter(Context activity, ArrayList<HashMap<String, String>> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; its colour and text are set again each time, so no
        // earlier row shows through.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        HashMap<String, String> item = items.get(position);
        row.setTextColor(Color.WHITE);
        row.setText(rowText(item));
        return row;
    }

    protected String rowText(HashMap<String, String> item) {
        // With a name, a non-null "num" goes in front with two spaces: num 5 and name News give "5
        // News", and name News alone gives "News". Without a name, the hidden key's value shows,
        // or "null" when that is absent.
        return item.containsKey("name") ? (item.get("num") == null ? "" : item.get("num") + "  ") + item.get("name")
                : String.valueOf(item.get(""));
    }
}
