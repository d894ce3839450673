package com.nornevel.thinkridertools;

import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ble.BleAdapterShadow;
import stubs.ble.BleDeviceShadow;
import stubs.ble.BleGattShadow;
import stubs.ble.BleScannerShadow;
import stubs.ble.BleWorld;
import stubs.http.VendorServer;

/** A screen test on Robolectric with the HTTP stand-in and the BLE stand-in (no device yet) up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BleAdapterShadow.class, BleDeviceShadow.class, BleGattShadow.class, BleScannerShadow.class})
public abstract class OnStandIns {

    protected VendorServer server;

    @Before
    public void startStandIns() throws Exception {
        server = VendorServer.start();
        BleWorld.install();
    }

    @After
    public void stopStandIns() {
        BleWorld.reset();
        server.stop();
        // Each test is a new app process: the chaining centre's device API goes with this test's app.
        PYChainingCenter.getInstance().bleDeviceApi = null;
    }
}
