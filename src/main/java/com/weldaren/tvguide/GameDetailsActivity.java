/*
 * Shows the details screen for one game. onCreate reads a game key from the launching intent and
 * looks the game up in the schedule held by the application object. It then fills the header views
 * with the date, teams, venue, stage and flags, and lists that game's broadcasts through a
 * TvScheduleAdapter. The schedule must already be held by the application when this screen opens,
 * since onCreate reads from it directly.
 */
package com.weldaren.tvguide;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldaren.tvguide.repository.Broadcast;
import com.weldaren.tvguide.repository.Game;
import com.weldaren.tvguide.repository.Stages;
import com.weldaren.tvguide.repository.TvSchedule;
import com.weldaren.tvguide.util.Common;

import java.util.ArrayList;

public class GameDetailsActivity extends Activity {
    public static final String GAME_CODE_DATA_ID = "game_index";
    Game _game;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content frame is looked up before setContentView. The layout is later added inside
        // that same frame, so fillGamedetails can still find the layout's views through it.
        View parentView = findViewById(android.R.id.content);

        setContentView(R.layout.match_details);
        ListView listView = (ListView) findViewById(R.id.tv_schedule_listview);

        TVGuideApplication app = (TVGuideApplication) getApplication();

        TvSchedule schedule = app.get_TvSchedule();

        // The extra holds a game key string, which MainListView fills with the game's get_key().
        String gameCode = getIntent().getStringExtra(GAME_CODE_DATA_ID);

        _game = schedule.get_game(gameCode);
        fillGamedetails(parentView, _game);

        ArrayList<Broadcast> broadcasts = schedule.GetBroadcastForGame(_game);
        listView.setAdapter(new TvScheduleAdapter(GameDetailsActivity.this, broadcasts));
    }

    private void fillGamedetails(View parentView, Game game ) {
        // get_date() is a Calendar. getTime().getTime() turns it into epoch milliseconds for
        // DateUtils, which shows both the date and the time.
        Common.setTextToTextView(parentView, R.id.date, DateUtils.formatDateTime(this, game.get_date().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        Common.setTextToTextView(parentView, R.id.home_team, game.get_homeTeam().get_name());
        Common.setTextToTextView(parentView, R.id.away_team, game.get_awayTeam().get_name());
        Common.setTextToTextView(parentView, R.id.stadium, _game.get_city() + ", " + _game.get_stadium());
        Common.setTextToTextView(parentView, R.id.group, Stages.GetStageName(_game.get_group()));

        ImageView iv = (ImageView)findViewById(R.id.flag_home);
        iv.setImageDrawable(Common.getDrawable(this, game.get_homeTeam()));

        iv = (ImageView)findViewById(R.id.flag_away);
        iv.setImageDrawable(Common.getDrawable(this, game.get_awayTeam()));

    }
}
