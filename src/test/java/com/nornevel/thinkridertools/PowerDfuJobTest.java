package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.PowerJobsTest.openPower;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.ble.BleWorld;
import stubs.ble.SimPowerMeter;

/** PowerDfuActivity, reached from NewMainActivity and PowerActivity, on the simulated power meter and the HTTP stand-in. */
public class PowerDfuJobTest extends OnStandIns {

    /**
     * A new meter for each test, added in setUp before any screen opens; tests change its battery
     * or read back what it received.
     */
    private SimPowerMeter meter;

    @Before
    public void setUp() {
        meter = BleWorld.add(new SimPowerMeter());      // hardware V1.0.0, software V1.0.3
    }

    @Test
    public void theOneNewerFirmwareIsDownloadedAndSent() throws Exception {
        PowerDfuActivity screen = openDfu(openPower());
        AlertDialog offer = dialogTitled("THINK P50");
        // The offer must name the current version, the new version followed by a newline, and the
        // server's release notes line by line.
        String message = ((TextView) offer.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("V1.0.3") && message.contains("V1.0.5\n")
                && message.contains("Power reading fixes.\nBetter battery life."));
        // Accepting the offer starts the download and the transfer to the meter.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View result = screen.findViewById(R.id.dfu_result_view);
        assertTrue(BleWorld.runUntil(() -> result.getVisibility() == View.VISIBLE, 10000));
        assertEquals(screen.getString(R.string.STR_ID_MAINDFU_SUCCEED), text(screen, R.id.dfu_result_text));
        assertEquals(R.mipmap.img_succeed, shadowOf(((ImageView) screen.findViewById(R.id.dfu_result_imageView)).getDrawable()).getCreatedFromResId());
        assertEquals("100%", text(screen, R.id.dfu_progress_text));
        // The download is kept in the files directory as THINK_P50_V1.0.5.bin, and the meter must
        // have received exactly those 4096 bytes.
        byte[] served = Files.readAllBytes(new File(screen.getFilesDir(), "THINK_P50_V1.0.5.bin").toPath());
        assertEquals(4096, served.length);
        assertArrayEquals(served, meter.dfuImage());
    }

    @Test
    public void aLowBatteryStopsTheUpdate() {
        // With 30% battery, accepting the offer brings up a second dialog, titled
        // STR_ID_MAIN_POWER, instead of the transfer.
        meter.setBattery(30);
        PowerDfuActivity screen = openDfu(openPower());
        dialogTitled("THINK P50").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialogTitled(screen.getString(R.string.STR_ID_MAIN_POWER)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the simulated world for 300 ms with nothing to wait for, so the dismissal can
        // finish the screen.
        BleWorld.runUntil(() -> false, 300);
        assertTrue(screen.isFinishing());
        assertFalse(meter.isDfuMode());
        assertNull(meter.dfuImage());
        // After the refusal, neither a downloaded file nor a received image may exist.
        assertFalse(new File(screen.getFilesDir(), "THINK_P50_V1.0.5.bin").exists());
    }

    @Test
    public void noUpdateUnlessExactlyOneEntryHasAnotherVersion() {
        PowerActivity power = openPower();
        // A copy of the served entry with only the version changed.
        Map<String, String> sameVersion = new HashMap<>(server.otaEntries.get(0));
        sameVersion.put("versionNo", "v1.0.3");                        // compared upper-cased
        // Three cases: no entry, the same entry twice, and one entry whose version equals the
        // meter's V1.0.3 once upper-cased; each must bring up the STR_ID_MAIN_NONEW dialog.
        List<List<Map<String, String>>> cases = List.of(List.of(),
                List.of(server.otaEntries.get(0), server.otaEntries.get(0)), List.of(sameVersion));
        for (List<Map<String, String>> entries : cases) {
            server.otaEntries.clear();
            server.otaEntries.addAll(entries);
            // The same PowerActivity opens a new DFU screen for each case.
            PowerDfuActivity screen = openDfu(power);
            dialogTitled(screen.getString(R.string.STR_ID_MAIN_NONEW)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Gives the dismissal 100 ms to finish the screen.
            BleWorld.runUntil(() -> false, 100);
            assertTrue(screen.isFinishing());
        }
        // After all three cases the meter must not be in DFU mode.
        assertFalse(meter.isDfuMode());
    }

    private static PowerDfuActivity openDfu(PowerActivity power) {
        power.findViewById(R.id.tv_upgrade).performClick();
        // started skips over any other screens PowerActivity launched before the DFU one.
        return Robolectric.buildActivity(PowerDfuActivity.class, started(power, PowerDfuActivity.class)).setup().get();
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent next;
        // Takes started intents from the queue one at a time until one names screen; each intent
        // that does not match is dropped.
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    private static AlertDialog dialogTitled(String title) {
        Dialog[] shown = {null};
        // Polls up to 5 s for the latest dialog to be a showing AlertDialog whose alertTitle text
        // equals title; the array lets the lambda hand back the dialog it found.
        assertTrue("no dialog " + title, BleWorld.runUntil(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog
                && shown[0].isShowing() && title.contentEquals(((TextView) shown[0].findViewById(androidx.appcompat.R.id.alertTitle)).getText()), 5000));
        return (AlertDialog) shown[0];
    }
}
