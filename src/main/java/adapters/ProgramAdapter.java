/*
 * Builds the programme side of the EPG grid: each row is a FrameLayout with one TextView per
 * programme of that channel, placed by time. The grid runs from the hour the adapter was made,
 * over hourCount hours, at channelColumnWidth pixels an hour. Programmes come from the shared
 * local cache, clipped to that window; a channel with none gets a three-hour "not available" cell.
 * Focus fills the shared title, time and description views, and ScrollRunnable keeps the separate
 * channel column aligned with these rows.
 */
package adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvalio.xciptvx.ChannelListActivity;
import com.galvalio.xciptvx.R;
import com.galvalio.xciptvx.epg.EPGActivityXMLTV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import cb.ReminderStore;
import epg.EpgData;
import font.FontLoader;
import ib.LiveStream;
import locator.ServiceLocator;

// The EPG grid's programme rows: each channel's stored programmes on the hour scale, from the current hour
// (channelColumnWidth pixels an hour, as the time header). Focusing a programme shows it in the info view;
// a tap plays its channel; a long press on it adds a reminder (the reminders screen lists them).
public class ProgramAdapter extends BaseAdapter {

    private final EPGActivityXMLTV activity;
    private final ArrayList<HashMap<String, String>> rows;
    private final ArrayList<LiveStream> channels;
    /**
     * This is the layout of the cached programme times, used both to build the query window and to
     * read each programme's start and stop.
     */
    private final SimpleDateFormat epgTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * This is the start of the current hour in local time when the adapter is built; it stays
     * fixed, so the grid doesn't shift while shown.
     */
    private final long gridStart;

    public ProgramAdapter(EPGActivityXMLTV activity, ArrayList<HashMap<String, String>> rows) {
        this.activity = activity;
        this.rows = rows;
        this.channels = new ArrayList<>(activity.epgItems);
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        gridStart = hour.getTimeInMillis();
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
        // A new row is made on every call, so cells of another channel can never stay in a
        // recycled view.
        FrameLayout row = new FrameLayout(activity);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, EPGActivityXMLTV.rowHeight));
        long gridEnd = gridStart + EPGActivityXMLTV.hourCount * 3600000L;
        // Asks the cache for this row's channel programmes between the grid's start and end, both
        // written in the stored time layout.
        ArrayList<EpgData.Program> programs = EPGActivityXMLTV.localCache.getEpgPrograms(epgTime.format(new Date(gridStart)),
                epgTime.format(new Date(gridEnd)), String.valueOf(channels.get(position).epgChannelId));
        for (EpgData.Program program : programs) {
            try {
                // Clipping keeps the cell inside the grid: a programme from 9:30 to 11:00 on a
                // grid starting at 10:00 gets a cell starting at the 10:00 edge.
                long start = Math.max(gridStart, epgTime.parse(program.start).getTime());
                long stop = Math.min(gridEnd, epgTime.parse(program.stop).getTime());
                TextView cell = cell(program, program.title);
                LiveStream channel = channels.get(position);
                cell.setOnLongClickListener(view -> { // a long press keeps the programme as a reminder
                    new ReminderStore(activity).addReminder(ServiceLocator.getSettings().getString("", ""), channel.name,
                            channel.streamIcon, program.title, program.start, program.stop, program.description, channel.streamId, "");
                    // Returning true consumes the long press, so it doesn't also count as a tap
                    // that would start playback.
                    return true;
                });
                cell.setOnClickListener(view -> { // a tap plays the channel, at its live address on the profile's server
                    HashMap<String, String> item = new HashMap<>();
                    item.put("url", ChannelListActivity.streamUrl(new String[]{EPGActivityXMLTV.serverUrl, EPGActivityXMLTV.serverUsername,
                            EPGActivityXMLTV.serverPassword}, "live", channel.streamId, "ts", channel.directSource));
                    item.put("name", channel.name);
                    item.put("stream_id", channel.streamId);
                    item.put("direct_source", channel.directSource);
                    ChannelListActivity.openItem(activity, "TV", item, position, null);
                });
                row.addView(cell, cellParams(start, stop));
            } catch (ParseException e) {
                // a programme with an unreadable time is left out
            }
        }
        // No cell means no programme in the window, or none with readable times; the placeholder
        // keeps the row from looking empty and spans three hours.
        if (row.getChildCount() == 0) {
            row.addView(cell(null, activity.getString(R.string.xc_program_data_not_available)),
                    cellParams(gridStart, gridStart + 3 * 3600000L));
        }
        // The loading dialog closes as soon as any row has been drawn.
        if (EPGActivityXMLTV.progressDialog.isShowing()) {
            EPGActivityXMLTV.progressDialog.dismiss();
        }
        return row;
    }

    private FrameLayout.LayoutParams cellParams(long start, long stop) {
        int hourWidth = EPGActivityXMLTV.channelColumnWidth;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.max(1, (int) ((stop - start) * hourWidth / 3600000L) - 2), ViewGroup.LayoutParams.MATCH_PARENT);
        // The offset from the grid's start uses the same scale: a start 15 minutes in gives a
        // margin of 75 at 300 pixels an hour.
        params.leftMargin = (int) ((start - gridStart) * hourWidth / 3600000L);
        return params;
    }

    private TextView cell(EpgData.Program program, String title) {
        TextView cell = new TextView(activity);
        cell.setText(title);
        cell.setMaxLines(EPGActivityXMLTV.maxLines);
        cell.setTextSize(EPGActivityXMLTV.textSize);
        cell.setTextColor(Color.WHITE);
        cell.setBackgroundColor(0xFF2A3B4D);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setPadding(10, 0, 10, 0);
        cell.setTypeface(FontLoader.getFont(activity, R.font.quicksand_regular));
        cell.setFocusable(true);
        // Focus changes the cell's background and, for a real programme, shows its title,
        // description and start and stop as hours and minutes; the placeholder passes a null
        // programme and only changes colour.
        cell.setOnFocusChangeListener((view, hasFocus) -> {
            view.setBackgroundColor(hasFocus ? 0xFFF6A607 : 0xFF2A3B4D);
            if (hasFocus && program != null) {
                SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.US);
                EPGActivityXMLTV.epgTitleView.setText(program.title);
                EPGActivityXMLTV.epgDescView.setText(program.description);
                try {
                    EPGActivityXMLTV.epgTimeView.setText(clock.format(epgTime.parse(program.start)) + " - "
                            + clock.format(epgTime.parse(program.stop)));
                } catch (ParseException e) {
                    // With an unreadable time, the time line is cleared instead of keeping the
                    // previous programme's.
                    EPGActivityXMLTV.epgTimeView.setText("");
                }
            }
        });
        return cell;
    }

    // Puts the channel column at the programme rows' scroll position
    public static class ScrollRunnable implements Runnable {

        private final int position;
        private final int top;

        public ScrollRunnable(int position, int top) {
            this.position = position;
            this.top = top;
        }

        @Override
        public void run() {
            android.widget.ListView channels = EPGActivityXMLTV.channelListView;
            // When the channel column doesn't exist, the sync is skipped.
            if (channels == null) {
                return;
            }
            View first = channels.getChildAt(0);
            // only when it differs: the move lays the screen out again, which reports the rows' scroll again
            if (channels.getFirstVisiblePosition() != position || first == null || first.getTop() != top) {
                channels.setSelectionFromTop(position, top);
            }
        }
    }
}
