/*
 * Posts a status-bar notification naming the two teams of the game carried by the start intent;
 * tapping it opens GameDetailsActivity for that game code. Each start handles one intent and then
 * stops the service for that start id.
 */
package com.weldaren.tvguide.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.weldaren.tvguide.GameDetailsActivity;
import com.weldaren.tvguide.GlobalConstants;
import com.weldaren.tvguide.R;
import com.weldaren.tvguide.repository.Game;

public class NotificationService extends Service
{
    private NotificationManager mManager;
    @Override public IBinder onBind(Intent intent)
    {
        return null;
    }
    @Override public void onCreate()
    {
        super.onCreate();
    }
    /**
     * A process killed before stopSelf gets the service restarted with its intent again, never
     * with a null one.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId)
    {
        onStart(intent, startId);
        return START_REDELIVER_INTENT;
    }
    @Override public void onStart(Intent intent, int startId)
    {

        super.onStart(intent, startId);
        Log.d(GlobalConstants.LOG_TAG, "Notification service started");
        mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The last path segment is the game key appended by GameNotificationsManager.
        String gameIndex = intent.getData().getLastPathSegment();
        Game game = (Game) intent.getSerializableExtra("game");

        Intent detailsIntent = new Intent(getApplicationContext(), GameDetailsActivity.class);
        detailsIntent.putExtra(GameDetailsActivity.GAME_CODE_DATA_ID, gameIndex);

        CharSequence from = "TV Guide";
        CharSequence message = game.get_homeTeam().get_name() + " - " + game.get_awayTeam().get_name();

        Notification notif = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        // An existing details activity is reused, and any activities above it are cleared.
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Same number as the alarm's request code; as the notification id it makes a later alert
        // for the same game replace the earlier one.
        int notifyCode = Integer.parseInt(game.get_key().substring(1));
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notifyCode,
                detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The notification goes away once tapped.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notif.setLatestEventInfo(getApplicationContext(), from, message, contentIntent);
        mManager.notify(notifyCode, notif);

        Log.d(GlobalConstants.LOG_TAG, String.format("Notifiaction raised id: %d, gamecode: %s", notifyCode, gameIndex));
        // Stops the service only if no later start request has arrived since this one.
        stopSelf(startId);
    }
    @Override public void onDestroy()
    {
        Log.e(GlobalConstants.LOG_TAG, "Alam Services Destroyed");
        super.onDestroy();
    }
}
