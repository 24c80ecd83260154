/*
 * Main screen. It shows a loading adapter, then builds the game list from the schedule held by the
 * application object, and after that first load checks the server for newer data.
 * UpdateListViewAsync parses the data files in the background when forced or when no schedule is
 * held yet, then installs a GamesAdapter on the UI thread and runs an optional callback.
 * UpdateDataAsync limits server checks to one per 12 hours through a static timestamp shared by
 * every instance, and on new data forces a reparse and reschedules notifications.
 */
package com.weldaren.tvguide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldaren.tvguide.repository.AssetsToInternalStorage;
import com.weldaren.tvguide.repository.Game;
import com.weldaren.tvguide.repository.PListInvalidFormatException;
import com.weldaren.tvguide.repository.TvSchedule;
import com.weldaren.tvguide.util.GameNotificationsManager;

import java.io.IOException;

public class MainListView extends Activity {
    ListView list;
    GamesAdapter _adapter;
    ProgressDialog _progressDialog;
    static final String USERS_COUNTRY = "users_country";
    SharedPreferences.OnSharedPreferenceChangeListener _onSharedPreferenceChangeListener;
    /**
     * Set only after a successful update or an up-to-date answer, so a failure does not start the
     * 12-hour wait. Null means no check has succeeded yet in this process.
     */
    private static volatile Time _lastUpdateTime;
    private static final Object _lastUpdateTimeLock = new Object();
    TVGuideApplication _application;
    /**
     * Listeners are kept in fields because SharedPreferences holds its listeners weakly, and
     * onDestroy needs the same objects to unregister them.
     */
    NotifiCationsPreferenceChangeListener _notifiCationsPreferenceChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(GlobalConstants.LOG_TAG, "Starting");
        super.onCreate(savedInstanceState);
        _application = (TVGuideApplication)getApplication();
        _notifiCationsPreferenceChangeListener = new NotifiCationsPreferenceChangeListener(MainListView.this,_application);
        setContentView(R.layout.main);
        list = (ListView) findViewById(R.id.list);
        // Placeholder until the first GamesAdapter replaces it in UpdateListViewAsync.
        list.setAdapter(new LoadingDataAdapter(MainListView.this));

        addPreferenceListener();
        // The server check runs only after the first list load succeeds, so a DataUpdated result
        // reparses over data that is already shown.
        UpdateListViewAsync(new Runnable() {
            @Override
            public void run() {
                UpdateDataAsync();
            }
        },false);
        Log.d(GlobalConstants.LOG_TAG, "on Create finished");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opens the options menu once the window is attached.
        openOptionsMenu();
    }

    public void addPreferenceListener() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        _onSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only the country key forces a reparse, since parseData builds the schedule for
                // that country.
                if (key.equals(USERS_COUNTRY)) {
                    try {
                        UpdateListViewAsync(null, true);
                    } catch (Exception ex) {
                        Log.d(GlobalConstants.LOG_TAG, "Error getting channels list." + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }

        };
        sp.registerOnSharedPreferenceChangeListener(_onSharedPreferenceChangeListener);
        sp.registerOnSharedPreferenceChangeListener(_notifiCationsPreferenceChangeListener);
    }

    void UpdateListViewAsync(final Runnable callBack, final boolean forceUpdate) {
        AsyncTask<Void, Void, Exception> task = new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    // forceUpdate true copies the assets and reparses even when a schedule is
                    // already held. False reuses the held schedule, for example when the activity
                    // is recreated.
                    if (forceUpdate || _application.get_TvSchedule() == null) {
                        InitRepository();
                        parseData();
                    }
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Header rows are disabled in GamesAdapter, so clicks reach here only
                            // for Game items and the cast holds.
                            Game game = (Game) MainListView.this._adapter.getItem(position);
                            Intent intent = new Intent(MainListView.this, GameDetailsActivity.class);
                            intent.putExtra(GameDetailsActivity.GAME_CODE_DATA_ID, game.get_key());
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    return e;
                }

                return null;
            }

            protected void onPostExecute(Exception exception) {
                if (exception != null) {
                    // Malformed data or unreadable files show a toast and leave the current
                    // adapter in place. Any other exception is rethrown as an Error on the UI
                    // thread.
                    if (exception instanceof PListInvalidFormatException) {
                        Toast.makeText(MainListView.this, "Data files are malformed", Toast.LENGTH_LONG).show();
                    } else if (exception instanceof IOException) {
                        Toast.makeText(MainListView.this, "Can't access data files on internal storage", Toast.LENGTH_LONG).show();
                    } else throw new Error(exception);

                } else {
                    Log.d(GlobalConstants.LOG_TAG, "Setting list adapter");
                    _adapter = new GamesAdapter(MainListView.this, _application.get_TvSchedule());
                    list.setAdapter(_adapter);
                    // Scrolls to the first upcoming day's header, as computed by the adapter.
                    list.smoothScrollToPosition(_adapter.get_defaultPosition());
                    Log.d(GlobalConstants.LOG_TAG, "parseData() finished");
                    if(callBack != null) {
                        callBack.run();
                    }
                }
            }
        };
        task.execute();
    }

    void parseData() throws IOException, PListInvalidFormatException {
        Log.d(GlobalConstants.LOG_TAG, "Parsing data files");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The schedule depends on the chosen country, falling back to "us" when none is stored.
        TvSchedule schedule = _application.get_repository().GetTvSchedule(sp.getString(USERS_COUNTRY, "us"));
        _application.set_TvSchedule(schedule);
    }

    private void UpdateDataAsync() {
        LoadDataAsync loadDataAsync = new LoadDataAsync(_application.getDataDirectory(), new LoadDataAsync.IOnPostHandler() {
            @Override
            public void OnPostExecute(Integer result) {
                // NoConnection has no case here, so nothing is shown when offline.
                switch (result) {
                    case LoadDataAsync.DataUpdated:
                        // New data needs a forced reparse, after which NotificationsUpdater
                        // reschedules notifications from the new games.
                        UpdateListViewAsync(new NotificationsUpdater(), true);
                        Toast.makeText(MainListView.this, "Data have been updated", Toast.LENGTH_LONG).show();
                        break;
                    case LoadDataAsync.DataIsUpToDate:
                        Toast.makeText(MainListView.this, "Data is up to date", Toast.LENGTH_LONG).show();
                        break;
                    case LoadDataAsync.NotUpdatedBecauseOfError:
                        Toast.makeText(MainListView.this, "Can't update data. Looks like something wrong with our servers or your internet connection. Let us know if you get same message in next 5 minutes ", Toast.LENGTH_LONG).show();
                        break;
                }
                if (result == LoadDataAsync.DataUpdated || result == LoadDataAsync.DataIsUpToDate) {
                    // Only the write is locked; the read in the throttle check relies on the field
                    // being volatile.
                    synchronized (_lastUpdateTimeLock) {
                        Time newUpdate = new Time();
                        newUpdate.setToNow();
                        _lastUpdateTime = newUpdate;
                    }
                }
            }

            @Override
            public void OnUpdateProgress(String progress) {
                Log.d(GlobalConstants.LOG_TAG, "Async load status: " + progress);
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainListView.this, "Data update failed", Toast.LENGTH_LONG).show();
            }
        });
        Time now = new Time();
        now.setToNow();
        // 1000 * 60 * 60 * 12 is 43,200,000 ms. A check starts when none has succeeded yet or when
        // the last one is older than that.
        if (_lastUpdateTime == null || now.toMillis(true) - _lastUpdateTime.toMillis(true) > 1000 * 60 * 60 * 12) {//12 hours
            loadDataAsync.execute(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                // Clearing the timestamp makes this UpdateDataAsync call skip the 12-hour limit.
                _lastUpdateTime = null;
                UpdateDataAsync();
                return super.onOptionsItemSelected(item);
            case R.id.settings:
                Intent preferenceActivity = new Intent(MainListView.this, SettingsActivity.class);
                startActivity(preferenceActivity);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Callback run after a forced reparse. It reschedules every game's notifications with the
     * current options.
     */
    private class NotificationsUpdater implements Runnable{

        @Override
        public void run() {
            GameNotificationsManager notificationsManager = new GameNotificationsManager(MainListView.this);
            NotificationOptions notificationOptions = NotificationOptions.Read(PreferenceManager.getDefaultSharedPreferences(MainListView.this));
            notificationsManager.reenableAllNotifications(_application.get_TvSchedule().get_games(),notificationOptions);
        }
    }

    private void InitRepository() {
        try {
            Log.d(GlobalConstants.LOG_TAG, "InitRepository");
            AssetsToInternalStorage.CopyAssets(this, _application.getDataDirectory());
        } catch (Exception ex) {
            // Any failure while copying assets is turned into an Error carrying the cause's
            // message.
            throw new Error("Sorry for that. Please complain to developer about error loading match data. Error: " + ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.unregisterOnSharedPreferenceChangeListener(_onSharedPreferenceChangeListener);
        sp.unregisterOnSharedPreferenceChangeListener(_notifiCationsPreferenceChangeListener);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        _application.CashSchedule();
        super.onStop();
    }
}
