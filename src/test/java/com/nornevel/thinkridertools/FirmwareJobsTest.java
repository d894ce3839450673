/*
 * Runs the trainer firmware update through the screens. The first device type is chosen from
 * MainActivity's OTA entry, and the trainer is picked in OTAActivity, which looks up an update in
 * the server's entry list. Confirming the start then opens DFUActivity. An entry of otaType "2"
 * with a file in downUrlSecond is written to the trainer over BLE, while otaType "1" with a file
 * in downUrl is saved as a zip and handed to DfuService with the trainer's address. With no entry
 * for the trainer, no update is offered.
 */
package com.nornevel.thinkridertools;

import static com.nornevel.thinkridertools.StartedScreens.awaitStarted;
import static com.nornevel.thinkridertools.TrainerScreens.open;
import static com.nornevel.thinkridertools.TrainerScreens.pickDevice;
import static com.nornevel.thinkridertools.TrainerScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.nornevel.thinkridertools.Ble.DFU.DfuService;
import com.nornevel.thinkridertools.app.AppConfig;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.ble.BleWorld;
import stubs.ble.SimTrainer;

/** The firmware update from MainActivity: DeviceTypeActivity → OTAActivity → DFUActivity, for the trainer. */
public class FirmwareJobsTest extends OnStandIns {

    /**
     * A fresh simulated trainer is added before each test.
     */
    private SimTrainer trainer;

    @Before
    public void setUp() {
        trainer = BleWorld.add(new SimTrainer());
    }

    @Test
    public void tmsFirmwareIsSentToTheTrainer() throws Exception {
        // otaType "2" with an empty downUrl: the only file comes from downUrlSecond.
        offer("2", "", "THINK_X501_TMS_V1.0.6.bin");
        OTAActivity ota = otaWithTrainer();
        assertEquals(ota.getString(R.string.STR_ID_OTA_NEWVER) + "V1.0.6", text(ota, R.id.ota_text_newversion));
        DFUActivity dfu = update(ota);

        String succeed = dfu.getString(R.string.STR_ID_MAINDFU_SUCCEED);
        // The BLE transfer of the whole file may take up to 30 s.
        assertTrue(BleWorld.runUntil(() -> succeed.equals(text(dfu, R.id.dfu_result_text)), 30000));
        assertEquals("100%", text(dfu, R.id.dfu_progress_text));
        // The trainer must hold exactly the bytes served for that file name.
        assertArrayEquals(served("THINK_X501_TMS_V1.0.6.bin"), trainer.tmsFirmware());
    }

    @Test
    public void nordicFirmwareAndTheTrainerGoToTheDfuService() throws Exception {
        // otaType "1" with the zip in downUrl and an empty downUrlSecond.
        offer("1", "THINK_X501_V1.0.6.zip", "");
        DFUActivity dfu = update(otaWithTrainer());

        Intent[] service = {null};
        // Polls for a started service. The one-element array lets the lambda hand the intent out,
        // since a lambda cannot assign a local variable.
        assertTrue(BleWorld.runUntil(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null, 5000));
        assertEquals(DfuService.class.getName(), service[0].getComponent().getClassName());
        assertEquals(trainer.mac(), service[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        File file = new File(dfu.getFilesDir(), "THINK_X501_V1.0.6.zip");
        // The service gets a file URI for the downloaded zip in the app's files directory, whose
        // content must match the served bytes.
        assertEquals(Uri.fromFile(file), service[0].getParcelableExtra(DfuBaseService.EXTRA_FILE_URI));
        assertArrayEquals(served(file.getName()), java.nio.file.Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aListWithoutTheTrainerOffersNoUpdate() {
        OTAActivity ota = otaWithTrainer();
        // Without a matching entry, the label shows the no-file text and the start button stays
        // invisible.
        assertEquals(ota.getString(R.string.STR_ID_OTA_NOFILE), text(ota, R.id.ota_text_newversion));
        assertEquals(View.INVISIBLE, ota.findViewById(R.id.ota_button_start).getVisibility());
    }

    /** A newer firmware for the trainer in the server's list. */
    private void offer(String otaType, String downUrl, String downUrlSecond) {
        // Map.of rejects null values, so an unused URL is given as an empty string.
        server.otaEntries.add(Map.of("otaType", otaType, "broadcastNameBefore", "THINK X501", "broadcastNameAfter", "THINK X501",
                "hardwareVersionNo", "V1.0.0", "versionNo", "V1.0.6", "downUrl", downUrl, "downUrlSecond", downUrlSecond));
    }

    /** MainActivity → DeviceTypeActivity (first type) → OTAActivity with the trainer picked and its update looked up. */
    private OTAActivity otaWithTrainer() {
        DeviceTypeActivity types = open(DeviceTypeActivity.class, R.id.main_button_ota);
        ListView list = types.findViewById(R.id.main_list);
        // A click on position 0 chooses the first device type in the list.
        list.performItemClick(null, 0, 0);
        OTAActivity ota = Robolectric.buildActivity(OTAActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        pickDevice(ota, R.id.ota_button_device, "THINK X501");
        // The label is empty until the lookup ends, so any text means an answer, whether an update
        // or none.
        assertTrue(BleWorld.runUntil(() -> !text(ota, R.id.ota_text_newversion).isEmpty(), 10000));
        return ota;
    }

    /** Start, confirmed in the warning, opens DFUActivity. */
    private DFUActivity update(OTAActivity ota) {
        ota.findViewById(R.id.ota_button_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 2 s for DFUActivity to be started, then sets it up with that intent.
        return Robolectric.buildActivity(DFUActivity.class, awaitStarted(ota, DFUActivity.class, 2000).intent).setup().get();
    }

    private static byte[] served(String name) throws Exception {
        // Fetches the named file from AppConfig.DOWNLOAD_BASE_URL, so the result can be compared
        // with what the device or the saved file received.
        try (InputStream in = new URL(AppConfig.DOWNLOAD_BASE_URL + name).openStream()) {
            return in.readAllBytes();
        }
    }
}
