/*
 * Checks the main game list built from the bundled data, including flags, placeholder images and
 * the first broadcast shown for each game. It also covers the app's handling of a malformed data
 * file, and how GamesAdapter orders games under day headers and picks its starting position. The
 * last test parses per-country schedules through Repository and expects a malformed file to be
 * rejected.
 */
package com.weldaren.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.ListPreference;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldaren.tvguide.repository.AssetsToInternalStorage;
import com.weldaren.tvguide.repository.Game;
import com.weldaren.tvguide.repository.PListInvalidFormatException;
import com.weldaren.tvguide.repository.Repository;
import com.weldaren.tvguide.repository.Team;
import com.weldaren.tvguide.repository.TvSchedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameListTest {
    @Before
    public void pointAtStandIn() throws Exception {
        AppDriver.bucket();
    }

    @Test
    public void startShowsTheBundledGamesByDayWithTheirFirstBroadcast() throws Exception {
        Activity activity = AppDriver.start().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> rows = AppDriver.rows(list);

        // Every distinct day adds one header row ahead of its games, so 15 games over 11 days make
        // 26 rows.
        assertEquals(15 + 11, rows.size()); // 15 games on 11 days
        assertTrue(rows.get(0), rows.get(0).startsWith("June 12, 2014"));
        // Row 0 is the first day's header and row 1 its first game. Both ESPN and Univision air
        // that game live, so either channel may come first.
        assertTrue(rows.get(1), rows.get(1).matches("Brazil \\| Croatia \\| LIVE \\| .* on (ESPN|Univision)"));
        assertTrue(rows.contains("England | Italy | no broadcast found"));
        assertTrue(rows.stream().anyMatch(r -> r.matches("Uruguay \\| Costa Rica \\| REC \\| June 15, 2014.* on Univision")));
        assertTrue(rows.contains("Winner 49 | Winner 50 | no broadcast found"));

        ImageView brazil = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.flag_home);
        assertEquals(R.drawable.br, shadowOf(brazil.getDrawable()).getCreatedFromResId());
        int placeholderRow = rows.indexOf("Winner 49 | Winner 50 | no broadcast found");
        ImageView placeholder = (ImageView) list.getAdapter().getView(placeholderRow, null, list).findViewById(R.id.flag_home);
        assertEquals(R.drawable.tshirt, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void malformedDataFileIsKeptAndReported() throws Exception {
        // The malformed matchdata.plist is written into files/Data before launch. CopyAssets keeps
        // existing files, so it survives the copy, parsing fails and the app shows the toast.
        File dataDirectory = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Data");
        dataDirectory.mkdirs();
        File matchdata = new File(dataDirectory, "matchdata.plist");
        Files.write(matchdata.toPath(), "not a plist".getBytes());

        Activity activity = AppDriver.start().get();

        assertEquals("Data files are malformed", ShadowToast.getTextOfLatestToast());
        // With no schedule loaded, a reminder setting is still saved and nothing crashes.
        ((ListPreference) SettingsTest.openSettings(activity).findPreference("users_team")).setValue("br");
        assertEquals("not a plist", new String(Files.readAllBytes(matchdata.toPath())));
        // The bad file is left as written, while the other bundled files are still copied beside
        // it.
        assertTrue(new File(dataDirectory, "channels.plist").exists());
    }

    @Test
    public void adapterPutsAHeaderBeforeEachDayAndStartsAtTheFirstComingDay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Game pastEvening = game("M2", 2014, 20);
        Game pastMorning = game("M1", 2014, 9);
        Game future = game("M3", 2099, 12);
        // The games are passed out of order. The adapter sorts them by time and puts one header
        // before the first game of each day. That header is an item equal to that game's
        // get_date(), which gives 5 items here.
        ArrayList<Game> games = new ArrayList<Game>(Arrays.asList(future, pastEvening, pastMorning));

        GamesAdapter adapter = new GamesAdapter(activity, new TvSchedule(new ArrayList<>(), games));

        assertEquals(Arrays.asList(pastMorning.get_date(), pastMorning, pastEvening, future.get_date(), future),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2), adapter.getItem(3), adapter.getItem(4)));
        assertEquals(5, adapter.getCount());
        // Position 3 is the header of the first day that has not passed (2099). With only past
        // games left, the position falls back to 0.
        assertEquals(3, adapter.get_defaultPosition());
        games.remove(future);
        assertEquals(0, new GamesAdapter(activity, new TvSchedule(new ArrayList<>(), games)).get_defaultPosition());
    }

    private static Game game(String key, int year, int hour) {
        Calendar date = Calendar.getInstance();
        // Only the year and hour vary, so every game falls on June 12 and same-year games share a
        // day.
        date.set(year, Calendar.JUNE, 12, hour, 0, 0);
        Team team = new Team("br", "Brazil", "Group A");
        return new Game(key, team, team, "stadium", "city", "A", date.getTime());
    }

    @Test
    public void repositoryParsesTheChosenCountrysChannelsAndRejectsMalformedFiles() throws Exception {
        File directory = Files.createTempDirectory("data").toFile();
        AssetsToInternalStorage.CopyAssets(RuntimeEnvironment.getApplication(), directory.getPath());
        Repository repository = new Repository(directory.getPath() + "/");

        // Country codes work in upper case here and lower case for "gb". M8 has no US airing but
        // one British airing.
        TvSchedule schedule = repository.GetTvSchedule("US");
        assertEquals(15, schedule.get_games().size());
        assertEquals(3, schedule.get_channels().size());
        assertEquals(2, schedule.GetBroadcastForGame(schedule.get_game("M1")).size());
        assertEquals(0, schedule.GetBroadcastForGame(schedule.get_game("M8")).size());
        TvSchedule britain = repository.GetTvSchedule("gb");
        assertEquals(1, britain.GetBroadcastForGame(britain.get_game("M8")).size());

        // schedule.plist maps game keys to dates, so a string under M1 must raise
        // PListInvalidFormatException. The same repository is reused, so GetTvSchedule reads the
        // files again.
        Files.write(new File(directory, "schedule.plist").toPath(), "<plist><dict><key>M1</key><string>x</string></dict></plist>".getBytes());
        try {
            repository.GetTvSchedule("us");
            throw new AssertionError("a malformed schedule was parsed");
        } catch (PListInvalidFormatException expected) {
        }
    }
}
