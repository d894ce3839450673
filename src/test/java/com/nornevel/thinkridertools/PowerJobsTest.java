/*
 * Opens PowerActivity the way the home screen does and exercises each row it offers against the
 * simulated power meter. The rows are activation with server time, zero and automatic calibration,
 * fine tuning and train mode; the link's lifetime is tested too. openPower, also used by
 * PowerDfuJobTest, returns only after PYChainingCenter's versionInfoModel has been replaced, which
 * marks the link's reads as done. job clicks a row, checks the devId extra and builds the screen
 * that was started. toast and dialog poll the simulated world for a toast text or a tagged dialog
 * fragment, because results arrive from BLE and HTTP callbacks.
 */
package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.TrainerScreens.pickDevice;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ble.BleWorld;
import stubs.ble.SimPowerMeter;

/** PowerActivity from NewMainActivity's btn_power and its jobs, on the simulated power meter and the HTTP stand-in. */
public class PowerJobsTest extends OnStandIns {

    /**
     * Added in setUp before each test, so openPower finds a meter to pick as THINK P50.
     */
    private SimPowerMeter meter;

    @Before
    public void setUp() {
        meter = BleWorld.add(new SimPowerMeter());
    }

    /** Home, its power button, the meter picked in ScanBleActivity, then PowerActivity as home starts it, once the link's reads are done. */
    static PowerActivity openPower() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        PYChainingCenter center = PYChainingCenter.getInstance();
        // Kept so completion is detected by identity: a new model object, not changed contents,
        // marks the reads as done.
        OBKDfuVersionModel oldVersion = center.versionInfoModel;
        pickDevice(home, R.id.btn_power, "THINK P50");
        shadowOf(Looper.getMainLooper()).idle();       // what home posted runs before the next screen launches, as on a phone
        // After the idle, the next launch in the queue must be PowerActivity, or the assertion
        // below fails.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PowerActivity.class.getName(), next.getComponent().getClassName());
        PowerActivity power = Robolectric.buildActivity(PowerActivity.class, next).setup().get();
        // Waits up to 5 s for the link to replace the model.
        assertTrue(BleWorld.runUntil(() -> center.versionInfoModel != oldVersion, 5000));
        return power;
    }

    private static <T extends Activity> T job(PowerActivity power, int row, Class<T> screen) {
        power.findViewById(row).performClick();
        Intent next = shadowOf(power).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Every job screen receives the meter's name as devId.
        assertEquals("THINK P50", next.getStringExtra("devId"));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean toast(Activity screen, int text) {
        // Polls up to 6 s until the latest toast's text equals the string resource.
        return BleWorld.runUntil(() -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast()), 6000);
    }

    /** The view of the dialog fragment tagged tag, once one other than previous is up. */
    private static View dialog(AppCompatActivity screen, String tag, View previous) {
        View[] view = {null};
        // Polls up to 3 s; when the dialog already shown is passed as previous, the wait lasts
        // until a retry has replaced its view under the same tag.
        assertTrue(BleWorld.runUntil(() -> { DialogFragment d = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return d != null && (view[0] = d.getView()) != null && view[0] != previous; }, 3000));
        return view[0];
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void powerScreenShowsTheMeterAndClosesWhenItDisconnects() {
        meter.setBattery(58);
        PowerActivity power = openPower();
        assertTrue(meter.isConnected());
        assertFalse(power.isFinishing());
        assertEquals("THINK P50", text(power, R.id.chain_power_title));
        // The battery row reads STR_ID_CHAIN_POWER followed by the meter's level, so 58 gives that
        // label plus "58%".
        assertTrue(BleWorld.runUntil(() -> (power.getString(R.string.STR_ID_CHAIN_POWER) + "58%").equals(text(power, R.id.tv_dev_id)), 3000));
        // Dropping the link from the meter's side must finish PowerActivity.
        meter.dropLink();
        assertTrue(BleWorld.runUntil(power::isFinishing, 3000));
    }

    @Test
    public void homeCreatedAgainKeepsTheMeterLink() {
        openPower();
        // Building home a second time must leave the shared chaining centre's link connected.
        Robolectric.buildActivity(NewMainActivity.class).setup();      // home again, as after a rotation
        assertTrue(PYChainingCenter.getInstance().bleDeviceApi.isConnected);
    }

    @Test
    public void activationSendsTheServerTimeToTheMeter() {
        PowerActivateActivity screen = job(openPower(), R.id.tv_activation, PowerActivateActivity.class);
        // The info text before activation: status off, no time and BLE version V1.0.3, each
        // followed by a blank line.
        String off = screen.getString(R.string.STR_ID_ACTIVATE_STATUS) + screen.getString(R.string.STR_ID_ACTIVATE_STATUSOFF) + "\n\n"
                + screen.getString(R.string.STR_ID_ACTIVATE_TIME) + screen.getString(R.string.STR_ID_ACTIVATE_TIMENULL) + "\n\n"
                + screen.getString(R.string.STR_ID_ACTIVATE_BLEVER) + "V1.0.3\n\n";
        assertTrue(BleWorld.runUntil(() -> off.equals(text(screen, R.id.activate_info_text)), 3000));
        assertEquals("THINK P50", text(screen, R.id.activate_button_device));
        // Opening the screen sends one record to the server, carrying the meter's name and its
        // colon-separated MAC.
        assertTrue(BleWorld.runUntil(() -> server.connected.size() == 1, 5000));
        assertEquals("THINK P50", server.connected.get(0).get("bleName"));
        assertEquals("F0:00:00:00:50:01", server.connected.get(0).get("mac"));

        // Seconds since the epoch, so activateTime can be bounded between the click and the check.
        long before = System.currentTimeMillis() / 1000;
        screen.findViewById(R.id.activate_button_start).performClick();
        View start = screen.findViewById(R.id.activate_button_start);
        // The start button is hidden once activation has gone through.
        assertTrue(BleWorld.runUntil(() -> start.getVisibility() == View.INVISIBLE, 5000));
        assertEquals(1, meter.activateStatus);
        assertTrue(meter.activateTime >= before && meter.activateTime <= System.currentTimeMillis() / 1000);
        // Seconds are turned back into milliseconds and formatted in the default time zone, the
        // form the screen must show.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(meter.activateTime * 1000));
        assertEquals(screen.getString(R.string.STR_ID_ACTIVATE_STATUS) + screen.getString(R.string.STR_ID_ACTIVATE_STATUSON) + "\n\n"
                + screen.getString(R.string.STR_ID_ACTIVATE_TIME) + time + "\n\n"
                + screen.getString(R.string.STR_ID_ACTIVATE_BLEVER) + "V1.0.3\n\n", text(screen, R.id.activate_info_text));
    }

    @Test
    public void activationWithTheServerDownTellsTheUser() {
        PowerActivateActivity screen = job(openPower(), R.id.tv_activation, PowerActivateActivity.class);
        server.stop();
        screen.findViewById(R.id.activate_button_start).performClick();
        assertTrue(toast(screen, R.string.STR_ID_RESULT_FAILED));
        assertEquals(0, meter.activateStatus);
    }

    @Test
    public void zeroCalibrationFailsThenSucceedsOnRetry() {
        PowerCalibrationActivity screen = job(openPower(), R.id.tv_calibration, PowerCalibrationActivity.class);
        assertEquals("THINK P50", text(screen, R.id.tv_dev_id));
        // The meter rejects the first zero calibration, so the result dialog shows the failure
        // text and a retry button.
        meter.zeroCalOk = false;
        screen.findViewById(R.id.btnShowDialog).performClick();
        View result = dialog(screen, "calibrationResultDialog", null);
        assertEquals(screen.getString(R.string.STR_ID_POWER_CALIB_FAILE), shown(result, R.id.tv_result));
        assertEquals(screen.getString(R.string.common_retry), shown(result, R.id.btn_retry));

        meter.zeroCalOk = true;
        result.findViewById(R.id.btn_retry).performClick();
        // The retry reuses the tag, so the old view is passed in to wait for the new dialog.
        View again = dialog(screen, "calibrationResultDialog", result);
        assertEquals(screen.getString(R.string.STR_ID_POWER_CALIB_SUCCESS), shown(again, R.id.tv_result));
        assertEquals(screen.getString(R.string.common_again), shown(again, R.id.btn_retry));
        // Exactly two writes whose first byte is 0xA5 and third byte is 0x01: one for the failed
        // try, one for the retry.
        assertEquals(2, meter.writes().stream().filter(w -> (w.value[0] & 0xFF) == 0xA5 && w.value[2] == 0x01).count());
    }

    @Test
    public void autoCalibrationSwitchIsReadAndSet() {
        // The meter starts with auto calibration on, so once it has been read the switch must come
        // up checked.
        meter.autoCal = true;
        PowerAutoCalibrationActivity screen = job(openPower(), R.id.tv_auto_calibration, PowerAutoCalibrationActivity.class);
        CompoundButton sw = screen.findViewById(R.id.btn_switch);
        assertTrue(BleWorld.runUntil(sw::isChecked, 3000));
        // Clicking sets the opposite value on the meter; after the success toast, both the meter
        // and the switch are off.
        sw.performClick();
        assertTrue(toast(screen, R.string.STR_ID_RESULT_SUCCEED));
        assertFalse(meter.autoCal);
        assertFalse(sw.isChecked());
    }

    @Test
    public void aSilentMeterLeavesTheAutoCalibrationSwitchAsItWas() {
        meter.autoCal = true;
        PowerAutoCalibrationActivity screen = job(openPower(), R.id.tv_auto_calibration, PowerAutoCalibrationActivity.class);
        CompoundButton sw = screen.findViewById(R.id.btn_switch);
        assertTrue(BleWorld.runUntil(sw::isChecked, 3000));
        // From here the meter does not answer, so the app must show a failure toast and keep both
        // the switch and the meter on.
        meter.silent = true;
        sw.performClick();
        assertTrue(toast(screen, R.string.STR_ID_RESULT_FAILED));
        assertTrue(sw.isChecked());
        assertTrue(meter.autoCal);
    }

    @Test
    public void fineTuningIsReadAndSaved() {
        meter.powerTuning = 105;
        PowerFineTuningActivity screen = job(openPower(), R.id.tv_fine_tuning, PowerFineTuningActivity.class);
        assertTrue(BleWorld.runUntil(() -> "105%".equals(text(screen, R.id.tv_percentage)), 3000));
        screen.findViewById(R.id.iv_edit).performClick();
        SeekBar bar = screen.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Slider progress is the percentage minus 90: 105% gives 15, and progress 2 gives 92%.
        assertEquals(15, bar.getProgress());                            // the slider starts at the meter's 105%
        bar.setProgress(2);
        assertEquals("92%", text(screen, R.id.tv_percentage));
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(toast(screen, R.string.STR_ID_RESULT_SUCCEED));
        assertEquals(92, meter.powerTuning);
    }

    @Test
    public void aSilentMeterTimesTheTuningReadOut() {
        PowerActivity power = openPower();
        // Silenced before the screen opens, so its first read goes unanswered; the screen must
        // give up with a failure toast and show "--%".
        meter.silent = true;
        PowerFineTuningActivity screen = job(power, R.id.tv_fine_tuning, PowerFineTuningActivity.class);
        assertTrue(toast(screen, R.string.STR_ID_RESULT_FAILED));
        assertEquals("--%", text(screen, R.id.tv_percentage));
    }

    @Test
    public void trainModeShipsTheMeterAndGoesHome() {
        PowerTrainModeActivity screen = job(openPower(), R.id.tv_train_mode, PowerTrainModeActivity.class);
        assertEquals("THINK P50", text(screen, R.id.tv_dev_id));
        screen.findViewById(R.id.btnShowDialog).performClick();
        // Confirms in the trainModeDialog fragment.
        dialog(screen, "trainModeDialog", null).findViewById(R.id.btn_confirm).performClick();
        assertTrue(toast(screen, R.string.STR_ID_RESULT_SUCCEED));
        assertTrue(meter.isShipMode());
        Intent home = StartedScreens.awaitStarted(screen, NewMainActivity.class, 3000).intent;
        // Home must come back with exactly clear-top and single-top set, and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }
}
