/*
 * Reads the schedule data files from one directory with the dd-plist parser and turns them into
 * model objects. GetTvSchedule is the main path: GetGameList joins matchdata.plist with the
 * kick-off times in schedule.plist and the fixed team table. GetChannels then keeps only the
 * channels that countries.plist lists for the chosen country and attaches broadcasts pointing at
 * those same Game objects. Each reader opens its own file, wraps any parsing or cast failure in
 * PListInvalidFormatException and closes the stream in a finally block. ParseVersions is static so
 * that DataUpdater can parse a downloaded versions file.
 */
package com.weldaren.tvguide.repository;

import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.weldaren.tvguide.GlobalConstants;
import com.weldaren.tvguide.util.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Repository {
    /**
     * Joined to file names by plain string concatenation, so it must end with a path separator,
     * e.g. "/data/" + "schedule.plist".
     */
    String _dataDirectory;

    public Repository(String dataDirectory) {
        _dataDirectory = dataDirectory;
    }

    private ArrayList<Game> GetGameList() throws IOException, PListInvalidFormatException {
        ArrayList<Game> gameList = new ArrayList<Game>();
        HashMap<String, Date> schedule = GetSchedule();
        HashMap<String, Team> teamHashMap = TeamList.get();

        File matchPlist = new File(_dataDirectory + "matchdata.plist");
        FileInputStream filestream = new FileInputStream(matchPlist);
        try {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(filestream);

            for (String key : rootDict.allKeys()) {
                // Each value is an array read by position: home id, away id, stadium, city, group.
                NSArray array = (NSArray) rootDict.get(key);
                String homeId = Common.Normalize(array.objectAtIndex(0).toString());
                String awayId = Common.Normalize(array.objectAtIndex(1).toString());
                // Ids missing from the team table become UndefinedTeam objects that carry the id
                // as code, name and group, so Game's null check is never reached from here.
                Team homeTeam = teamHashMap.get(homeId);
                Team awayTeam = teamHashMap.get(awayId);
                // The game's time comes from schedule.plist under the same key; a key absent there
                // gives Game a null date.
                Game game = new Game(key,
                        homeTeam == null ? new UndefinedTeam(homeId, homeId, homeId) : homeTeam,
                        awayTeam == null ? new UndefinedTeam(awayId, awayId, awayId) : awayTeam,
                        array.objectAtIndex(2).toString(),
                        array.objectAtIndex(3).toString(),
                        array.objectAtIndex(4).toString(),
                        schedule.get(key));
                gameList.add(game);
            }
        } catch (Exception e) {
            throw new PListInvalidFormatException(e.getMessage());
        } finally {
            filestream.close();
        }

        return gameList;
    }

    private HashMap<String, Date> GetSchedule() throws IOException, PListInvalidFormatException {
        File schedulePlist = new File(_dataDirectory + "schedule.plist");
        FileInputStream filestream = new FileInputStream(schedulePlist);
        HashMap<String, Date> schedule = new HashMap<String, Date>();
        try {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(filestream);

            for (String key : rootDict.allKeys()) {
                // Every value must be a plist date; any other type fails the cast and is reported
                // as a format error.
                NSDate date = (NSDate) rootDict.get(key);
                schedule.put(key, date.getDate());

            }
        } catch (Exception e) {
            throw new PListInvalidFormatException(e.getMessage());
        } finally {
            filestream.close();
        }
        return schedule;
    }

    public HashMap<String, Integer> GetVersions() throws IOException, PListInvalidFormatException {
        File versionsPlist = new File(_dataDirectory + "versions.plist");
        FileInputStream filestream = new FileInputStream(versionsPlist);
        try {
            // ParseVersions closes the stream as well; closing it a second time has no effect
            // under the Closeable contract.
            return ParseVersions(filestream);

        } finally {
            filestream.close();
        }
    }

    /**
     * Maps each top-level key to its number's int value, e.g. {matchdata.plist: 4}, and closes the
     * caller's stream whether or not parsing succeeds.
     */
    public static HashMap<String, Integer> ParseVersions(InputStream stream) throws PListInvalidFormatException, IOException {
        HashMap<String, Integer> versions = new HashMap<String, Integer>();
        try {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(stream);

            for (String key : rootDict.allKeys()) {
                NSNumber nsVersion = (NSNumber) rootDict.get(key);
                versions.put(key, nsVersion.intValue());
            }
        } catch (Exception e) {
            throw new PListInvalidFormatException(e.getMessage());
        } finally {
            stream.close();
        }
        return versions;
    }

    private ArrayList<Channel> GetChannels(ArrayList<Game> matches, String countryCode) throws IOException, PListInvalidFormatException {
        // An unknown country code yields an empty list, so no channel passes the filter below and
        // the schedule ends up with no channels.
        ArrayList<String> availableChannels = GetChannelsList(countryCode);
        ArrayList<Channel> channels = new ArrayList<Channel>();
        File channelsPlist = new File(_dataDirectory + "channels.plist");
        FileInputStream filestream = new FileInputStream(channelsPlist);
        try {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(filestream);

            // Channels not listed for the country are skipped before their entries are read.
            for (String channelName : rootDict.allKeys()) {
                if (!availableChannels.contains(channelName)) continue;
                NSDictionary channelsDict = (NSDictionary) rootDict.get(channelName);
                ArrayList<Broadcast> broadcasts = new ArrayList<Broadcast>();
                Channel channel = new Channel(channelName);
                // Each entry maps a game id to an array of air dates, and each date becomes its
                // own Calendar in the broadcast.
                for (String gameId : channelsDict.allKeys()) {
                    NSArray airDates = (NSArray) channelsDict.get(gameId);
                    ArrayList<Calendar> dates = new ArrayList<Calendar>();
                    for (NSObject obj : airDates.getArray()) {
                        Date airDate = ((NSDate) obj).getDate();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(airDate);
                        dates.add(cal);
                    }
                    // getGame returns the instance from matches, and
                    // TvSchedule.GetBroadcastForGame relies on this because it compares games by
                    // reference.
                    Broadcast broadcast = new Broadcast(dates, getGame(gameId, matches), channel);
                    channel.get_broadcasts().add(broadcast);
                }

                channels.add(channel);
            }
        } catch (Exception e) {
            throw new PListInvalidFormatException(e.getMessage());
        } finally {
            filestream.close();
        }
        return channels;
    }

    /**
     * Linear, case-insensitive search by key. A missing id throws Error, which the catch
     * (Exception) in GetChannels does not catch, so it reaches the caller unchanged.
     */
    private Game getGame(String gameId, ArrayList<Game> matches) {
        for (Game match : matches)
            if (match.get_key().equalsIgnoreCase(gameId))
                return match;

        throw new Error("Sorry for that. Please complain to developer about data error. There is game in TV schedule that is not in games list.");
    }

    public TvSchedule GetTvSchedule(String countryCode) throws IOException, PListInvalidFormatException {
        Log.d(GlobalConstants.LOG_TAG, "GetGameList()");
        // Games must be loaded first because channel broadcasts are resolved against this list.
        ArrayList<Game> matches = GetGameList();
        Log.d(GlobalConstants.LOG_TAG, "GetChannels()");
        ArrayList<Channel> channels = GetChannels(matches, countryCode);
        TvSchedule tvSchedule = new TvSchedule(channels, matches);


        return tvSchedule;
    }

    public ArrayList<Country> GetSupportedCountryList() throws IOException, PListInvalidFormatException {
        File countriesPlist = new File(_dataDirectory + "countries.plist");
        FileInputStream filestream = new FileInputStream(countriesPlist);
        ArrayList<Country> countries = new ArrayList<Country>();
        try {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(filestream);

            // Each value is an array: display name, capital, then an array of channel names.
            for (String key : rootDict.allKeys()) {
                NSArray nsValues = (NSArray) rootDict.get(key);


                // Name
                String name = nsValues.objectAtIndex(0).toString();
                //Capital
                String capital = nsValues.objectAtIndex(1).toString();
                //Channels
                NSArray nsChannels = (NSArray)nsValues.objectAtIndex(2);
                ArrayList<String> channels = new ArrayList<String>();
                for(NSObject nsChannel : nsChannels.getArray())
                {
                    channels.add(nsChannel.toString());
                }


                // The dictionary key becomes the country code.
                countries.add(new Country(key, name, channels));
            }
        } catch (Exception e) {
            throw new PListInvalidFormatException(e.getMessage());
        } finally {
            filestream.close();
        }

        return countries;
    }

    public ArrayList<String> GetChannelsList(String countryCode) throws IOException, PListInvalidFormatException {
        File countriesPlist = new File(_dataDirectory + "countries.plist");
        FileInputStream filestream = new FileInputStream(countriesPlist);
        ArrayList<String> channels = new ArrayList<String>();
        try {
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(filestream);

            for (String key : rootDict.allKeys()) {
                // Matching is case-insensitive; every matching key adds its channels, and no match
                // leaves the list empty.
                if (!key.equalsIgnoreCase(countryCode)) continue;
                NSArray nsValues = (NSArray) rootDict.get(key);


                //Channels
                NSArray nsChannels = (NSArray) nsValues.objectAtIndex(2);

                for (NSObject nsChannel : nsChannels.getArray()) {
                    channels.add(nsChannel.toString());
                }

            }
        } catch (Exception e) {
            throw new PListInvalidFormatException(e.getMessage());
        } finally {
            filestream.close();
        }

        return channels;

    }
}
