/*
 * Schedules a wake-up alarm per game that broadcasts to MyReceiver some minutes before kickoff,
 * and removes those alarms. Each alarm is tied to a PendingIntent that preparePendingIntent builds
 * from the game's key, so scheduling and cancelling rebuild an equal intent to reach the same
 * alarm. reenableAllNotifications clears all alarms for the given games and then schedules again
 * by the user's options.
 */
package com.weldaren.tvguide.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldaren.tvguide.NotificationOptions;
import com.weldaren.tvguide.NotyficationMode;
import com.weldaren.tvguide.repository.Game;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GameNotificationsManager {
    Context _contex;
    private static final String URI_SCHEME = "WCTvGuideAlarm";

    public GameNotificationsManager(Context context)
    {
        _contex = context;
    }

    public void addNotification(Game game, int minutesBefore)
    {
        Common.LogD("Adding notification for game " + game.toString());
        PendingIntent pending = preparePendingIntent(game);
        AlarmManager am =(AlarmManager) _contex.getSystemService(Context.ALARM_SERVICE);
        // Cloned so moving the time back leaves the game's own date alone; a 20:00 game with
        // minutesBefore 15 gives 19:45.
        Calendar calendar  = (Calendar) game.get_date().clone();
        calendar.add(Calendar.MINUTE,  (minutesBefore * -1));
        // Past times get no alarm at all, as an alarm set in the past would fire at once.
        if (calendar.after(Calendar.getInstance())) {
            Common.LogD("Notification time " + DateFormat.getDateTimeInstance().format(calendar.getTime()));
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        }
        else
        {
            Common.LogD("Notification not added. Too late.");
        }

    }

    public void cancelAllNotification(ArrayList<Game> games)
    {
        Common.LogD("Removing all notifications");

        for (Game game : games) {
            PendingIntent pending = preparePendingIntent(game);
            // The rebuilt intent has the same data URI and request code as the scheduled one, so
            // it reaches the alarm registered with it.
            pending.cancel();

            AlarmManager am =(AlarmManager) _contex.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pending);
        }

        Common.LogD("All notifications removed");
    }

    PendingIntent preparePendingIntent(Game game)
    {
        Intent myIntent = new Intent(_contex , MyReceiver.class);
        // A data URI per game keeps the pending intents of different games apart
        Uri uri = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), game.get_key());
        myIntent.setData(uri);
        myIntent.putExtra("game", game);
        // The key minus its first character must parse as an int, else NumberFormatException; a
        // key "A7" gives request code 7. FLAG_UPDATE_CURRENT swaps in fresh extras on a matching
        // intent.
        return PendingIntent.getBroadcast(_contex, Integer.parseInt(game.get_key().substring(1)), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void reenableAllNotifications(ArrayList<Game> games, NotificationOptions options)
    {
        // Clearing first drops alarms of games that no longer match the options.
        cancelAllNotification(games);

        for (Game game : games) {
            if (options.NotificationMode == NotyficationMode.AllGamesTeam)
            {
                addNotification(game, options.MinutesBeforeMatch);
            }
            else if (options.NotificationMode == NotyficationMode.FavoriteTeam)
            {
                if (game.get_homeTeam().get_code().equalsIgnoreCase(options.UsersTeam)
                        || game.get_awayTeam().get_code().equalsIgnoreCase(options.UsersTeam))
                {
                    addNotification(game, options.MinutesBeforeMatch);
                }
            }
            else
            {
                // Thrown mid-loop, so games earlier in the list keep the alarms just set.
                throw new Error("Unknown notification option");
            }
        }
    }
}
