/*
 * Supplies the fixed table of known teams, keyed by lowercase two-letter code, that Repository
 * uses to resolve the home and away ids in matchdata.plist. The table is built on the first call
 * to get, and the same map is returned on every call after that.
 */
package com.weldaren.tvguide.repository;

import java.util.HashMap;

public class TeamList {

    /**
     * Null until the first get; after that it is the single shared map, which callers receive
     * directly rather than as a copy.
     */
    static HashMap<String, Team> teams;

    public static HashMap<String, Team> get() {
        // Filled only once; each later call skips this block and returns the existing map.
        if(teams == null)
        {
            teams = new HashMap<String, Team>();
            // Group values already carry the "Group " prefix, unlike the codes Stages.GetStageName
            // expands. A lookup with a code not listed here returns null, which Repository
            // replaces with an UndefinedTeam.
            teams.put("br", new Team("br","Brazil","Group A"));
            teams.put("hr", new Team("hr","Croatia","Group A"));
            teams.put("mx", new Team("mx","Mexico","Group A"));
            teams.put("cm", new Team("cm","Cameroon","Group A"));
            teams.put("es", new Team("es","Spain","Group B"));
            teams.put("nl", new Team("nl","Netherlands","Group B"));
            teams.put("cl", new Team("cl","Chile","Group B"));
            teams.put("au", new Team("au","Australia","Group B"));
            teams.put("co", new Team("co","Colombia","Group C"));
            teams.put("gr", new Team("gr","Greece","Group C"));
            teams.put("ci", new Team("ci","Ivory Coast","Group C"));
            teams.put("jp", new Team("jp","Japan","Group C"));
            teams.put("uy", new Team("uy","Uruguay","Group D"));
            teams.put("cr", new Team("cr","Costa Rica","Group D"));
            teams.put("en", new Team("en","England","Group D"));
            teams.put("it", new Team("it","Italy","Group D"));
            teams.put("ch", new Team("ch","Switzerland","Group E"));
            teams.put("ec", new Team("ec","Ecuador","Group E"));
            teams.put("fr", new Team("fr","France","Group E"));
            teams.put("hn", new Team("hn","Honduras","Group E"));
            teams.put("ar", new Team("ar","Argentina","Group F"));
            teams.put("ba", new Team("ba","Bosnia","Group F"));
            teams.put("ir", new Team("ir","Iran","Group F"));
            teams.put("ng", new Team("ng","Nigeria","Group F"));
            teams.put("de", new Team("de","Germany","Group G"));
            teams.put("pt", new Team("pt","Portugal","Group G"));
            teams.put("gh", new Team("gh","Ghana","Group G"));
            teams.put("us", new Team("us","United States","Group G"));
            teams.put("be", new Team("be","Belgium","Group H"));
            teams.put("dz", new Team("dz","Algeria","Group H"));
            teams.put("ru", new Team("ru","Russia","Group H"));
            teams.put("kr", new Team("kr","South Korea","Group H"));
        }
        return teams;
    }
}
