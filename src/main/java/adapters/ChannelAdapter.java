/*
 * Feeds the left column of the EPG grid: row i shows the number and name of entry i in the
 * activity's channel items, styled to sit beside ProgramAdapter's row for the same channel. Both
 * adapters use rowHeight and copy epgItems, so their rows keep the same height and order. The two
 * lists then scroll together.
 */
package adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

import java.util.ArrayList;
import java.util.HashMap;

import font.FontLoader;
import ib.LiveStream;

// The EPG grid's channel column: number and name, one row a channel, as high as its programme row.
// The rows' map keys are hidden strings, so the channels are read from the activity's loaded items.
public class ChannelAdapter extends BaseAdapter {

    private final EPGActivityXMLTV activity;
    private final ArrayList<HashMap<String, String>> rows;
    private final ArrayList<LiveStream> channels;

    public ChannelAdapter(EPGActivityXMLTV activity, ArrayList<HashMap<String, String>> rows) {
        this.activity = activity;
        this.rows = rows;
        // The copy is taken once, here, so later changes to activity.epgItems appear only in a new
        // adapter.
        this.channels = new ArrayList<>(activity.epgItems);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and every style below is set again, so nothing from its
        // old row carries over.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, EPGActivityXMLTV.rowHeight));
        view.setMaxLines(EPGActivityXMLTV.maxLines);
        view.setTextSize(EPGActivityXMLTV.textSize);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1B2838);
        view.setGravity(android.view.Gravity.CENTER_VERTICAL);
        view.setPadding(10, 0, 10, 0);
        view.setTypeface(FontLoader.getFont(activity, R.font.quicksand_regular));
        LiveStream channel = channels.get(position);
        // Two spaces separate number from name: number 7 and name "News" show as "7  News".
        view.setText(channel.number + "  " + channel.name);
        return view;
    }
}
