/*
 * Starts the home screen with BLE permissions already granted and checks the application instance,
 * the version label and the three entry buttons. It then clicks each navigation entry on the home,
 * main and power screens and builds the screen that each click starts. open takes the next
 * activity intent each click records and sets up that activity with the intent, so extras reach
 * the new screen as they would on a device.
 */
package com.nornevel.thinkridertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nornevel.thinkridertools.app.MyApplication;
import com.nornevel.thinkridertools.base.PermissionHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start as AppStart runs it, and every screen opening from its place in the navigation graph. */
public class AppStartTest extends OnStandIns {

    @Test
    public void homeScreenStartsAndEveryScreenOpensFromItsPlace() {
        // Granted before setup, so the home screen starts with the BLE permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.blePermissions().toArray(new String[0]));
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertEquals("V2.1.24", ((TextView) home.findViewById(R.id.tv_version)).getText().toString());
        for (int id : new int[]{R.id.btn_cyc, R.id.btn_power, R.id.btn_ctrl}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }

        // Each open consumes the next started intent recorded for home, so every click is checked
        // against its own screen.
        assertEquals(ControlSetActivity.class.getName(), open(home, R.id.btn_ctrl).getClass().getName());
        assertEquals(ServiceActivity.class.getName(), open(home, R.id.tv_service).getClass().getName());
        assertEquals(ScanBleActivity.class.getName(), open(home, R.id.btn_power).getClass().getName());
        Activity main = open(home, R.id.btn_cyc);
        // fromMain and buttons are parallel arrays: buttons[i] must start fromMain[i].
        Class<?>[] fromMain = {RacemicActivity.class, DeviceTypeActivity.class, BackupActivity.class, ErgActivity.class,
                SettingActivity.class, ActivateActivity.class, WiFiSetActivity.class, ServiceActivity.class};
        int[] buttons = {R.id.main_button_racemic, R.id.main_button_ota, R.id.main_button_check, R.id.main_button_erg,
                R.id.main_button_setting, R.id.main_button_activate, R.id.main_button_wifi, R.id.main_text_service};
        for (int i = 0; i < buttons.length; i++) {
            Activity screen = open(main, buttons[i]);
            assertEquals(fromMain[i].getName(), screen.getClass().getName());
            if (screen instanceof WiFiSetActivity) {
                ((WiFiSetActivity) screen).backAction(null);   // stops its Wi-Fi info poll, which would reach later tests' trainers
            }
        }
        // The power screen is built directly rather than reached from home. Its entries are only
        // required to start some activity.
        Activity power = Robolectric.buildActivity(PowerActivity.class).setup().get();
        int[] powerEntries = {R.id.tv_activation, R.id.tv_calibration, R.id.tv_upgrade, R.id.tv_fine_tuning,
                R.id.tv_train_mode, R.id.tv_auto_calibration};
        for (int id : powerEntries) {
            assertNotNull(open(power, id));
        }
    }

    /** Clicks view id on from and sets up the screen it starts. */
    private static Activity open(Activity from, int id) {
        // Without a started intent, the failure message names the clicked view's resource entry.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started by " + from.getResources().getResourceEntryName(id), next);
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent's component class name is loaded by name. A class that cannot be found
            // fails the test as an AssertionError instead of surfacing as a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
