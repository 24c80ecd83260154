package com.weldaren.tvguide;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldaren.tvguide.util.GameNotificationsManager;

/**
 * Keeps scheduled game notifications in line with the notification settings. A schedule must
 * already be loaded when one of these settings changes.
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
        if(NotificationOptions.IsNotificationOptionKey(key)){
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
