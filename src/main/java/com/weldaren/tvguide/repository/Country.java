/*
 * One entry of countries.plist as Repository.GetSupportedCountryList builds it: the country code
 * key, its display name and the names of the channels available there.
 */
package com.weldaren.tvguide.repository;

import java.util.ArrayList;

public class Country {
    ArrayList<String> _channels;
    String _name;
    String _code;

    public String get_code() {
        return _code;
    }

    public ArrayList<String> get_channels() {
        return _channels;
    }


    public String get_name() {
        return _name;
    }

    public Country(String code, String name, ArrayList<String> channels) {
        _channels = channels;
        _name = name;
        _code = code;
    }
}
