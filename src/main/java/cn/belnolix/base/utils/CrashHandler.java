/*
 * Installs one process-wide handler for uncaught exceptions. init must run before any crash,
 * because uncaughtException relies on the folder chosen there. On a crash it writes one
 * timestamped report, then passes the exception to the handler that was registered before init, so
 * the platform's usual crash handling still runs afterwards.
 */
package cn.belnolix.base.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception, with the device's facts, to a log file under the app's files
 * folder (files/&lt;tag&gt;/crash-*.log), then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Built when the class loads, so getInstance returns this one object with no locking.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String tag) {
        logDir = new File(context.getFilesDir(), tag);
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself means a second init call cannot make the handler chain to itself, which
        // would recurse forever on a crash.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            logDir.mkdirs();
            // Locale.US keeps the digits in the file name plain ASCII whatever the device locale
            // is.
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(logDir, "crash-" + time + ".log")))) {
                out.println("time: " + time);
                out.println("thread: " + thread.getName());
                out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
                ex.printStackTrace(out);
            }
        } catch (Exception e) {
            // A failure while writing is only logged, so the exception still reaches the previous
            // handler below.
            Log.e(TAG, "crash log not written", e);
        }
        // If there was no earlier handler, nothing else runs after the report is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
