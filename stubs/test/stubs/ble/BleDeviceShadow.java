// Stand-in: BluetoothDevice for simulated BLE peripherals in Robolectric runs; not the Android Bluetooth stack.
package stubs.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * connectGatt on any BluetoothDevice (however the app got it: scan result, getRemoteDevice, an
 * Intent extra) starts a link to the SimDevice with that address; the name is the one the device
 * advertises.
 */
@Implements(BluetoothDevice.class)
public class BleDeviceShadow extends ShadowBluetoothDevice {

    @RealObject
    private BluetoothDevice realDevice;

    private BluetoothGatt link(BluetoothGatt gatt) {
        BleGattShadow shadow = Shadow.extract(gatt);
        shadow.open(realDevice.getAddress());
        return gatt;
    }

    @Implementation
    @Override
    protected String getName() {
        SimDevice sim = BleWorld.find(realDevice.getAddress());
        return sim != null ? sim.name() : super.getName();
    }

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        return link(super.connectGatt(context, autoConnect, callback));
    }

    @Implementation
    @Override
    protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback,
                                        int transport) {
        return link(super.connectGatt(context, autoConnect, callback, transport));
    }
}
