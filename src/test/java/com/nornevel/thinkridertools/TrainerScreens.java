/*
 * Drive the app's screens the way a user would, on Robolectric with the simulated BLE world. open
 * starts MainActivity, waits for its filterSetting.txt file, clicks a button and builds the
 * activity that click started. pickDevice runs the ScanBleActivity that a screen asks for, taps a
 * device row and feeds the result back to the screen. enter fills in the latest dialog. Every wait
 * goes through BleWorld.runUntil, which runs the main looper against real time, so call these
 * helpers on the test thread.
 */
package com.nornevel.thinkridertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.ble.BleWorld;

/** Drives the trainer screens as a user does: a MainActivity button, then the device picked in ScanBleActivity. */
final class TrainerScreens {

    private TrainerScreens() {
    }

    /** Opens MainActivity (once its filterSetting.txt download is in) and the screen its button starts. */
    static <T extends Activity> T open(Class<T> screen, int mainButton) {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before MainActivity is built, so any checks made while
        // setup() runs it through create and resume already see them.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // runUntil keeps idling the main looper while it polls for the file. Anything posted back
        // to the main looper can run in the meantime. If the file is missing after 5 s of real
        // time, the test fails here.
        assertTrue(BleWorld.runUntil(new File(app.getFilesDir(), "filterSetting.txt")::exists, 5000));
        main.findViewById(mainButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps the screen's device button, picks the row named name in ScanBleActivity and hands its answer back. */
    static void pickDevice(Activity screen, int deviceButton, String name) {
        screen.findViewById(deviceButton).performClick();
        // The recorded request is used twice: once to build ScanBleActivity, and again at the end
        // in receiveResult to route the answer back to the screen.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ScanBleActivity scan = Robolectric.buildActivity(ScanBleActivity.class, request.intent).setup().get();
        // The latest dialog may be stale or of another kind on later calls. The instanceof and
        // isShowing checks make the positive click happen only while an appcompat AlertDialog is
        // actually open.
        Dialog notice = ShadowDialog.getLatestDialog();            // first scan: the permission notice
        if (notice instanceof AlertDialog && notice.isShowing()) {
            ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The supplier is never true, so this is a plain 150 ms wait. Its false result is ignored
        // on purpose.
        BleWorld.runUntil(() -> false, 150);                       // the scan's first advertisements (the list is static)
        ListView list = scan.findViewById(R.id.scan_list);
        // The one-element array lets the lambda store the row it found, because captured locals
        // must be effectively final. For example, if name is the third row, row[0] ends up as 2.
        int[] row = {-1};
        assertTrue("no " + name + " in the scan list", BleWorld.runUntil(() -> (row[0] = rowOf(list, name)) >= 0, 5000));
        // No row view is passed. The position is what picks the device, and the id is 0.
        list.performItemClick(null, row[0], 0);
        // The pick must finish ScanBleActivity within 3 s, and its result code must be 501 before
        // the result is handed back.
        assertTrue(BleWorld.runUntil(scan::isFinishing, 3000));
        assertEquals(501, shadowOf(scan).getResultCode());
        shadowOf(screen).receiveResult(request.intent, 501, shadowOf(scan).getResultIntent());
    }

    /** The row of a listview_device list that shows name, or -1. */
    static int rowOf(ListView list, String name) {
        // Each row is built fresh through the adapter's getView with no view to reuse. Its
        // device_text_name text is then compared to name, so the rows need not be on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.device_text_name);
            if (name.contentEquals(text.getText())) return i;
        }
        return -1;
    }

    /** Types text into the EditText of the latest dialog and presses its positive button. */
    static void enter(String text) {
        // The first EditText is searched depth-first under the dialog's decor view. The positive
        // button is fetched from whichever AlertDialog class the dialog is, appcompat or
        // framework.
        Dialog dialog = ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    /**
     * Depth-first in child order; the first match wins and null means there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
