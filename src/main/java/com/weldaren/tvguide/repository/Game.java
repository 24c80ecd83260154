/*
 * Holds one match: its key, both teams, venue, city, group and kick-off time. The constructor
 * requires both teams and copies the given Date into a fresh Calendar. toString gives "key: Home -
 * Away (date and time)" in the default locale's format.
 */
package com.weldaren.tvguide.repository;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class Game implements Serializable {

    Calendar _date;
    String _key;
    Team _homeTeam;
    Team _awayTeam;
    String _stadium;
    String _city;
    String _group;

    public Calendar get_date() {
        return _date;
    }

    public String get_key() {
        return _key;
    }

    public Team get_homeTeam() {
        return _homeTeam;
    }

    public Team get_awayTeam() {
        return _awayTeam;
    }

    public String get_stadium() {
        return _stadium;
    }

    public String get_city() {
        return _city;
    }

    public String get_group() {
        return _group;
    }

    public Game(String key, Team homeTeam, Team awayTeam, String stadium, String city, String group, Date date)
    {
        // Null teams raise Error rather than an exception, so Repository's catch (Exception)
        // blocks do not turn this into PListInvalidFormatException.
        if (homeTeam == null)
            throw new Error("Sorry for that. Please complain to developer about _homeTeam being null");
        if (awayTeam == null)
            throw new Error("Sorry for that. Please complain to developer about _awayTeam being null");

        _key = key;
        _homeTeam = homeTeam;
        _awayTeam = awayTeam;
        _stadium = stadium;
        _city = city;
        _group = group;
        // A new Calendar per game, so later changes to the passed Date do not affect it.
        _date = Calendar.getInstance();
        _date.setTime(date);
    }

    @Override
    public String toString(){
        return _key + ": " +  _homeTeam.get_name() + " - " + _awayTeam.get_name() + " (" + DateFormat.getDateTimeInstance().format(_date.getTime()) + ")";
    }

}
