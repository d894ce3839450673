// Stand-in: BluetoothAdapter legacy LE scan over simulated BLE peripherals for Robolectric runs; not the Android Bluetooth stack.
package stubs.ble;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.UUID;

/** startLeScan also makes BleWorld's devices answer the scan (onLeScan on the main looper). */
@Implements(BluetoothAdapter.class)
public class BleAdapterShadow extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        return startLeScan(null, callback);
    }

    @Implementation
    @Override
    protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        boolean started;
        synchronized (this) {
            started = super.startLeScan(serviceUuids, callback);
        }
        if (started) BleWorld.scanStarted(callback, BleWorld.legacyScan(serviceUuids, callback));
        return started;
    }

    @Implementation
    @Override
    protected void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        synchronized (this) {
            super.stopLeScan(callback);
        }
        BleWorld.scanStopped(callback);
    }
}
