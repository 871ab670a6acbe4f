/*
 * ArrayAdapter of string maps on the platform's simple_list_item_1 row, whose root is a TextView,
 * so the cast in getView holds. The row text overwrites what the superclass set, is white, and
 * comes from text, which subclasses may override.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

// A list row for each entry: what the entry holds (its keys are hidden strings, so a row keeps one value)
public class RecordsAdapter extends ArrayAdapter<HashMap<String, String>> {

    public RecordsAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTextColor(Color.WHITE);
        row.setText(text(getItem(position)));
        return row;
    }

    protected String text(HashMap<String, String> item) {
        // Repeated values appear once, in the map's unspecified iteration order.
        return TextUtils.join(" ", new LinkedHashSet<>(item.values()));
    }
}
