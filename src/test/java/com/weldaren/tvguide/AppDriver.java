/*
 * Lets the Robolectric tests run the app end to end. bucket() runs before each test: it routes the
 * app's S3 endpoint property to an S3StandInServer and empties the bucket folder. start() resets
 * MainListView's static last-update time, routes AsyncTasks onto a one-thread pool and launches
 * the manifest's launcher activity. settle() then alternates between idling the main looper and
 * polling that pool. rows() and text() flatten views into strings that tests compare. The static
 * fields outlive a single test, so the server is made once per JVM while the pool is replaced by
 * every start().
 */
package com.weldaren.tvguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import s3.S3StandInServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app under Robolectric as a user would: starts the launcher's activity, lets its
 * background work finish and reads back what the screen shows.
 */
public class AppDriver {
    /**
     * Set by start(). settle() reads it, so settle() may only be called after start() has run at
     * least once.
     */
    static ThreadPoolExecutor background;
    static S3StandInServer standIn;
    static File standInRoot;

    /**
     * Points the app's S3 clients at a stand-in server and returns its bucket folder, emptied.
     */
    public static File bucket() throws IOException {
        // The server and its temp root are created on the first call only. Later tests reuse them,
        // and the bucket is cleared below instead.
        if (standIn == null) {
            standInRoot = Files.createTempDirectory("s3").toFile();
            standIn = new S3StandInServer(0, standInRoot);
        }
        // The property is set on every call, not only when the server is created, because
        // DataUpdateTest points it at a closed port and a later test must get the server back.
        System.setProperty("tvguide.s3.endpoint", standIn.endpoint());
        File bucket = new File(standInRoot, "tvschedulebucket");
        bucket.mkdirs();
        // Deleting the old files leaves a test that writes nothing to the bucket with an empty
        // one, so the app keeps its bundled data.
        for (File file : bucket.listFiles())
            file.delete();
        return bucket;
    }

    /**
     * Starts the manifest's launcher activity as a new process does, and waits until its list
     * and its data update are done.
     */
    public static ActivityController<? extends Activity> start() throws Exception {
        // _lastUpdateTime is static, so a value left by an earlier start() in the same JVM would
        // carry over. Setting it to null makes each start look like a fresh process.
        Field lastUpdate = MainListView.class.getDeclaredField("_lastUpdateTime");
        lastUpdate.setAccessible(true);
        lastUpdate.set(null, null);
        // One core thread, one maximum thread and an unbounded queue run the tasks one at a time
        // off the main thread. That makes the active count plus the queue size a full measure of
        // pending background work.
        background = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        ShadowPausedAsyncTask.overrideExecutor(background);

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and making it visible before
        // settle() waits for its work.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        settle();
        return controller;
    }

    /** Runs the main looper until neither it nor any background task has work left. */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // 3000 rounds with a 20 ms sleep each bound the wait at about a minute before the test
        // fails.
        for (int i = 0; i < 3000; i++) {
            // Background idleness is sampled before idling the main looper and checked again
            // after. Main-looper work can queue a new task, and a finishing task can post to the
            // main looper. Returning only when both were quiet on both sides of idle() avoids
            // stopping between such hand-offs.
            boolean backgroundIdle = background.getActiveCount() == 0 && background.getQueue().isEmpty();
            main.idle();
            if (backgroundIdle && main.isIdle() && background.getActiveCount() == 0 && background.getQueue().isEmpty())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("The app's background work did not end");
    }

    /** Each row of the list as its visible texts joined by " | ". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // getView is called with a null convertView, so every row is inflated fresh. Rows off
        // screen are read too, straight from the adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(text(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE gives "" and a TextView gives
     * its text. A ViewGroup joins its non-empty children with " | ", and any other view gives "".
     * A game row, for example, reads "Brazil | Croatia | LIVE | 8:00 PM on ESPN".
     */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        // No-break spaces in formatted times become plain spaces, so expected strings can write
        // "8:00 PM" with an ordinary space.
        if (view instanceof TextView) return ((TextView) view).getText().toString().replaceAll("[\u00a0\u202f]", " ");
        if (!(view instanceof ViewGroup)) return "";
        StringBuilder text = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String child = text(group.getChildAt(i));
            if (child.isEmpty()) continue;
            if (text.length() > 0) text.append(" | ");
            text.append(child);
        }
        return text.toString();
    }
}
