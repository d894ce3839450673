package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.TrainerScreens.open;
import static com.nornevel.thinkridertools.TrainerScreens.pickDevice;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.ble.BleWorld;
import stubs.ble.SimTrainer;

/** ActivateActivity and ErgActivity from MainActivity, on the simulated trainer and the HTTP stand-in. */
public class TrainerActivateErgJobsTest extends OnStandIns {


    @Test
    public void activateShowsTheTrainerAndSetsTheServerTime() {
        SimTrainer trainer = BleWorld.add(new SimTrainer());
        ActivateActivity screen = open(ActivateActivity.class, R.id.main_button_activate);
        pickDevice(screen, R.id.activate_button_device, "THINK X501");

        // Picking the trainer sends one record to the server; the info text is checked only after
        // it arrives.
        assertTrue(BleWorld.runUntil(() -> server.connected.size() == 1, 5000));
        // Before activation the text shows status off, no time, BLE V1.0.5 and TMS V1.0.2, the
        // last with no trailing blank line.
        assertEquals(screen.getString(R.string.STR_ID_ACTIVATE_STATUS) + screen.getString(R.string.STR_ID_ACTIVATE_STATUSOFF) + "\n\n"
                + screen.getString(R.string.STR_ID_ACTIVATE_TIME) + screen.getString(R.string.STR_ID_ACTIVATE_TIMENULL) + "\n\n"
                + screen.getString(R.string.STR_ID_ACTIVATE_BLEVER) + "V1.0.5\n\n"
                + screen.getString(R.string.STR_ID_ACTIVATE_TMSVER) + "V1.0.2", text(screen, R.id.activate_info_text));
        // The first record has activeStatus "1" and activeTime "0".
        assertRecord(server.connected.get(0), "1", "0");

        long before = System.currentTimeMillis() / 1000;
        screen.findViewById(R.id.activate_button_start).performClick();
        // By the time the second record arrives, the trainer must hold status 1 and a time between
        // the click and now.
        assertTrue(BleWorld.runUntil(() -> server.connected.size() == 2, 5000));
        assertEquals(1, trainer.activateStatus);
        assertTrue(trainer.activateTime >= before && trainer.activateTime <= System.currentTimeMillis() / 1000);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(trainer.activateTime * 1000));
        // startsWith, because the check ends at the time line.
        assertTrue(text(screen, R.id.activate_info_text).startsWith(screen.getString(R.string.STR_ID_ACTIVATE_STATUS)
                + screen.getString(R.string.STR_ID_ACTIVATE_STATUSON) + "\n\n" + screen.getString(R.string.STR_ID_ACTIVATE_TIME) + time));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.activate_button_start).getVisibility());
        // The second record carries activeStatus "2" and the trainer's time in seconds as a
        // decimal string.
        assertRecord(server.connected.get(1), "2", String.valueOf(trainer.activateTime));
    }

    private static void assertRecord(Map<String, String> query, String activeStatus, String activeTime) {
        assertEquals("THINK X501", query.get("bleName"));
        // The record's mac has no separators.
        assertEquals("F00000000501", query.get("mac"));
        assertEquals(activeStatus, query.get("activeStatus"));
        assertEquals(activeTime, query.get("activeTime"));
        assertEquals("V1.0.5", query.get("bleFirmwareVersion"));
        assertEquals("V1.0.2", query.get("emFirmwareVersion"));
    }

    @Test
    public void ergSwitchIsReadAndToggledOnTheTrainer() {
        SimTrainer trainer = BleWorld.add(new SimTrainer());
        // The trainer starts with ERG on, so once the switch frame appears it must show open.
        trainer.erg = true;
        ErgActivity screen = open(ErgActivity.class, R.id.main_button_erg);
        pickDevice(screen, R.id.erg_button_device, "THINK X501");

        View frame = screen.findViewById(R.id.erg_frame_switch);
        assertTrue(BleWorld.runUntil(() -> frame.getVisibility() == View.VISIBLE, 5000));
        assertErg(screen, true);
        // The no-function frame stays hidden for a supported model.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.erg_frame_nofunction).getVisibility());
        screen.findViewById(R.id.erg_image_switch).performClick();
        // The trainer's flag changes first; the screen updates only after the trainer answers,
        // hence the 300 ms wait after it.
        assertTrue(BleWorld.runUntil(() -> !trainer.erg, 5000));
        BleWorld.runUntil(() -> false, 300);                      // the trainer's answer to the set
        assertErg(screen, false);
        screen.findViewById(R.id.erg_image_switch).performClick();
        assertTrue(BleWorld.runUntil(() -> trainer.erg, 5000));
        BleWorld.runUntil(() -> false, 300);
        assertErg(screen, true);
        // Back closes the screen, and the trainer must be disconnected within 5 s.
        screen.backAction(null);
        assertTrue(screen.isFinishing());
        assertTrue(BleWorld.runUntil(() -> !trainer.isConnected(), 5000));
    }

    private static void assertErg(ErgActivity screen, boolean on) {
        // Both the label and the image resource must match the state.
        assertEquals(screen.getString(on ? R.string.STR_ID_ERG_OPEN : R.string.STR_ID_ERG_CLOSED), text(screen, R.id.erg_txt_switch));
        assertEquals(on ? R.mipmap.img_erg_on : R.mipmap.img_erg_off,
                shadowOf(((ImageView) screen.findViewById(R.id.erg_image_switch)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void powerSmoothingForAModelOfList3() {
        // A THINK X703 with power smoothing on; for this model the same switch shows and toggles
        // that setting.
        SimTrainer trainer = BleWorld.add(new SimTrainer("THINK X703", "F0:00:00:00:07:03"));
        trainer.powerSmoothing = true;
        ErgActivity screen = open(ErgActivity.class, R.id.main_button_erg);
        pickDevice(screen, R.id.erg_button_device, "THINK X703");

        View frame = screen.findViewById(R.id.erg_frame_switch);
        assertTrue(BleWorld.runUntil(() -> frame.getVisibility() == View.VISIBLE, 5000));
        assertEquals(screen.getString(R.string.STR_ID_ERG_OPEN), text(screen, R.id.erg_txt_switch));
        screen.findViewById(R.id.erg_image_switch).performClick();
        // A success toast confirms the set before the flag and the label are checked.
        assertTrue(BleWorld.runUntil(() -> screen.getString(R.string.STR_ID_RESULT_SUCCEED).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(trainer.powerSmoothing);
        assertEquals(screen.getString(R.string.STR_ID_ERG_CLOSED), text(screen, R.id.erg_txt_switch));
    }

    @Test
    public void aTrainerOutsideList2GetsTheNoFunctionFrame() {
        // A THINK A100, for which the ERG screen offers no switch.
        SimTrainer trainer = BleWorld.add(new SimTrainer("THINK A100", "F0:00:00:00:01:00"));
        ErgActivity screen = open(ErgActivity.class, R.id.main_button_erg);
        pickDevice(screen, R.id.erg_button_device, "THINK A100");

        // Checked straight after the pick, with no wait.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.erg_frame_nofunction).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.erg_frame_switch).getVisibility());
        // Gives the app 300 ms to disconnect from the unsupported trainer.
        BleWorld.runUntil(() -> false, 300);
        assertFalse(trainer.isConnected());
    }
}
