/*
 * Checks reminder alarms. Changing a setting reschedules AlarmManager alarms for coming games.
 * Firing an alarm starts NotificationService, which posts a notification that opens the game's
 * details, and disabling notifications cancels every alarm. The last test shows the favourite-team
 * match ignores case.
 */
package com.weldaren.tvguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.weldaren.tvguide.repository.Game;
import com.weldaren.tvguide.repository.TeamList;
import com.weldaren.tvguide.util.GameNotificationsManager;
import com.weldaren.tvguide.util.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Durations in milliseconds, to match alarm trigger times.
     */
    static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Cut to whole seconds so kick-off times written into the XML plist read back unchanged and
     * compare exactly with trigger times.
     */
    long now = Calendar.getInstance().getTimeInMillis() / 1000 * 1000;

    @Before
    public void pointAtStandIn() throws Exception {
        AppDriver.bucket();
    }

    @Test
    public void remindersFollowTheSettingsAndOpenTheGame() throws Exception {
        // The bundled games are past: three of them move ahead.
        long brazil = now + 2 * DAY, spain = now + 3 * DAY, colombia = now + 30 * MINUTE;
        NSDictionary schedule = (NSDictionary) PropertyListParser.parse(app.getAssets().open("schedule.plist"));
        schedule.put("M1", new NSDate(new Date(brazil)));
        schedule.put("M3", new NSDate(new Date(spain)));
        schedule.put("M5", new NSDate(new Date(colombia)));
        File data = new File(app.getFilesDir(), "Data");
        data.mkdirs();
        PropertyListParser.saveAsXML(schedule, new File(data, "schedule.plist"));
        // The launch keeps this edited schedule.plist, because existing data files are not
        // overwritten by the bundled copies.
        PreferenceActivity settings = SettingsTest.openSettings(AppDriver.start().get());

        ((ListPreference) settings.findPreference("users_team")).setValue("br");
        // With the defaults of favourite team and 60 minutes, only Brazil's game M1 is reminded,
        // one hour before kick-off.
        assertEquals(Arrays.asList(brazil - HOUR), triggerTimes());
        ((ListPreference) settings.findPreference("notify_about")).setValue("1");
        // Mode "1" covers all games, which adds Spain. Colombia starts in 30 minutes, so its
        // reminder time of now − 30 minutes has passed and it gets no alarm.
        assertEquals(Arrays.asList(brazil - HOUR, spain - HOUR), triggerTimes());
        ((ListPreference) settings.findPreference("notification_time")).setValue("15");
        // At 15 minutes Colombia's alarm falls at now + 15 minutes, so all three games now have
        // one.
        assertEquals(Arrays.asList(colombia - 15 * MINUTE, brazil - 15 * MINUTE, spain - 15 * MINUTE), triggerTimes());

        // Sending the Brazil alarm's PendingIntent and idling the main looper delivers it, which
        // starts the service.
        alarms.getScheduledAlarms().stream().filter(a -> a.triggerAtTime == brazil - 15 * MINUTE).findFirst().get().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();
        // A restart after the process is killed brings the intent again, not a null one.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(started, 0, 1));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Brazil - Croatia", shadowOf(posted.get(0)).getContentText().toString());
        Intent details = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        TextView home = (TextView) Robolectric.buildActivity(GameDetailsActivity.class, details).setup().get().findViewById(R.id.home_team);
        assertEquals("Brazil", home.getText().toString());

        ((CheckBoxPreference) settings.findPreference("notifications_enabled")).setChecked(false);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    private List<Long> triggerTimes() {
        return alarms.getScheduledAlarms().stream().map(a -> a.triggerAtTime).sorted().collect(Collectors.toList());
    }

    @Test
    public void favouriteTeamMatchesIgnoringCase() {
        // The stored "BR" must still match the "br" key from TeamList, so only M1 gets an alarm,
        // one hour before kick-off under the default settings.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("users_team", "BR").commit();
        Date kickoff = new Date(now + DAY);
        ArrayList<Game> games = new ArrayList<Game>(Arrays.asList(
                new Game("M1", TeamList.get().get("br"), TeamList.get().get("hr"), "stadium", "city", "A", kickoff),
                new Game("M2", TeamList.get().get("mx"), TeamList.get().get("cm"), "stadium", "city", "A", kickoff)));

        new GameNotificationsManager(app).reenableAllNotifications(games, NotificationOptions.Read(PreferenceManager.getDefaultSharedPreferences(app)));

        assertEquals(Arrays.asList(now + DAY - HOUR), triggerTimes());
    }
}
