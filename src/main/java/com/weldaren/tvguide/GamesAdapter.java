/*
 * Feeds the main game list. The constructor sorts the schedule's games by start time and flattens
 * them into one list in which a Calendar date header comes before each day's games.
 * getItemViewType tells headers from games, so getView inflates and recycles the two row layouts
 * separately, and isEnabled keeps headers from being clicked. Game rows show the teams, the flags,
 * a highlight for today's games and the earliest broadcast found through the schedule.
 * get_defaultPosition gives the header of the first upcoming day so the caller can scroll there.
 */
package com.weldaren.tvguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaren.tvguide.repository.Broadcast;
import com.weldaren.tvguide.repository.Game;
import com.weldaren.tvguide.repository.TvSchedule;
import com.weldaren.tvguide.util.Common;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class GamesAdapter extends BaseAdapter {
    private Activity activity;
    TvSchedule _tvSchedule;
    /**
     * Mixed list in display order: each element is either a Calendar (a day header) or a Game.
     */
    ArrayList<Object> _listViewItems = new ArrayList<Object>();
    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    /**
     * Stays 0 unless a later day's first game lies in the future; index 0 is then the first
     * header.
     */
    int _defaultPosition = 0;

    public GamesAdapter(Activity a, TvSchedule tvSchedule) {
        activity = a;
        _tvSchedule = tvSchedule;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prepareListViewItems(tvSchedule.get_games());
    }

    private void prepareListViewItems(final ArrayList<Game> games) {
        // Sorting happens in place on the list passed in, which here is the list returned by
        // get_games().
        Collections.sort(games, new Comparator<Game>() {
            @Override
            public int compare(Game game1, Game game2) {
                return game1.get_date().compareTo(game2.get_date());
            }
        });
        _listViewItems = new ArrayList<Object>();
        Game lastGame = null;
        Calendar now = Calendar.getInstance();
        for (Game currentGame : games) {
            if (lastGame != null) {
                Calendar currentDate = currentGame.get_date();
                Calendar lastDate = lastGame.get_date();
                // A header is added whenever the year, month or day of month differs from the
                // previous game, so the sorted order keeps each date to one header. Example: games
                // on June 12 18:00, June 13 12:00 and June 13 15:00 give [header 12, game, header
                // 13, game, game].
                if (currentDate.get(Calendar.YEAR) != lastDate.get(Calendar.YEAR) ||
                        currentDate.get(Calendar.MONTH) != lastDate.get(Calendar.MONTH) ||
                        currentDate.get(Calendar.DATE) != lastDate.get(Calendar.DATE)) {
                    _listViewItems.add(currentDate);
                    // Only the first game of each new day is checked, and only the first match
                    // sets the position. With the example above and now at June 12 20:00, header
                    // 13 sits at index 2, so _defaultPosition becomes 2.
                    if (currentGame.get_date().after(now)) {
                        if (_defaultPosition == 0) {
                            _defaultPosition = _listViewItems.size() - 1;
                        }
                    }
                }
            } else {
                // The very first game always gets a header, which is why the default position 0 is
                // itself a header.
                _listViewItems.add(currentGame.get_date());
            }
            _listViewItems.add(currentGame);
            lastGame = currentGame;
        }
    }


    public int getCount() {
        return _listViewItems.size();
    }

    public Object getItem(int position) {
        return _listViewItems.get(position);
    }

    public long getItemId(int position) {
        // Headers are Calendar objects and are not in the games list, so indexOf yields -1 for
        // them; a game yields its index in get_games().
        return _tvSchedule.get_games().indexOf(getItem(position));
    }

    // Get type from separator or regular row
    public int getItemViewType(int position) {
        // Must return values below getViewTypeCount(), which TYPE_SEPARATOR 0 and TYPE_ITEM 1 do.
        return _listViewItems.get(position) instanceof Calendar ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    // Count of the distinct layouts
    public int getViewTypeCount() {
        // Two types, one per row layout, so ListView recycles a header view only into header
        // positions.
        return 2;
    }

    private static final int TYPE_SEPARATOR = 0;
    private static final int TYPE_ITEM = 1;

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                // convertView is non-null only when a row of the same type is recycled. The view
                // is then reused as it is, so every field below must be set again each time.
                if (vi == null)
                    vi = inflater.inflate(R.layout.game_row, null);

                Game game = (Game) this._listViewItems.get(position);
                Calendar now = Calendar.getInstance();
                // Games on the device's current calendar day get a pale background. Other games
                // are reset to the light screen background, which a recycled row needs.
                if (game.get_date().get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) && game.get_date().get(Calendar.MONTH) == now.get(Calendar.MONTH) && game.get_date().get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    vi.setBackgroundColor(Color.parseColor("#ffffe4"));
                }
                else
                    vi.setBackgroundResource(android.R.drawable.screen_background_light);


                Common.setTextToTextView(vi, R.id.home_team, game.get_homeTeam().get_name());
                Common.setTextToTextView(vi, R.id.away_team, game.get_awayTeam().get_name());

                ArrayList<Broadcast> broadcasts = this._tvSchedule.GetBroadcastForGame(game);
                if (broadcasts.size() > 0) {
                    vi.findViewById(R.id.broadcast_state).setVisibility(View.VISIBLE);
                    vi.findViewById(R.id.icon).setVisibility(View.VISIBLE);

                    // Broadcasts are ordered by their earliest air date, so index 0 is the first
                    // airing.
                    Collections.sort(broadcasts, new Comparator<Broadcast>() {
                        @Override
                        public int compare(Broadcast lhs, Broadcast rhs) {
                            return Collections.min(lhs.get_airDates()).compareTo(Collections.min(rhs.get_airDates()));
                        }
                    });
                    Broadcast firstBroadcast = broadcasts.get(0);
                    if (firstBroadcast.get_airDates().size() > 0) {
                        Calendar date = Collections.min(firstBroadcast.get_airDates());
                        TextView broadcastState = (TextView) vi.findViewById(R.id.broadcast_state);
                        TextView channelName = (TextView) vi.findViewById(R.id.channel_name);
                        // A live game shows a short time with the channel. Otherwise the row is
                        // marked REC with the full date and time string.
                        if (Broadcast.Islive(firstBroadcast.get_game(), date)) {
                            broadcastState.setText(activity.getString(R.string.live));
                            // game_row's live colour, as a recycled row may still show the REC one.
                            broadcastState.setTextColor(Color.parseColor("#1B5E20"));
                            channelName.setText(Broadcast.formatTimeString(date, firstBroadcast.get_channel().get_name(), activity));
                        } else {
                            broadcastState.setText(activity.getString(R.string.rec));
                            broadcastState.setTextColor(Color.parseColor(activity.getString(R.string.rec_color)));
                            channelName.setText(Broadcast.formatFullString(date, firstBroadcast.get_channel().get_name(), activity));
                        }
                    }

                } else {
                    // Without broadcasts, the state label and icon are hidden and the channel text
                    // says that none was found.
                    vi.findViewById(R.id.broadcast_state).setVisibility(View.GONE);
                    vi.findViewById(R.id.icon).setVisibility(View.GONE);
                    Common.setTextToTextView(vi, R.id.channel_name, activity.getResources().getString(R.string.no_broadcast_found));
                }
                ImageView iv = (ImageView) vi.findViewById(R.id.flag_home);
                iv.setImageDrawable(Common.getDrawable(activity, game.get_homeTeam()));
                iv = (ImageView) vi.findViewById(R.id.flag_away);
                iv.setImageDrawable(Common.getDrawable(activity, game.get_awayTeam()));
                break;
            case TYPE_SEPARATOR:
                if (vi == null)
                    vi = inflater.inflate(R.layout.date_header_row, null);
                // Together with isEnabled returning false, this keeps header rows from reacting to
                // taps.
                vi.setClickable(false);

                Calendar date = (Calendar) _listViewItems.get(position);
                TextView textView = (TextView) vi.findViewById(R.id.title);
                textView.setText(DateUtils.formatDateTime(activity, date.getTime().getTime(),
                        DateUtils.FORMAT_SHOW_DATE));
                break;
        }
        return vi;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SEPARATOR:
                return false;
            default:
                // Game rows keep BaseAdapter's default, which is true.
                return super.isEnabled(position);
        }
    }

    public int get_defaultPosition() {
        return _defaultPosition;
    }
}
