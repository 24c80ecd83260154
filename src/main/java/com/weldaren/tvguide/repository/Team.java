/*
 * Serializable team record holding a code, a display name and group text; Game keeps two of these,
 * and TeamList builds the known ones.
 */
package com.weldaren.tvguide.repository;

import java.io.Serializable;

public class Team implements Serializable {
    String _name;
    String _code;
    String _group;

    public String get_name() {
        return _name;
    }

    public String get_code() {
        return _code;
    }

    public String get_group() {
        return _group;
    }

    public Team(String code, String name, String group)
    {
        _code = code;
        _name = name;
        _group = group;
    }
}
