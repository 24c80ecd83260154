/*
 * Checks the settings screen and NotificationOptions. openSettings clicks the settings menu item,
 * asserts the started intent names SettingsActivity and builds that activity from it. The tests
 * cover the country and team choices and how a country change reaches the game list. They also
 * trace how NotificationOptions.Read turns stored preferences into defaults, modes and the team to
 * follow.
 */
package com.weldaren.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void pointAtStandIn() throws Exception {
        AppDriver.bucket();
    }

    static PreferenceActivity openSettings(Activity list) {
        shadowOf(list).clickMenuItem(R.id.settings);
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    }

    @Test
    public void settingsListTheCountriesAndTeams() throws Exception {
        PreferenceActivity settings = openSettings(AppDriver.start().get());

        ListPreference country = (ListPreference) settings.findPreference("users_country");
        assertEquals(Arrays.asList("United States", "United Kingdom"), Arrays.asList(country.getEntries()));
        assertEquals(Arrays.asList("us", "gb"), Arrays.asList(country.getEntryValues()));
        ListPreference team = (ListPreference) settings.findPreference("users_team");
        // One entry per team; the test expects 32.
        assertEquals(32, team.getEntries().length);
        assertTrue(Arrays.asList(team.getEntries()).contains("Brazil"));
        assertTrue(Arrays.asList(team.getEntryValues()).contains("br"));
    }

    @Test
    public void choosingAnotherCountryShowsItsChannels() throws Exception {
        ActivityController<? extends Activity> controller = AppDriver.start();
        Activity list = controller.get();
        ListView games = (ListView) list.findViewById(R.id.list);
        assertTrue(AppDriver.rows(games).contains("England | Italy | no broadcast found"));

        ListPreference country = (ListPreference) openSettings(list).findPreference("users_country");
        // The list is stopped before the country changes and restarted after, as when the user
        // returns from settings. settle() waits for the reload that the change starts.
        controller.pause().stop();
        country.setValue("gb");
        AppDriver.settle();
        controller.restart().resume();

        // With "gb" chosen, England–Italy shows a BBC One airing. Switzerland–Ecuador, which the
        // US data cover, now has none.
        assertTrue(AppDriver.rows(games).contains("England | Italy | LIVE | 10:00 PM on BBC One"));
        assertTrue(AppDriver.rows(games).contains("Switzerland | Ecuador | no broadcast found"));
    }

    @Test
    public void notificationOptionsDefaultsAndModes() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        NotificationOptions options = NotificationOptions.Read(preferences);
        // With no stored preferences, reminders are on, for the favourite team, 60 minutes ahead,
        // and UsersTeam reads "us".
        assertEquals(true, options.IsEnabled);
        assertEquals(NotyficationMode.FavoriteTeam, options.NotificationMode);
        assertEquals(60, options.MinutesBeforeMatch);
        assertEquals("us", options.UsersTeam);

        preferences.edit().putString("users_country", "gb").putString("notify_about", "1").commit();
        options = NotificationOptions.Read(preferences);
        // With users_team unset, UsersTeam follows users_country, so "gb" appears here. Once
        // users_team is "br", it wins.
        assertEquals("gb", options.UsersTeam);
        // notify_about "1" selects AllGamesTeam and "2" selects FavoriteTeam.
        assertEquals(NotyficationMode.AllGamesTeam, options.NotificationMode);

        preferences.edit().putString("users_team", "br").putString("notify_about", "2").commit();
        options = NotificationOptions.Read(preferences);
        assertEquals("br", options.UsersTeam);
        assertEquals(NotyficationMode.FavoriteTeam, options.NotificationMode);
    }
}
