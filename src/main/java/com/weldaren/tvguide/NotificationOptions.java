/*
 * Holds a snapshot of the notification settings read from SharedPreferences, with defaults for
 * keys that were never saved. IsNotificationOptionKey tells listeners which keys affect these
 * settings.
 */
package com.weldaren.tvguide;

import android.content.SharedPreferences;

public class NotificationOptions {
    public boolean IsEnabled;
    public NotyficationMode NotificationMode;
    public int MinutesBeforeMatch;
    public String UsersTeam;
    public static final String USERS_TEAM = "users_team";
    public static final String NOTIFY_ABOUT = "notify_about";
    public static final String NOTIFICATION_TIME = "notification_time";
    public static final String NOTIFICATION_ENABLED = "notifications_enabled";
    private NotificationOptions(){

    }
    public static NotificationOptions Read(SharedPreferences sharedPreferences) {
        NotificationOptions result = new NotificationOptions();
        // Without an explicit team, the user's country is used, and "us" if that is also unset.
        result.UsersTeam = sharedPreferences.getString(USERS_TEAM, sharedPreferences.getString(MainListView.USERS_COUNTRY, "us"));
        // The value is stored as a string, so parseInt is needed; the default is "60" minutes.
        result.MinutesBeforeMatch = Integer.parseInt(sharedPreferences.getString(NOTIFICATION_TIME, "60"));
        int notifycationMode = Integer.parseInt(sharedPreferences.getString(NOTIFY_ABOUT, "0"));
        // "1" selects AllGamesTeam; "0" and any other number select FavoriteTeam.
        switch (notifycationMode){
            case 1:
                result.NotificationMode = NotyficationMode.AllGamesTeam;
                break;
            case 0:
            default:
                result.NotificationMode = NotyficationMode.FavoriteTeam;
                break;
        }
        // Notifications default to on.
        result.IsEnabled = sharedPreferences.getBoolean(NOTIFICATION_ENABLED, true);
        return result;
    }
    public static boolean IsNotificationOptionKey(String key){
        // These are the four keys Read uses for its own settings; the country key is not among
        // them.
        return key.equals(NOTIFICATION_ENABLED) || key.equals(USERS_TEAM) || key.equals(NOTIFY_ABOUT) || key.equals(NOTIFICATION_TIME);
    }
}
