/*
 * Links one game to one channel together with every time that channel airs it, and builds display
 * strings of the form "<time> on <channel>" from an air date through Android's DateUtils.
 */
package com.weldaren.tvguide.repository;

import android.app.Activity;
import android.text.format.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class Broadcast implements Serializable {
    private final Channel _channel;
    /**
     * One Calendar per airing; Repository fills it from the channel's array of dates for this
     * game.
     */
    ArrayList<Calendar> _airDates;
    Game _game;

    public Channel get_channel() {
        return _channel;
    }

    public ArrayList<Calendar> get_airDates() {
        return _airDates;
    }

    public Game get_game() {
        return _game;
    }

    public Broadcast(final ArrayList<Calendar> time, final Game game, final Channel channel) {
        _airDates = time;
        _game = game;
        _channel = channel;
    }

    public static String formatFullString(Calendar airDate, String channel, Activity activity) {
        return getFormattedString(airDate, channel, activity, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
    }

    public static String formatTimeString(Calendar airDate, String channel, Activity activity) {
        return getFormattedString(airDate, channel, activity, DateUtils.FORMAT_SHOW_TIME);
    }

    private static String getFormattedString(Calendar airDate, String channel, Activity activity, int flags) {
        // Both public formatters end here and differ only in flags: formatTimeString shows the
        // time alone, while formatFullString adds the date.
        String airTime = DateUtils.formatDateTime(activity, airDate.getTime().getTime(), flags);
        return String.format("%s on %s", airTime, channel);
    }

    public static boolean Islive(Game game, Calendar date) {
        // True when the game's date is after the given date or equal to it by Calendar.equals, so
        // a game starting exactly at that moment counts.
        return game.get_date().after(date) || game.get_date().equals(date);
    }
}
