/*
 * Stand-in for Bugly's CrashReport, the client of an outside crash-reporting service. Nothing is
 * sent anywhere: initCrashReport only records its arguments, so a run or a test can see that the
 * app set crash reporting up and with what.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static Context context;
    public static String appId;
    public static boolean debug;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.context = context;
        CrashReport.appId = appId;
        CrashReport.debug = debug;
    }
}
