package epg;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalio.xciptvx.PlayStreamEPGActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** The programmes of the current channel: one row each, "start - end  title". */
public final class EpgAdapter extends BaseAdapter {
    public final PlayStreamEPGActivity activity;
    public final ArrayList<HashMap<String, String>> entries;

    public EpgAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        HashMap<String, String> entry = entries.get(position);
        row.setTextColor(Color.WHITE);
        row.setText(entry.get("start") + " - " + entry.get("end") + "  " + entry.get("title"));
        return row;
    }
}
