/*
 * Tests the settings screen and the WiFi screen from MainActivity, each against a fresh
 * SimTrainer. The helpers settingsShown and wifiListShown go through TrainerScreens.open and
 * pickDevice, then wait until the connected screen reaches a known state. Each test then clicks,
 * types into dialogs with enter, and waits with BleWorld.runUntil, up to 5 s of real time each,
 * until both the screen and the trainer's fields show the change.
 */
package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.TrainerScreens.enter;
import static com.nornevel.thinkridertools.TrainerScreens.open;
import static com.nornevel.thinkridertools.TrainerScreens.pickDevice;
import static com.nornevel.thinkridertools.TrainerScreens.rowOf;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.ble.BleWorld;
import stubs.ble.SimTrainer;

/** SettingActivity and WiFiSetActivity from MainActivity, on the simulated trainer. */
public class TrainerSettingsJobsTest extends OnStandIns {

    private SimTrainer trainer;

    @Before
    public void setUp() {
        // A new trainer comes into range before each test, so values changed by one test never
        // carry into the next.
        trainer = BleWorld.add(new SimTrainer());
    }

    private SettingActivity settingsShown() {
        // Set before connecting, so the read chain reports type 3, which the screen shows as the
        // bikemon choice waited for below.
        trainer.bikeType = 3;
        SettingActivity screen = open(SettingActivity.class, R.id.main_button_setting);
        pickDevice(screen, R.id.set_button_device, "THINK X501");
        // the panel shows on connect; the read chain (bike type, weight, power) ends in its redraw
        assertTrue(BleWorld.runUntil(() -> image(screen, R.id.set_bikemon_img) == R.mipmap.img_choose_on, 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_scroll_view).getVisibility());
        return screen;
    }

    /**
     * This gives the resource id the ImageView's drawable was created from, which lets a test tell
     * the on and off choice images apart.
     */
    private static int image(SettingActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsAreReadSetResetAndSaved() {
        SettingActivity screen = settingsShown();
        // These values come straight from the trainer at connect, before any change: 75 kg and 100
        // % power.
        assertEquals("75kg", text(screen, R.id.set_weight_text));
        assertEquals("100%", text(screen, R.id.set_power_text));
        assertEquals(R.mipmap.img_choose_on, image(screen, R.id.set_bikemon_img));

        screen.findViewById(R.id.set_bikegravel_button).performClick();
        assertTrue(BleWorld.runUntil(() -> image(screen, R.id.set_bikegravel_img) == R.mipmap.img_choose_on, 5000));
        assertEquals(R.mipmap.img_choose_off, image(screen, R.id.set_bikemon_img));
        // Picking gravel must both move the highlight and write type 4 to the trainer.
        assertEquals(4, trainer.bikeType);

        screen.findViewById(R.id.set_weight_button).performClick();
        enter("82");
        assertTrue(BleWorld.runUntil(() -> "82kg".equals(text(screen, R.id.set_weight_text)), 5000));
        assertEquals(82, trainer.weight);

        screen.findViewById(R.id.set_power_button).performClick();
        enter("105");
        assertTrue(BleWorld.runUntil(() -> "105%".equals(text(screen, R.id.set_power_text)), 5000));
        assertEquals(105, trainer.powerPercent);

        screen.findViewById(R.id.set_button_reset).performClick();
        // Reset writes type 1, 70 kg and 100 % to the trainer. The screen then shows road, 70kg
        // and 100%.
        assertTrue(BleWorld.runUntil(() -> trainer.bikeType == 1 && trainer.weight == 70 && trainer.powerPercent == 100, 5000));
        assertTrue(BleWorld.runUntil(() -> image(screen, R.id.set_bikeroad_img) == R.mipmap.img_choose_on, 5000));
        assertEquals("70kg", text(screen, R.id.set_weight_text));
        assertEquals("100%", text(screen, R.id.set_power_text));

        screen.findViewById(R.id.set_button_save).performClick();
        // isFinishing is checked without a wait, so the save click must finish the screen at once.
        // The disconnect from the trainer may arrive later.
        assertTrue(screen.isFinishing());
        assertTrue(BleWorld.runUntil(() -> !trainer.isConnected(), 5000));
    }

    @Test
    public void aWeightOutOfRangeIsRefused() {
        SettingActivity screen = settingsShown();
        int writes = trainer.writes().size();
        screen.findViewById(R.id.set_weight_button).performClick();
        enter("201");
        // This 300 ms wait is longer than any simulated operation delay, so a write would have
        // reached the trainer by now.
        BleWorld.runUntil(() -> false, 300);
        // 201 is above the 200 kg limit named in the toast, so the trainer keeps 75 and the label
        // stays 75kg.
        assertEquals(screen.getString(R.string.STR_ID_SET_RANGE) + "(20-200kg)", ShadowToast.getTextOfLatestToast());
        assertEquals(75, trainer.weight);
        assertEquals(trainer.writes().toString(), writes, trainer.writes().size());
        assertEquals("75kg", text(screen, R.id.set_weight_text));
    }

    private WiFiSetActivity wifiListShown() {
        WiFiSetActivity screen = open(WiFiSetActivity.class, R.id.main_button_wifi);
        pickDevice(screen, R.id.wifi_button_device, "THINK X501");
        View start = screen.findViewById(R.id.wifi_button_start);
        // The start button shows only once the trainer is connected. The test waits for it before
        // clicking.
        assertTrue(BleWorld.runUntil(() -> start.getVisibility() == View.VISIBLE, 5000));
        start.performClick();
        ListView list = screen.findViewById(R.id.wifi_view_list);
        // The scan counts as done when the list holds exactly two networks.
        assertTrue(BleWorld.runUntil(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wifi_scan_list).getVisibility());
        assertEquals(screen.getString(R.string.STR_ID_WIFI_LIST), text(screen, R.id.wifi_title));
        return screen;
    }

    private static void pickNetwork(WiFiSetActivity screen, String ssid, String password) {
        ListView list = screen.findViewById(R.id.wifi_view_list);
        list.performItemClick(null, rowOf(list, ssid), 0);
        enter(password);
    }

    @Test
    public void wifiIsScannedSetAndSwitched() {
        WiFiSetActivity screen = wifiListShown();
        pickNetwork(screen, "HomeNet", "secret123");
        // The expected status text is built from the string resources plus the SSID, so it does
        // not depend on the language of the strings.
        String connected = screen.getString(R.string.STR_ID_WIFI_WIFIINFO) + "\n\n" + screen.getString(R.string.STR_ID_WIFI_NAME)
                + "HomeNet\n\n" + screen.getString(R.string.STR_ID_WIFI_CONNECTED);
        assertTrue(BleWorld.runUntil(() -> connected.equals(text(screen, R.id.wifi_info_text)), 5000));
        assertEquals("secret123", trainer.wifiPassword);
        assertEquals("WPA2PSK/AES", trainer.wifiAuthEncry);
        // After joining a network, the network list is hidden again.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.wifi_scan_list).getVisibility());

        // The switch turns the trainer's WiFi off. The info text is hidden, and the switch image
        // changes to img_erg_off.
        screen.findViewById(R.id.wifi_image_switch).performClick();
        View info = screen.findViewById(R.id.wifi_info_text);
        assertTrue(BleWorld.runUntil(() -> info.getVisibility() == View.INVISIBLE, 5000));
        assertFalse(trainer.wifiOn);
        assertEquals(R.mipmap.img_erg_off, shadowOf(((ImageView) screen.findViewById(R.id.wifi_image_switch)).getDrawable()).getCreatedFromResId());
        // backAction is called directly with a null view.
        screen.backAction(null);
    }

    @Test
    public void anEmptyPasswordLeavesTheWifiDisconnected() {
        WiFiSetActivity screen = wifiListShown();
        pickNetwork(screen, "HomeNet", "");
        String disconnected = screen.getString(R.string.STR_ID_WIFI_WIFIINFO) + "\n\n" + screen.getString(R.string.STR_ID_WIFI_NAME)
                + "HomeNet\n\n" + screen.getString(R.string.STR_ID_WIFI_DISCONNECTED);
        assertTrue(BleWorld.runUntil(() -> disconnected.equals(text(screen, R.id.wifi_info_text)), 5000));
        // The empty password is still written to the trainer, yet the status reads disconnected
        // rather than connected.
        assertEquals("", trainer.wifiPassword);
        screen.backAction(null);
    }
}
