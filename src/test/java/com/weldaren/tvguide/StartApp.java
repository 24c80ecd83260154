/*
 * Launches the app through AppDriver, prints each list row and then the latest toast if any was
 * shown. It asserts nothing, so it fails only if start() throws or settle() times out.
 */
package com.weldaren.tvguide;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its launcher entry under Robolectric and prints what its screen shows.
 * Not run by mvn test by itself; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ListView list = (ListView) AppDriver.start().get().findViewById(R.id.list);
        for (String row : AppDriver.rows(list))
            System.out.println(row);
        if (ShadowToast.shownToastCount() > 0)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
