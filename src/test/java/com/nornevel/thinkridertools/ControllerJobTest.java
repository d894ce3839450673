/*
 * Walks ControlSetActivity, opened from the home screen's btn_ctrl, through a full controller job
 * against a simulated trainer and controller. The trainer is picked first, then the controller is
 * paired. The trainer must receive the controller's pairing code and name, after which the gear
 * level is raised through the edit dialog, reset, and finally unbound. Each step waits on screen
 * state with BleWorld.runUntil and then checks both the views and the simulated devices.
 */
package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.TrainerScreens.pickDevice;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ble.BleWorld;
import stubs.ble.SimController;
import stubs.ble.SimTrainer;

/** ControlSetActivity from NewMainActivity's btn_ctrl, on the simulated trainer and controller. */
public class ControllerJobTest extends OnStandIns {

    @Test
    public void pairSetAndResetTheGearAndUnbind() {
        SimTrainer trainer = BleWorld.add(new SimTrainer());
        SimController controller = BleWorld.add(new SimController());
        // Location and both Bluetooth runtime permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.btn_ctrl).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ControlSetActivity screen = Robolectric.buildActivity(ControlSetActivity.class, next).setup().get();

        // After the trainer is picked and connected, it is still unpaired, so the unpair layout
        // shows and the ID label shows the un-paired text.
        pickDevice(screen, R.id.tv_select, "THINK X501");
        View unpair = screen.findViewById(R.id.ll_unpair), set = screen.findViewById(R.id.ll_set);
        assertTrue(BleWorld.runUntil(() -> unpair.getVisibility() == View.VISIBLE, 5000));
        assertEquals(screen.getString(R.string.STR_ID_CTRL_UN_PAIR), text(screen, R.id.tv_ctrl_id));

        pickDevice(screen, R.id.btn_pair, "THINK VS01");
        // Pairing is done once the gear level label ends with the medium text; this waits up to 8
        // s.
        assertTrue(BleWorld.runUntil(() -> text(screen, R.id.tv_gear_leve).endsWith(screen.getString(R.string.common_medium)), 8000));
        // The pairing code is always an eight-digit number, from 10000000 to 99999999.
        assertTrue(controller.pairingCode >= 10000000 && controller.pairingCode < 100000000);
        assertEquals(controller.pairingCode, trainer.pairingCode);
        assertEquals("THINK VS01", trainer.pairedName);
        // The controller connection is dropped once pairing is done.
        assertFalse(controller.isConnected());
        assertEquals("THINK VS01", text(screen, R.id.tv_ctrl_id));
        assertEquals(View.VISIBLE, set.getVisibility());
        assertEquals(View.GONE, unpair.getVisibility());
        // The current gear, 1, is appended to the label text.
        assertEquals(screen.getString(R.string.STR_ID_CTRL_CURRENT_GEAR) + 1, text(screen, R.id.tv_gear));

        // the dialog starts at the level of the trainer's gear ratio 8 (medium), not at its current gear 1
        screen.findViewById(R.id.iv_edit).performClick();
        // The condition is never true, so this only runs the world for 50 ms to let the dialog
        // fragment be added.
        BleWorld.runUntil(() -> false, 50);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("calibrationResultDialog");
        View levels = dialog.requireView();
        assertEquals(View.VISIBLE, levels.findViewById(R.id.iv_medium).getVisibility());
        assertEquals(View.GONE, levels.findViewById(R.id.iv_low).getVisibility());
        // The high entry is chosen and confirmed, which sets the trainer's gear ratio to 12.
        levels.findViewById(R.id.ll_height).performClick();
        levels.findViewById(R.id.btn_confirm).performClick();
        assertTrue(BleWorld.runUntil(() -> text(screen, R.id.tv_gear_leve).endsWith(screen.getString(R.string.common_height)), 5000));
        assertEquals(12, trainer.gearRatio);

        // Reset brings the ratio back to 8, shown as the medium level.
        screen.findViewById(R.id.btn_reset_gear).performClick();
        assertTrue(BleWorld.runUntil(() -> text(screen, R.id.tv_gear_leve).endsWith(screen.getString(R.string.common_medium)), 5000));
        assertEquals(8, trainer.gearRatio);

        screen.findViewById(R.id.btn_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(BleWorld.runUntil(() -> unpair.getVisibility() == View.VISIBLE, 8000));
        // After unbinding, the trainer holds pairing code 0 and pairing status 2, and the screen
        // is back to its unpaired layout.
        assertEquals(0, trainer.pairingCode);
        assertEquals(2, trainer.pairingStatus);
        assertEquals(View.GONE, set.getVisibility());
        assertEquals(screen.getString(R.string.STR_ID_CTRL_UN_PAIR), text(screen, R.id.tv_ctrl_id));
    }
}
