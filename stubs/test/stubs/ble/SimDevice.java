// Stand-in: base of the simulated BLE peripherals for Robolectric runs; not any vendor's firmware.
package stubs.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A peripheral that BleWorld advertises to scans and connects GATT clients to. A subclass builds
 * its GATT table in the constructor (addCharacteristic, addBatteryService,
 * addDeviceInformation), answers writes in onWrite and pushes notifications with notify. Every
 * device-side call runs on the main looper.
 */
public abstract class SimDevice {

    public static final UUID CCCD = uuid16(0x2902);
    public static final UUID BATTERY_SERVICE = uuid16(0x180F);
    public static final UUID BATTERY_LEVEL = uuid16(0x2A19);
    public static final UUID DEVICE_INFORMATION = uuid16(0x180A);
    public static final UUID SYSTEM_ID = uuid16(0x2A23);
    public static final UUID MODEL_NUMBER = uuid16(0x2A24);
    public static final UUID SERIAL_NUMBER = uuid16(0x2A25);
    public static final UUID FIRMWARE_REVISION = uuid16(0x2A26);
    public static final UUID HARDWARE_REVISION = uuid16(0x2A27);
    public static final UUID SOFTWARE_REVISION = uuid16(0x2A28);
    public static final UUID MANUFACTURER_NAME = uuid16(0x2A29);

    /** One write the device received, in arrival order. */
    public static final class Write {
        public final UUID uuid;
        public final byte[] value;

        Write(UUID uuid, byte[] value) {
            this.uuid = uuid;
            this.value = value;
        }

        @Override
        public String toString() {
            return uuid + " " + hex(value);
        }
    }

    private final String name;
    private final String mac;
    private final int rssi = -60;
    private final int maxMtu = 247;
    volatile int mtu = 23;
    private final List<UUID> advertised = new CopyOnWriteArrayList<>();
    // service uuid -> characteristic uuid -> properties, in the order they were added
    private final Map<UUID, Map<UUID, Integer>> table = new LinkedHashMap<>();
    private final Map<UUID, byte[]> values = new ConcurrentHashMap<>();
    private final List<Write> writes = new CopyOnWriteArrayList<>();
    final List<BleGattShadow> links = new CopyOnWriteArrayList<>();

    protected SimDevice(String name, String mac) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            throw new IllegalArgumentException("not a MAC address: " + mac);
        }
        this.name = name;
        this.mac = mac;
    }

    // ---- identity and advertising ----

    public String name() {
        return name;
    }

    public String mac() {
        return mac;
    }

    public int rssi() {
        return rssi;
    }

    /** Largest ATT MTU the device accepts; requestMtu settles on the smaller of the two. */
    int maxMtu() {
        return maxMtu;
    }

    /** The ATT MTU of the latest link (23 until the client requests more). */
    protected final int mtu() {
        return mtu;
    }

    /** The service UUIDs the advertisement lists; a scan sees them in its scan record. */
    public List<UUID> advertisedUuids() {
        return advertised;
    }

    /**
     * The advertising data plus scan response as onLeScan hands them over: flags, the complete
     * 16-bit and 128-bit service UUID lists, then the complete local name.
     */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);                                 // LE general discoverable, no BR/EDR
        ByteArrayOutputStream shorts = new ByteArrayOutputStream();
        ByteArrayOutputStream longs = new ByteArrayOutputStream();
        for (UUID uuid : advertised) {
            if (is16Bit(uuid)) {
                int v = (int) (uuid.getMostSignificantBits() >>> 32) & 0xFFFF;
                shorts.write(v);
                shorts.write(v >> 8);                    // little endian on air
            } else {
                long lsb = uuid.getLeastSignificantBits();
                long msb = uuid.getMostSignificantBits();
                for (int i = 0; i < 8; i++) longs.write((int) (lsb >>> (8 * i)));
                for (int i = 0; i < 8; i++) longs.write((int) (msb >>> (8 * i)));
            }
        }
        adStructure(out, 0x03, shorts.toByteArray());
        adStructure(out, 0x07, longs.toByteArray());
        adStructure(out, 0x09, name.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void adStructure(ByteArrayOutputStream out, int type, byte[] data) {
        if (data.length == 0) return;
        out.write(data.length + 1);
        out.write(type);
        out.write(data, 0, data.length);
    }

    // ---- GATT table ----

    /**
     * Adds a characteristic to a service (created on first use). A characteristic that can notify
     * or indicate gets a CCCD.
     */
    protected final void addCharacteristic(UUID service, UUID characteristic, int properties) {
        Map<UUID, Integer> chars = table.get(service);
        if (chars == null) {
            chars = new LinkedHashMap<>();
            table.put(service, chars);
        }
        chars.put(characteristic, properties);
    }

    protected final void addBatteryService(int level) {
        addCharacteristic(BATTERY_SERVICE, BATTERY_LEVEL,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        values.put(BATTERY_LEVEL, new byte[]{(byte) level});
    }

    /** Device Information strings; the System ID is derived from the MAC (EUI-64 form). */
    protected final void addDeviceInformation(String manufacturer, String model, String serial,
                                              String hardware, String firmware, String software) {
        String[] texts = {manufacturer, model, serial, hardware, firmware, software};
        UUID[] uuids = {MANUFACTURER_NAME, MODEL_NUMBER, SERIAL_NUMBER, HARDWARE_REVISION,
                FIRMWARE_REVISION, SOFTWARE_REVISION};
        addCharacteristic(DEVICE_INFORMATION, SYSTEM_ID, BluetoothGattCharacteristic.PROPERTY_READ);
        for (int i = 0; i < uuids.length; i++) {
            addCharacteristic(DEVICE_INFORMATION, uuids[i], BluetoothGattCharacteristic.PROPERTY_READ);
            setValue(uuids[i], texts[i]);
        }
        byte[] m = macBytes();
        values.put(SYSTEM_ID, new byte[]{m[5], m[4], m[3], (byte) 0xFE, (byte) 0xFF, m[2], m[1], m[0]});
    }

    /** Fresh service objects for one GATT client, with handles numbered as a server would. */
    List<BluetoothGattService> buildServices() {
        List<BluetoothGattService> services = new ArrayList<>();
        int handle = 1;
        for (Map.Entry<UUID, Map<UUID, Integer>> s : table.entrySet()) {
            BluetoothGattService service = new BluetoothGattService(s.getKey(), handle++,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (Map.Entry<UUID, Integer> c : s.getValue().entrySet()) {
                int props = c.getValue();
                int perms = ((props & BluetoothGattCharacteristic.PROPERTY_READ) != 0
                        ? BluetoothGattCharacteristic.PERMISSION_READ : 0)
                        | ((props & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0
                        ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0);
                handle++;                                            // declaration
                BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(c.getKey(), handle++, props, perms);
                if ((props & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    ch.addDescriptor(new BluetoothGattDescriptor(CCCD, handle++,
                            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                }
                service.addCharacteristic(ch);
            }
            services.add(service);
        }
        return services;
    }

    // ---- values, writes, notifications ----

    public final void setValue(UUID characteristic, byte[] value) {
        values.put(characteristic, value.clone());
    }

    public final void setValue(UUID characteristic, String value) {
        setValue(characteristic, value.getBytes(StandardCharsets.UTF_8));
    }

    public final byte[] value(UUID characteristic) {
        byte[] v = values.get(characteristic);
        return v == null ? new byte[0] : v.clone();
    }

    /** What a read of the characteristic returns; the stored value unless a device computes it. */
    protected byte[] onRead(UUID characteristic) {
        return value(characteristic);
    }

    /** A write arrived from a client (already logged in writes()). */
    protected abstract void onWrite(UUID characteristic, byte[] value);

    protected void onConnected() {
    }

    /** A client link went down (either side ended it). */
    protected void onDisconnected() {
    }

    /** Every write received since the device was created, in order. */
    public List<Write> writes() {
        return Collections.unmodifiableList(writes);
    }

    void receiveWrite(UUID characteristic, byte[] value) {
        writes.add(new Write(characteristic, value));
        onWrite(characteristic, value);
    }

    /** True while at least one client is connected. */
    public boolean isConnected() {
        return !links.isEmpty();
    }

    /**
     * Sends a notification (or indication) to every connected client that enabled it through the
     * CCCD and registered for it locally. The client also finds the value in getValue().
     */
    public void notify(UUID characteristic, byte[] value) {
        boolean known = false;
        for (Map<UUID, Integer> chars : table.values()) {
            Integer p = chars.get(characteristic);
            if (p != null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                known = true;
            }
        }
        if (!known) {
            throw new IllegalArgumentException(characteristic + " does not notify on " + name);
        }
        final byte[] copy = value.clone();
        BleWorld.post(() -> {
            for (BleGattShadow link : links) {
                link.deliverNotification(characteristic, copy);
            }
        }, BleWorld.OP_MS);
    }

    public void setBattery(int level) {
        values.put(BATTERY_LEVEL, new byte[]{(byte) level});
        notify(BATTERY_LEVEL, new byte[]{(byte) level});
    }

    /** The device ends every link itself (power loss, reboot); clients see a disconnect. */
    public void dropLink() {
        for (BleGattShadow link : links) {
            link.remoteDisconnect(0x13);                           // remote user terminated
        }
    }

    /** Activation: status (1 = activated) and Unix seconds, as the activate frames of every module carry them. */
    public int activateStatus;
    public long activateTime;

    /** Stores an activate payload (status, u32 time); false when it is not that shape. */
    protected final boolean storeActivation(byte[] p) {
        if (p.length != 5) return false;
        activateStatus = p[0] & 0xFF;
        activateTime = int32(p, 1) & 0xFFFFFFFFL;
        return true;
    }

    /** The activation info payload: status, u32 time. */
    protected final byte[] activation() {
        byte[] out = new byte[5];
        out[0] = (byte) activateStatus;
        System.arraycopy(int32((int) activateTime), 0, out, 1, 4);
        return out;
    }

    /** Runs a device-side task on the main looper after delayMs (device timers). */
    protected final void schedule(Runnable task, long delayMs) {
        BleWorld.post(task, delayMs);
    }

    protected final void cancel(Runnable task) {
        BleWorld.cancel(task);
    }

    // ---- frame helpers: header, total length, command id, payload, sum mod 256 ----

    public static byte[] frame(int header, int cmd, byte... payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) header;
        f[1] = (byte) f.length;
        f[2] = (byte) cmd;
        System.arraycopy(payload, 0, f, 3, payload.length);
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        return f;
    }

    /** A frame whose length byte and checksum hold. */
    public static boolean validFrame(byte[] f) {
        if (f == null || f.length < 4 || (f[1] & 0xFF) != f.length) return false;
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i] & 0xFF;
        return (sum & 0xFF) == (f[f.length - 1] & 0xFF);
    }

    /** Bytes between the command id and the checksum. */
    public static byte[] payload(byte[] f) {
        byte[] p = new byte[f.length - 4];
        System.arraycopy(f, 3, p, 0, p.length);
        return p;
    }

    public static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static int int32(byte[] b, int at) {
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }

    public static UUID uuid16(int v) {
        return UUID.fromString(String.format(Locale.ROOT, "0000%04x-0000-1000-8000-00805f9b34fb", v));
    }

    static boolean is16Bit(UUID uuid) {
        return (uuid.getMostSignificantBits() & 0xFFFF0000FFFFFFFFL) == 0x1000L
                && uuid.getLeastSignificantBits() == 0x800000805F9B34FBL;
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format(Locale.ROOT, "%02X", x & 0xFF));
        return s.toString();
    }

    byte[] macBytes() {
        String[] parts = mac.split(":");
        byte[] m = new byte[6];
        for (int i = 0; i < 6; i++) m[i] = (byte) Integer.parseInt(parts[i], 16);
        return m;
    }
}
