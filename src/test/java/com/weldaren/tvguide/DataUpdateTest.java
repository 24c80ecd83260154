/*
 * Checks how data files are updated from the bucket that AppDriver serves. In each versions.plist,
 * every file name maps to an integer version, and the server's copy is compared with the local
 * one. The first test drives the whole app through launch and the refresh menu, reading the result
 * from toasts. The other two call DataUpdater.TryAmazon and LoadDataAsync.doInBackground directly
 * on temp directories.
 */
package com.weldaren.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.weldaren.tvguide.repository.AssetsToInternalStorage;
import com.weldaren.tvguide.repository.DataUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {
    File bucket;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtStandIn() throws Exception {
        bucket = AppDriver.bucket();
    }

    @Test
    public void startAndRefreshUpdateTheDataFromTheBucket() throws Exception {
        // The bucket starts as a copy of the bundled files. Only channels.plist is changed: its
        // version becomes 2, which the test expects to count as newer than the bundled one. ESPN
        // also gains an airing for M8, so the ESPN row for England–Italy can only come from the
        // downloaded file.
        AssetsToInternalStorage.CopyAssets(app, bucket.getPath());
        NSDictionary versions = (NSDictionary) PropertyListParser.parse(new File(bucket, "versions.plist"));
        versions.put("channels.plist", 2);
        PropertyListParser.saveAsXML(versions, new File(bucket, "versions.plist"));
        NSDictionary channels = (NSDictionary) PropertyListParser.parse(new File(bucket, "channels.plist"));
        ((NSDictionary) channels.get("ESPN")).put("M8", new NSArray(new NSDate("2014-06-14T22:00:00Z")));
        PropertyListParser.saveAsXML(channels, new File(bucket, "channels.plist"));

        // start() waits for the update to finish, so the toast and the ESPN row show that the
        // newer channels.plist was downloaded and parsed again.
        Activity activity = AppDriver.start().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals("Data have been updated", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.rows(list).contains("England | Italy | LIVE | 10:00 PM on ESPN"));

        // On the second refresh the server's versions equal the local ones, so nothing is fetched
        // and the up-to-date toast appears.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        AppDriver.settle();
        assertEquals("Data is up to date", ShadowToast.getTextOfLatestToast());

        // Binding to port 0 and closing the socket gives a local port that nothing listens on. The
        // next refresh cannot connect, and the app must report this with a toast rather than fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("tvguide.s3.endpoint", "http://127.0.0.1:" + closed.getLocalPort());
        shadowOf(activity).clickMenuItem(R.id.refresh);
        AppDriver.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't update data."));
    }

    @Test
    public void onlyStrictlyHigherVersionsAreDownloaded() throws Exception {
        NSDictionary server = new NSDictionary();
        server.put("matchdata.plist", 2);
        server.put("channels.plist", 1);
        PropertyListParser.saveAsXML(server, new File(bucket, "versions.plist"));
        Files.write(new File(bucket, "matchdata.plist").toPath(), "new".getBytes());
        Files.write(new File(bucket, "channels.plist").toPath(), "new".getBytes());
        File local = Files.createTempDirectory("data").toFile();

        // Local matchdata version 2 equals the server's 2, which is not strictly higher, so
        // TryAmazon returns false and writes nothing. At local version 1 the file is fetched.
        // channels.plist is 1 on both sides, so it is never fetched, even when another file is.
        assertFalse(new DataUpdater(versions(2, 1), local.getPath()).TryAmazon());
        assertFalse(new File(local, "matchdata.plist").exists());
        assertTrue(new DataUpdater(versions(1, 1), local.getPath()).TryAmazon());
        assertTrue(new File(local, "matchdata.plist").exists());
        assertFalse(new File(local, "channels.plist").exists());
    }

    private static HashMap<String, Integer> versions(int matchdata, int channels) {
        HashMap<String, Integer> versions = new HashMap<String, Integer>();
        versions.put("matchdata.plist", matchdata);
        versions.put("channels.plist", channels);
        return versions;
    }

    @Test
    public void aServerMissingALocalFileOrAFailedDownloadIsAnErrorAndKeepsTheLocalVersions() throws Exception {
        NSDictionary server = new NSDictionary();
        server.put("matchdata.plist", 2);
        PropertyListParser.saveAsXML(server, new File(bucket, "versions.plist"));
        File local = Files.createTempDirectory("data").toFile();
        NSDictionary localVersions = new NSDictionary();
        localVersions.put("matchdata.plist", 1);
        localVersions.put("channels.plist", 1);
        PropertyListParser.saveAsXML(localVersions, new File(local, "versions.plist"));

        // The server's versions.plist lists only matchdata.plist, while the local one also has
        // channels.plist. That gap alone yields NotUpdatedBecauseOfError.
        assertEquals(LoadDataAsync.NotUpdatedBecauseOfError, (int) new LoadDataAsync(local.getPath() + "/", null).doInBackground(app));
        server.put("channels.plist", 1); // matchdata.plist itself is not in the bucket
        PropertyListParser.saveAsXML(server, new File(bucket, "versions.plist"));
        // Now both names are listed and matchdata's version 2 is higher, but its file is missing
        // from the bucket, so the download fails and again yields the error result.
        assertEquals(LoadDataAsync.NotUpdatedBecauseOfError, (int) new LoadDataAsync(local.getPath() + "/", null).doInBackground(app));
        // After both failures the local versions.plist still equals what was written, so no
        // partial update was recorded.
        assertEquals(localVersions, PropertyListParser.parse(new File(local, "versions.plist")));
    }
}
