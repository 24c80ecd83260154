/*
 * Checks the details screen reached from the main list, and the schedule cache kept by
 * TVGuideApplication. openDetails clicks the first row whose text starts with the given teams. It
 * then asserts that the started intent names GameDetailsActivity and builds that activity from the
 * same intent. Since bucket() leaves the bucket empty, the data shown are the bundled ones. The
 * last two tests cover the schedule written when the list stops and read back by get_TvSchedule,
 * and a null result for a missing or unreadable cache file.
 */
package com.weldaren.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaren.tvguide.repository.Game;
import com.weldaren.tvguide.repository.TvSchedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {
    @Before
    public void pointAtStandIn() throws Exception {
        AppDriver.bucket();
    }

    @Test
    public void tappingAGameRowOpensItsDetails() throws Exception {
        Activity list = AppDriver.start().get();

        Activity brazil = openDetails(list, "Brazil | Croatia");
        assertEquals("Brazil", text(brazil, R.id.home_team));
        assertEquals("Croatia", text(brazil, R.id.away_team));
        assertEquals("São Paulo, Arena de São Paulo", text(brazil, R.id.stadium));
        assertEquals("Group A", text(brazil, R.id.group));
        assertTrue(text(brazil, R.id.date).startsWith("June 12, 2014"));
        assertEquals(R.drawable.br, shadowOf(((ImageView) brazil.findViewById(R.id.flag_home)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.hr, shadowOf(((ImageView) brazil.findViewById(R.id.flag_away)).getDrawable()).getCreatedFromResId());
        // ESPN airs it live and again the next night, Univision live: one row per air date.
        List<String> airings = AppDriver.rows((ListView) brazil.findViewById(R.id.tv_schedule_listview));
        // Sorting first makes the check independent of the order in which the details list shows
        // the airings.
        assertEquals(Arrays.asList("LIVE | 8:00 PM on ESPN", "LIVE | 8:00 PM on Univision", "REC | June 13, 2014 at 2:00 AM on ESPN"),
                airings.stream().sorted().collect(Collectors.toList()));

        // A knockout game with placeholder teams shows its round instead of a group, and the
        // tshirt image instead of a flag.
        Activity roundOf16 = openDetails(list, "Winner A | Runner-up B");
        assertEquals("Round of 16", text(roundOf16, R.id.group));
        assertEquals(R.drawable.tshirt, shadowOf(((ImageView) roundOf16.findViewById(R.id.flag_home)).getDrawable()).getCreatedFromResId());

        Activity england = openDetails(list, "England | Italy");
        // England–Italy has no airing in the US data, so the list holds only the single "no
        // broadcast found" row.
        assertEquals(Arrays.asList("no broadcast found"), AppDriver.rows((ListView) england.findViewById(R.id.tv_schedule_listview)));
    }

    private static Activity openDetails(Activity activity, String teams) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> rows = AppDriver.rows(list);
        int position = 0;
        while (!rows.get(position).startsWith(teams)) position++;
        // The clicked view is freshly inflated, not the on-screen child. The item-click listener
        // still gets the real position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(GameDetailsActivity.class, details).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stoppedListLeavesTheScheduleForANewProcess() throws Exception {
        ActivityController<? extends Activity> list = AppDriver.start();
        TVGuideApplication app = (TVGuideApplication) RuntimeEnvironment.getApplication();
        List<String> keys = app.get_TvSchedule().get_games().stream().map(Game::get_key).collect(Collectors.toList());

        // pause().stop() takes the list through onStop. Clearing the in-memory schedule afterwards
        // forces the next get_TvSchedule to rebuild it from what was stored.
        list.pause().stop();
        app.set_TvSchedule(null); // a new process holds no schedule in memory

        TvSchedule restored = app.get_TvSchedule();
        // Game keys are compared in order. The broadcast count for M1 shows that the channel data
        // came back with the games.
        assertEquals(keys, restored.get_games().stream().map(Game::get_key).collect(Collectors.toList()));
        assertEquals(2, restored.GetBroadcastForGame(restored.get_game("M1")).size());
    }

    @Test
    public void missingOrCorruptCacheGivesNoSchedule() throws Exception {
        TVGuideApplication app = (TVGuideApplication) RuntimeEnvironment.getApplication();
        // Deleting the file and then writing non-schedule bytes both yield null rather than an
        // exception.
        new File(app.getCacheFileName()).delete();
        assertNull(app.get_TvSchedule());

        Files.write(new File(app.getCacheFileName()).toPath(), "not a schedule".getBytes());
        assertNull(app.get_TvSchedule());
    }
}
