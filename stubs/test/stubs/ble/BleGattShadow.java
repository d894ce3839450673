// Stand-in: GATT client link to a simulated BLE peripheral for Robolectric runs; not the Android Bluetooth stack.
package stubs.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One BluetoothGatt as a client link to a SimDevice. Calls may come from any thread (the SDKs
 * write from Timer threads); every callback is posted to the main looper after a short latency,
 * and none arrives after close() or once the link is down.
 */
@Implements(BluetoothGatt.class)
public class BleGattShadow extends ShadowBluetoothGatt {

    private static final int WRITE_PROPS = BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

    @RealObject
    private BluetoothGatt gatt;

    private volatile SimDevice device;
    private volatile String address;
    private volatile boolean connecting;
    private volatile boolean linkUp;
    private volatile boolean closed;
    private volatile int mtu = 23;
    private final List<BluetoothGattService> services = new CopyOnWriteArrayList<>();
    private final Set<UUID> registered = ConcurrentHashMap.newKeySet();   // setCharacteristicNotification
    private final Set<UUID> subscribed = ConcurrentHashMap.newKeySet();   // CCCD written on the device

    /** Called by BleDeviceShadow.connectGatt: starts the first connection attempt. */
    void open(String address) {
        this.address = address;
        attempt();
    }

    private void attempt() {
        connecting = true;
        BleWorld.post(() -> {
            SimDevice d = BleWorld.find(address);
            // an absent device leaves the attempt pending, as a direct connect waits for it
            if (!connecting || closed || d == null) return;
            connecting = false;
            linkUp = true;
            device = d;
            d.links.add(this);
            d.mtu = 23;
            BleWorld.aclBroadcast(gatt.getDevice(), true);
            d.onConnected();
            callback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }, BleWorld.CONNECT_MS);
    }

    private BluetoothGattCallback callback() {
        return getGattCallback();
    }

    private boolean usable() {
        return linkUp && !closed;
    }

    /** Posts a client callback that is dropped if the link is gone by then. */
    private void later(Runnable r) {
        // On Android, GATT callbacks come on a binder thread unless connectGatt was given a
        // Handler. Here they all run on the main looper, so they appear only while a test idles
        // it.
        BleWorld.post(() -> {
            if (usable()) r.run();
        }, BleWorld.OP_MS);
    }

    private void linkDown(int status, boolean byDevice) {
        SimDevice d = device;
        boolean wasUp = linkUp;
        linkUp = false;
        connecting = false;
        registered.clear();
        subscribed.clear();
        if (!wasUp || d == null) return;
        d.links.remove(this);
        d.onDisconnected();
        if (byDevice) BleWorld.aclBroadcast(gatt.getDevice(), false);
        if (!closed) {
            callback().onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** BleWorld.reset: the link is gone without callbacks. */
    void forget() {
        closed = true;
        linkUp = false;
        connecting = false;
    }

    /** The device (or its removal from the world) ended the link. */
    void remoteDisconnect(int status) {
        BleWorld.post(() -> linkDown(status, true), 0);
    }

    @Implementation
    @Override
    protected boolean connect() {
        if (closed || linkUp) return false;
        attempt();
        return true;
    }

    @Implementation
    @Override
    protected void disconnect() {
        connecting = false;
        BleWorld.post(() -> linkDown(BluetoothGatt.GATT_SUCCESS, false), BleWorld.OP_MS);
    }

    @Implementation
    @Override
    protected void close() {
        closed = true;
        connecting = false;
        BleWorld.post(() -> linkDown(BluetoothGatt.GATT_SUCCESS, false), 0);
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (!usable()) return false;
        later(() -> {
            services.clear();
            services.addAll(device.buildServices());
            callback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        return new ArrayList<>(services);
    }

    @Implementation
    @Override
    protected boolean requestMtu(int requested) {
        if (!usable()) return false;
        later(() -> {
            mtu = Math.max(23, Math.min(requested, device.maxMtu()));
            device.mtu = mtu;
            callback().onMtuChanged(gatt, mtu, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic ch, boolean enable) {
        if (!usable() || ch == null) return false;
        if (enable) registered.add(ch.getUuid()); else registered.remove(ch.getUuid());
        return true;
    }

    @Implementation
    @Override
    protected boolean readCharacteristic(BluetoothGattCharacteristic ch) {
        if (!usable() || ch == null
                || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) return false;
        later(() -> {
            byte[] value = device.onRead(ch.getUuid());
            // as BluetoothGatt does: store the value, then the API-33 callback (which calls the old one)
            ch.setValue(value);
            callback().onCharacteristicRead(gatt, ch, value, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic ch) {
        if (ch == null || ch.getValue() == null) return false;
        return write(ch, ch.getValue()) == BluetoothStatusCodes.SUCCESS;
    }

    /**
     * Each write is accepted and queued, even while an earlier operation's callback is still
     * pending. On Android, BluetoothGatt allows only one outstanding operation and refuses another
     * as busy until that callback arrives.
     */
    private int write(BluetoothGattCharacteristic ch, byte[] value) {
        if (!usable()) return BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED;
        if ((ch.getProperties() & WRITE_PROPS) == 0) return BluetoothStatusCodes.ERROR_GATT_WRITE_NOT_ALLOWED;
        byte[] copy = value.clone();
        later(() -> {
            device.receiveWrite(ch.getUuid(), copy);
            callback().onCharacteristicWrite(gatt, ch, BluetoothGatt.GATT_SUCCESS);
        });
        return BluetoothStatusCodes.SUCCESS;
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (descriptor == null || descriptor.getValue() == null) return false;
        return writeDesc(descriptor, descriptor.getValue()) == BluetoothStatusCodes.SUCCESS;
    }

    private int writeDesc(BluetoothGattDescriptor descriptor, byte[] value) {
        if (!usable()) return BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED;
        byte[] copy = value.clone();
        later(() -> {
            if (SimDevice.CCCD.equals(descriptor.getUuid()) && descriptor.getCharacteristic() != null) {
                UUID ch = descriptor.getCharacteristic().getUuid();
                if (copy.length > 0 && (copy[0] & 0x03) != 0) subscribed.add(ch); else subscribed.remove(ch);
            }
            callback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS);
        });
        return BluetoothStatusCodes.SUCCESS;
    }

    /** Runs on the main looper (SimDevice.notify). */
    void deliverNotification(UUID uuid, byte[] value) {
        if (!usable() || !subscribed.contains(uuid) || !registered.contains(uuid)) return;
        for (BluetoothGattService s : services) {
            BluetoothGattCharacteristic ch = s.getCharacteristic(uuid);
            if (ch != null) {
                ch.setValue(value);
                callback().onCharacteristicChanged(gatt, ch, value.clone());
                return;
            }
        }
    }
}
