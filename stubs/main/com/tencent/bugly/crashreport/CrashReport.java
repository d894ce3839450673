/*
 * Stand-in for Bugly's CrashReport, the client of an outside crash-reporting service. Nothing is
 * sent anywhere: initCrashReport, the one call the app makes, does nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
