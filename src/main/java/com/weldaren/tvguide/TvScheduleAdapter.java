/*
 * Feeds the broadcast list on the game details screen. The constructor flattens every broadcast
 * into one row per air date, and getView inflates a tv_scedule_row for each row. Each row stores
 * whether that airing is live and its text, which is formatted in advance, so getView only sets
 * texts and colors. When there are no airings the adapter reports a single row, and getView shows
 * it as a "no broadcast found" message with the icon group hidden.
 */
package com.weldaren.tvguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldaren.tvguide.repository.Broadcast;

import java.util.ArrayList;
import java.util.Calendar;

public class TvScheduleAdapter extends BaseAdapter {

    class ListItem {
        ListItem(boolean _isLive, String _itemText) { isLive = _isLive; itemText = _itemText;  };
        public boolean isLive;
        public String itemText;
    }

    private static LayoutInflater inflater=null;
    ArrayList<ListItem> _listItems = new ArrayList<ListItem>();
    Activity activity;

    /**
     * Rows follow the order of the broadcasts and then the order of each broadcast's air dates. A
     * live airing gets a time-only string and any other airing gets a full string.
     */
    public TvScheduleAdapter(GameDetailsActivity gameDetailsActivity, ArrayList<Broadcast> broadcasts) {
        activity = gameDetailsActivity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (Broadcast b : broadcasts) {
            for (Calendar airDate : b.get_airDates()) {
                boolean isLive = Broadcast.Islive(b.get_game(), airDate);
                _listItems.add(new ListItem(isLive, isLive ? Broadcast.formatTimeString(airDate, b.get_channel().get_name(), activity) : Broadcast.formatFullString(airDate, b.get_channel().get_name(), activity)));
            }
        }
    }

    @Override
    public int getCount() {
        // If there is at least one item in list the show list
        // otherwise show "No casts found" message.
        return _listItems.size() == 0  ? 1: _listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return _listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi;

        // A new row view is inflated on every call and the recycled view argument is ignored, so
        // the text color set for an earlier recorded row never carries over into a live row.
        vi = inflater.inflate(R.layout.tv_scedule_row, null);

        TextView title = (TextView)vi.findViewById(R.id.channel_name); // title

        if (_listItems.size() != 0) {
            ListItem current = _listItems.get(i);
            title.setText(current.itemText);

            TextView txtState = (TextView) vi.findViewById(R.id.broadcast_state);

            if (current.isLive) {
                txtState.setText(activity.getString(R.string.live));
            } else {
                txtState.setText(activity.getString(R.string.rec));
                // Only recorded rows change the state color, which is parsed from the rec_color
                // string resource. Live rows keep the color defined in the layout.
                txtState.setTextColor(Color.parseColor(activity.getString(R.string.rec_color)));
            }

        }
        else {
            // Reached only in the empty case, where getCount reports one placeholder row at index
            // 0.
            View live_img = vi.findViewById(R.id.icon_group);
            live_img.setVisibility(View.GONE);
            title.setText(activity.getString(R.string.no_broadcast_found));
        }

        return vi;
    }
}
