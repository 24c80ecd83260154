/*
 * Result of Repository.GetTvSchedule: the channels for one country and the full game list, with
 * lookups of a game by key and of that game's broadcasts.
 */
package com.weldaren.tvguide.repository;

import java.io.Serializable;
import java.util.ArrayList;

public class TvSchedule implements Serializable {

    ArrayList<Channel> _channels;
    ArrayList<Game> _games;

    public ArrayList<Game> get_games() {
        return _games;
    }

    public ArrayList<Channel> get_channels() {
        return _channels;
    }

    public TvSchedule(ArrayList<Channel> channels, ArrayList<Game> games) {
        _channels = channels;
        _games = games;
    }

    public ArrayList<Broadcast> GetBroadcastForGame(Game game)
    {
        ArrayList<Broadcast> result = new ArrayList<Broadcast>();
        for(Channel channel: get_channels())
        {
            for(Broadcast broadcast : channel.get_broadcasts())
            {
                // Reference comparison, so the game must be the same instance the channels hold,
                // as Repository sets up.
                if(broadcast._game == game)
                    result.add(broadcast);
            }
        }

        return result;
    }

    public Game get_game(String key) {
        for(Game g : get_games())
            if(g.get_key().equalsIgnoreCase(key))
                return g;
        throw new Error("Sorry for that. Please complain to developer about issue with game code.");
    }
}
