/*
 * Receives the alarm broadcast for a game and hands its work to NotificationService, passing on
 * the game extra and the data URI unchanged.
 */
package com.weldaren.tvguide.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weldaren.tvguide.GlobalConstants;
import com.weldaren.tvguide.repository.Game;

public class MyReceiver extends BroadcastReceiver {

    NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        String index = intent.getData().getLastPathSegment();
        Game game = (Game) intent.getSerializableExtra("game");
        Log.d(GlobalConstants.LOG_TAG, "Pending intent received, gameCode: " + index);

        Intent background = new Intent(context, NotificationService.class);
        background.putExtra("game", game);
        // The service reads the game code from the URI's last path segment, so the data must
        // travel with it.
        background.setData(intent.getData());
        context.startService(background);

        Log.d(GlobalConstants.LOG_TAG, "Start NotificationService");
    }
}
