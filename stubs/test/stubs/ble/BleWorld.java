// Stand-in: the radio surroundings of Robolectric runs — simulated BLE peripherals in range; not the Android Bluetooth stack.
package stubs.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The simulated devices in radio range. A test class (or the start runner) registers the four
 * shadows with
 * {@code @Config(shadows = {BleAdapterShadow.class, BleDeviceShadow.class, BleGattShadow.class, BleScannerShadow.class})},
 * calls {@link #install()} and {@link #add} per device; scans then see the devices and
 * connectGatt reaches them. All callbacks come on the main looper: drive them with
 * ShadowLooper.idleFor or {@link #runUntil}.
 */
public final class BleWorld {

    /** Delay of a scan hit after the scan starts (or the device comes into range). */
    static final long ADVERTISE_MS = 100;
    static final long CONNECT_MS = 100;
    /** Delay of every GATT operation's callback and of each notification. */
    static final long OP_MS = 10;

    private static final List<SimDevice> devices = new CopyOnWriteArrayList<>();
    private static final Map<Object, Scan> scans = new ConcurrentHashMap<>();
    private static volatile Handler handler;

    private BleWorld() {
    }

    /** An active scan: delivers a device's advertisement to its callback if it matches. */
    interface Scan {
        void deliver(BluetoothDevice device, SimDevice sim);
    }

    /** Clears the world and switches the adapter on; fails if the shadows are not registered. */
    public static void install() {
        reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Object shadow = Shadow.extract(adapter);
        if (!(shadow instanceof BleAdapterShadow)) {
            throw new IllegalStateException("register the stubs.ble shadows with @Config(shadows = {BleAdapterShadow.class, "
                    + "BleDeviceShadow.class, BleGattShadow.class, BleScannerShadow.class})");
        }
        ((ShadowBluetoothAdapter) shadow).setEnabled(true);
    }

    /** Brings a device into range: running scans see it, connects reach it. */
    public static <T extends SimDevice> T add(T device) {
        if (find(device.mac()) != null) throw new IllegalArgumentException("MAC in use: " + device.mac());
        devices.add(device);
        for (Scan scan : scans.values()) advertise(scan, device);
        return device;
    }

    /** Takes a device out of range: its links drop (supervision timeout), scans no longer see it. */
    public static void remove(SimDevice device) {
        devices.remove(device);
        for (BleGattShadow link : device.links) link.remoteDisconnect(0x08);
    }

    /** Forgets every device and scan and drops the pending callbacks. */
    public static void reset() {
        for (SimDevice d : devices) {
            for (BleGattShadow link : d.links) link.forget();
        }
        devices.clear();
        scans.clear();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /** The adapter's BluetoothDevice for a simulated device, as a scan would hand it over. */
    public static BluetoothDevice bluetoothDevice(SimDevice device) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.mac());
    }

    public static SimDevice find(String mac) {
        if (mac == null) return null;
        for (SimDevice d : devices) {
            if (d.mac().equalsIgnoreCase(mac)) return d;
        }
        return null;
    }

    /**
     * Runs the main looper, keeping its clock in step with real time so the SDKs' Timer threads
     * (real time) and Handlers (looper time) interleave as on a phone, until done holds or
     * timeoutMs of real time pass. Call on the main (test) thread.
     */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long start = System.currentTimeMillis();
        long last = start;
        while (!done.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now - start > timeoutMs) return false;
            ShadowLooper.idleMainLooper(Math.max(1, now - last), TimeUnit.MILLISECONDS);
            last = now;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    // ---- plumbing for the shadows and devices ----

    private static Handler handler() {
        Handler h = handler;
        if (h == null) {
            synchronized (BleWorld.class) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
                h = handler;
            }
        }
        return h;
    }

    static void post(Runnable r, long delayMs) {
        handler().postAtTime(r, r, SystemClock.uptimeMillis() + delayMs);
    }

    static void cancel(Runnable r) {
        handler().removeCallbacksAndMessages(r);
    }

    static void scanStarted(Object key, Scan scan) {
        scans.put(key, scan);
        for (SimDevice d : devices) advertise(scan, d);
    }

    static void scanStopped(Object key) {
        scans.remove(key);
    }

    private static void advertise(Scan scan, SimDevice device) {
        post(() -> {
            // still scanning and still in range when the advertisement goes out
            if (scans.containsValue(scan) && devices.contains(device)) {
                scan.deliver(bluetoothDevice(device), device);
            }
        }, ADVERTISE_MS);
    }

    static Scan legacyScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        return (device, sim) -> {
            if (serviceUuids != null && !sim.advertisedUuids().containsAll(Arrays.asList(serviceUuids))) return;
            callback.onLeScan(device, sim.rssi(), sim.scanRecord());
        };
    }

    static Scan leScan(List<ScanFilter> filters, ScanCallback callback) {
        return (device, sim) -> {
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(sim.scanRecord()), sim.rssi(),
                    SystemClock.elapsedRealtimeNanos());
            if (filters != null && !filters.isEmpty()) {
                boolean match = false;
                for (ScanFilter f : filters) match |= f.matches(result);
                if (!match) return;
            }
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        };
    }

    /** The system's ACL broadcast for a link that came up or went down. */
    static void aclBroadcast(BluetoothDevice device, boolean connected) {
        Intent intent = new Intent(connected ? BluetoothDevice.ACTION_ACL_CONNECTED : BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        Application app = RuntimeEnvironment.getApplication();
        if (Shadows.shadowOf(app).hasReceiverForIntent(intent)) app.sendBroadcast(intent);
    }
}
