/*
 * ArrayAdapter of string maps whose rows use parental_control_list_item, reusing a recycled row
 * when one is given, and show each map's distinct values joined by single spaces.
 */
package ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvalio.xciptvx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

// The rows of parental control's category lists: what each entry holds, and the lock mark its listener shows
public class LiveTvListAdapter extends ArrayAdapter<HashMap<String, String>> {

    public LiveTvListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.parental_control_list_item, parent, false);
        ((TextView) row.findViewById(R.id.txt_name)).setText(TextUtils.join(" ", new LinkedHashSet<>(getItem(position).values())));
        return row;
    }
}
