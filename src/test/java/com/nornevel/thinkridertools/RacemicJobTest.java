/*
 * Runs the racemic test from MainActivity on the simulated trainer: it picks the trainer, starts
 * the run, waits for the live speed to reach 40.0 km/h with the slow-down prompt, then checks the
 * temperature and time in RacemicOKActivity.
 */
package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.StartedScreens.awaitStarted;
import static com.nornevel.thinkridertools.TrainerScreens.open;
import static com.nornevel.thinkridertools.TrainerScreens.pickDevice;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.ble.BleWorld;
import stubs.ble.SimDevice;
import stubs.ble.SimTrainer;

/** The racemic (run-in) test from MainActivity on the simulated trainer, through the app's Ble/BleController. */
public class RacemicJobTest extends OnStandIns {


    @Test
    public void runShowsLiveSpeedThenTheResult() {
        SimTrainer trainer = BleWorld.add(new SimTrainer());
        // The simulated trainer's run steps every 100 ms in this test.
        trainer.runTickMs = 100;
        RacemicActivity screen = open(RacemicActivity.class, R.id.main_button_racemic);
        pickDevice(screen, R.id.racemic_button_device, "THINK X501");
        screen.findViewById(R.id.racemic_button_start).performClick();

        // spun up past 36 km/h: the live speed and the slow-down prompt
        assertTrue(BleWorld.runUntil(() -> text(screen, R.id.racemic_text_speed).endsWith("40.0 km/h"), 8000));
        assertEquals(screen.getString(R.string.STR_ID_RACEMIC_ALERT18), text(screen, R.id.racemic_text_result));
        Intent next = awaitStarted(screen, RacemicOKActivity.class, 8000).intent;
        // The trainer must have received this exact write, compared as a hex string.
        assertTrue(trainer.writes().stream().anyMatch(w -> SimDevice.hex(w.value).equals("A20411B7")));
        assertTrue(BleWorld.runUntil(() -> !trainer.isConnected(), 2000));   // the app let go of the trainer

        RacemicOKActivity result = Robolectric.buildActivity(RacemicOKActivity.class, next).setup().get();
        // RacemicOKActivity shows the temperature and time taken from the simulated trainer's run.
        assertEquals("26.5°C", text(result, R.id.racemicok_text_tem));
        assertEquals("12.5S", text(result, R.id.racemicok_text_time));
    }
}
