package com.weldaren.tvguide;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldaren.tvguide.util.GameNotificationsManager;

/**
 * Keeps scheduled game notifications in line with the notification settings. A change made while
 * no schedule is loaded has no games to schedule, and is applied when new data arrives.
 */
public class NotifiCationsPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    GameNotificationsManager _gameNotificationsManager;
    TVGuideApplication _tvGuideApp;
    public NotifiCationsPreferenceChangeListener(Context context, TVGuideApplication tvGuideApp){
        _gameNotificationsManager = new GameNotificationsManager(context);
        _tvGuideApp = tvGuideApp;
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored.
        if(NotificationOptions.IsNotificationOptionKey(key) && _tvGuideApp.get_TvSchedule() != null){
            NotificationOptions notificationOptions = NotificationOptions.Read(sharedPreferences);
            // Turning notifications off cancels them for all games. Any other change reschedules
            // all of them with the new options.
            if(!notificationOptions.IsEnabled){
                _gameNotificationsManager.cancelAllNotification(_tvGuideApp.get_TvSchedule().get_games());
            }
            else {
                _gameNotificationsManager.reenableAllNotifications(_tvGuideApp.get_TvSchedule().get_games(),notificationOptions);
            }
        }
    }
}
