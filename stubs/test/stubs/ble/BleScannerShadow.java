// Stand-in: BluetoothLeScanner over simulated BLE peripherals for Robolectric runs; not the Android Bluetooth stack.
package stubs.ble;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.List;

/** startScan also makes BleWorld's devices answer the scan (onScanResult on the main looper). */
@Implements(BluetoothLeScanner.class)
public class BleScannerShadow extends ShadowBluetoothLeScanner {

    @Implementation
    @Override
    protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        synchronized (this) {
            super.startScan(filters, settings, callback);
        }
        BleWorld.scanStarted(callback, BleWorld.leScan(filters, callback));
    }

    @Implementation
    @Override
    protected void stopScan(ScanCallback callback) {
        synchronized (this) {
            super.stopScan(callback);
        }
        BleWorld.scanStopped(callback);
    }
}
