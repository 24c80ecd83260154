/*
 * Holds the log tag and reports whether the running app is debuggable, by testing FLAG_DEBUGGABLE.
 */
package com.weldaren.tvguide;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class GlobalConstants {
    public static final String LOG_TAG = "WC2014TVGuide";


    public static boolean IsDebug(Context context) {
        return (0 != ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
