/*
 * Named channel that owns the list of broadcasts, one per game it shows, which Repository appends
 * to after construction.
 */
package com.weldaren.tvguide.repository;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Serializable {
    ArrayList<Broadcast> _broadcasts = new ArrayList<Broadcast>();
    String _name;

    public ArrayList<Broadcast> get_broadcasts()
    {
        return _broadcasts;
    }

    public String get_name() {
        return _name;
    }

    public Channel(String name)
    {
        _name = name;
    }

}
