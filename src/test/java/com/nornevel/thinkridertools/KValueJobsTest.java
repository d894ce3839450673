/*
 * Drives the K-value backup through BackupActivity against simulated speed sensors. One test reads
 * three values from a sensor and checks that they land in the "KVALUE" preferences. Two others
 * seed those preferences and check that writing them to a second sensor succeeds, or fails on a
 * locked sensor. The helper step opens BackupActivity, clicks one of its buttons, builds the
 * screen it started and picks a sensor there. It leaves BackupActivity and its for-result record
 * in the fields, which the read test later needs to hand results back up the chain.
 */
package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.StartedScreens.awaitStarted;
import static com.nornevel.thinkridertools.TrainerScreens.open;
import static com.nornevel.thinkridertools.TrainerScreens.pickDevice;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.ble.BleWorld;
import stubs.ble.SimSpeedSensor;

/** The K-value backup from MainActivity → BackupActivity: read from the old speed sensor, write to a new one. */
public class KValueJobsTest extends OnStandIns {

    /**
     * Set by each call to step and read afterwards, so a test must call step before using it.
     */
    private BackupActivity backup;
    private ShadowActivity.IntentForResult opened;   // the screen BackupActivity opened

    @Test
    public void kValuesAreReadFromTheOldSensorAndStored() {
        // The sensor's three K-values, which the test expects stored as strings, in this order,
        // under K1, K2 and K3.
        BleWorld.add(new SimSpeedSensor("THINK S1", "F0:00:00:00:0A:01", 1234, -5678, 901234));
        KValueActivity screen = step(R.id.backup_button_down, KValueActivity.class, R.id.kvalue_button_device, "THINK S1");
        screen.findViewById(R.id.kvalue_button_down).performClick();

        // Polls for up to 5 s, because the read completes in BLE callbacks, and those start the
        // result screen.
        ShadowActivity.IntentForResult shown = awaitStarted(screen, SetResultActivity.class, 5000);
        SharedPreferences prefs = screen.getSharedPreferences("KVALUE", 0);
        assertEquals("1234/-5678/901234", prefs.getString("K1", "") + "/" + prefs.getString("K2", "") + "/" + prefs.getString("K3", ""));
        // KTIME is the sensor name, three spaces, then a date and time to the second, e.g. "THINK
        // S1   2026-01-02 03:04:05".
        assertTrue(prefs.getString("KTIME", "").matches("THINK S1   \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // the success screen counts down, then KValueActivity and the hub close
        SetResultActivity result = Robolectric.buildActivity(SetResultActivity.class, shown.intent).setup().get();
        assertEquals(result.getString(R.string.STR_ID_RESULT_SUCCEED), text(result, R.id.result_text_result));
        // Waits for the success screen's countdown to finish it; its result is then delivered by
        // hand with receiveResult.
        assertTrue(BleWorld.runUntil(result::isFinishing, 5000));
        // KValueActivity must close once it receives the result screen's code and intent; the code
        // it sets is then passed on the same way to BackupActivity.
        shadowOf(screen).receiveResult(shown.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(screen.isFinishing());
        shadowOf(backup).receiveResult(opened.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(backup.isFinishing());
    }

    @Test
    public void storedKValuesAreWrittenToTheNewSensor() {
        // Starts at 1/1/1, so the test can tell that the stored values were written.
        SimSpeedSensor sensor = BleWorld.add(new SimSpeedSensor("THINK S2", "F0:00:00:00:0A:02", 1, 1, 1));
        ShadowActivity.IntentForResult shown = replaceOn(sensor);
        // replaceOn's result screen is started for result with request code 302, and its isSucceed
        // extra carries the outcome.
        assertEquals(302, shown.requestCode);
        assertTrue(shown.intent.getBooleanExtra("isSucceed", false));
        assertArrayEquals(new int[]{1234, -5678, 901234}, sensor.kValues());
    }

    @Test
    public void aSensorThatKeepsOtherValuesShowsTheFailure() {
        SimSpeedSensor sensor = BleWorld.add(new SimSpeedSensor("THINK S3", "F0:00:00:00:0A:03", 7, 8, 9));
        // A locked sensor keeps its values, so the upload must report failure and leave 7/8/9 in
        // place.
        sensor.locked = true;
        ShadowActivity.IntentForResult shown = replaceOn(sensor);
        assertFalse(shown.intent.getBooleanExtra("isSucceed", true));
        assertArrayEquals(new int[]{7, 8, 9}, sensor.kValues());

        SetResultActivity result = Robolectric.buildActivity(SetResultActivity.class, shown.intent).setup().get();
        assertEquals(result.getString(R.string.STR_ID_RESULT_FAILED), text(result, R.id.result_text_result));
        // The failure screen offers a back button.
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_button_back).getVisibility());
    }

    /** The upload with the values KValueActivity stored: ReplaceActivity writes them to sensor; its result screen. */
    private ShadowActivity.IntentForResult replaceOn(SimSpeedSensor sensor) {
        // Seeds the values KValueActivity would have stored; commit writes them synchronously,
        // before ReplaceActivity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("KVALUE", 0).edit().putString("K1", "1234")
                .putString("K2", "-5678").putString("K3", "901234").putString("KTIME", "THINK S1   2026-01-02 03:04:05").commit();
        ReplaceActivity screen = step(R.id.backup_button_up, ReplaceActivity.class, R.id.replace_button_device, sensor.name());
        // Once the sensor is picked, ReplaceActivity shows the stored values as "k1=… k2=… k3=…".
        assertEquals("k1=1234 k2=-5678 k3=901234", text(screen, R.id.replace_text_data));
        screen.findViewById(R.id.replace_button_up).performClick();
        return awaitStarted(screen, SetResultActivity.class, 5000);
    }

    /** MainActivity → BackupActivity → the screen its button opens, with the sensor picked there. */
    private <T extends Activity> T step(int backupButton, Class<T> screenClass, int deviceButton, String sensorName) {
        backup = open(BackupActivity.class, R.id.main_button_check);
        backup.findViewById(backupButton).performClick();
        // Takes BackupActivity's for-result launch; its intent builds the next screen, and in the
        // read test it is the request that results come back on.
        opened = shadowOf(backup).getNextStartedActivityForResult();
        T screen = Robolectric.buildActivity(screenClass, opened.intent).setup().get();
        pickDevice(screen, deviceButton, sensorName);
        return screen;
    }
}
