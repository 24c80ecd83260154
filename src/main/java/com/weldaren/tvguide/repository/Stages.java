/*
 * Turns a stage code into display text: knockout codes map through a fixed, unmodifiable table,
 * and any other code is treated as a group letter.
 */
package com.weldaren.tvguide.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Stages {
    private static final Map<String, String> _stages;

    static {
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("R8", "Quarter-final");
        aMap.put("R4", "Semi-final");
        aMap.put("3P", "3rd place match");
        aMap.put("R2", "Final");
        aMap.put("R16", "Round of 16");
        _stages = Collections.unmodifiableMap(aMap);
    }

    public static String GetStageName(String code)
    {
        // E.g. "R4" gives "Semi-final" and "C" gives "Group C".
        return _stages.containsKey(code) ? _stages.get(code) : "Group " + code;
    }
}
