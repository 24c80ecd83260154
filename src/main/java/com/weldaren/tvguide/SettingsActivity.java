/*
 * Builds the settings screen with the older PreferenceActivity API. After creation it loads the
 * general and notification preference XML, then fills two list preferences at run time. The
 * countries come from the application's Repository and the teams from TeamList, and each set
 * becomes parallel arrays of display names and codes. Each list then looks for an entry whose code
 * matches the device locale's country and, if it finds one, makes it the default value.
 */
package com.weldaren.tvguide;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.weldaren.tvguide.repository.Country;
import com.weldaren.tvguide.repository.PListInvalidFormatException;
import com.weldaren.tvguide.repository.Repository;
import com.weldaren.tvguide.repository.Team;
import com.weldaren.tvguide.repository.TeamList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class SettingsActivity extends PreferenceActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
 
    /**
     * Preferences are added only after super.onPostCreate returns, so the base activity has
     * finished creating itself before findPreference is used.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupSimplePreferencesScreen();
    }
 
    private void setupSimplePreferencesScreen() {         
 
        // In the simplified UI, fragments are not used at all and we instead
        // use the older PreferenceActivity APIs.
 
     
        addPreferencesFromResource(R.xml.pref_general);
        addPreferencesFromResource(R.xml.pref_notification);
 

        // Both keys are constants owned by other classes, and the XML resources loaded above must
        // define list preferences under them for the calls below to work.
        ListPreference myCountryPreference = (ListPreference)findPreference(MainListView.USERS_COUNTRY);
        ListPreference usersTeamPreference = (ListPreference)findPreference(NotificationOptions.USERS_TEAM);
        try {
            setMyCountryPreferencePreferenceData((TVGuideApplication)this.getApplication(),myCountryPreference);
            setFavoriteTeamListPreferenceData((TVGuideApplication)this.getApplication(),usersTeamPreference);
        } catch (Exception e) {
            throw new Error("Something wrong with countries list data file.");
        }

    }

    public void setMyCountryPreferencePreferenceData(TVGuideApplication app, ListPreference listPreference) throws IOException, PListInvalidFormatException {
        Repository repo =  app.get_repository();
        ArrayList<Country> countryList = repo.GetSupportedCountryList();

        // Entries hold the country names shown to the user and entryValues hold the codes that are
        // stored; index i in both arrays refers to the same country.
        CharSequence[] entries = new CharSequence[countryList.size()];
        CharSequence[] entryValues = new CharSequence[countryList.size()];

        for(int i=0; i< countryList.size(); i++) {
            entries[i] = countryList.get(i).get_name();
            entryValues[i] = countryList.get(i).get_code();
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);

        // The locale's country code is compared with each code while ignoring case. The first
        // match becomes the default value, and if nothing matches no default is set.
        String locale = app.getApplicationContext().getResources().getConfiguration().locale.getCountry();

        for(int i=0; i<entries.length; i++) {
            if (locale.equalsIgnoreCase(entryValues[i].toString()))
            {
                listPreference.setDefaultValue(entryValues[i]);
                break;
            }
        }
    }

    public void setFavoriteTeamListPreferenceData(TVGuideApplication app, ListPreference listPreference) throws IOException, PListInvalidFormatException {
        Collection<Team> teamsCollection = TeamList.get().values();
        Team[] teams = new Team[teamsCollection.size()];

        teamsCollection.toArray(teams);
        // Sorting by code gives the list a fixed order, because the values of the TeamList map
        // come in no guaranteed order.
        Arrays.sort(teams, new Comparator<Team>() {
            @Override
            public int compare(Team team, Team team2) {
                return team.get_code().compareTo(team2.get_code());
            }
        });

        CharSequence[] entries = new CharSequence[teams.length];
        CharSequence[] entryValues = new CharSequence[teams.length];

        for(int i=0; i< teams.length; i++) {
            entries[i] =  teams[i].get_name();
            entryValues[i] = teams[i].get_code();
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);

        // Uses the same locale match as the country list: the first team whose code equals the
        // locale's country code, ignoring case, becomes the default.
        String locale = app.getApplicationContext().getResources().getConfiguration().locale.getCountry();

        for(int i=0; i<entries.length; i++) {
            if (locale.equalsIgnoreCase(entryValues[i].toString()))
            {
                listPreference.setDefaultValue(entryValues[i]);
                break;
            }
        }
    }

}
