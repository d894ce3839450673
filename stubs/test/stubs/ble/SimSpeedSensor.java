// Stand-in: simulated old speed sensor (K values) for Robolectric runs; not the vendor's firmware.
package stubs.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * The old speed sensor whose three K values KValueActivity reads and ReplaceActivity writes back.
 * Requests on 0000fd0a: get {@code A5 04 01 AA}, set {@code A5 10 02 k1 k2 k3 cs} (int32 BE, as
 * PYTRiderCmd builds them). Both are answered on 0000fd09 with {@code D5 10 <cmd> k1 k2 k3 cs},
 * the set one echoing the values it stored.
 */
public class SimSpeedSensor extends SimDevice {

    public static final UUID SERVICE = uuid16(0xFD00);
    public static final UUID WRITE = uuid16(0xFD0A);
    public static final UUID NOTIFY = uuid16(0xFD09);

    static final int PROPS_WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

    private final int[] k;
    /** Write-protected calibration: a set stores nothing and is answered like a get. */
    public boolean locked;

    public SimSpeedSensor(String name, String mac, int k1, int k2, int k3) {
        super(name, mac);
        k = new int[]{k1, k2, k3};
        addCharacteristic(SERVICE, WRITE, PROPS_WRITE);
        addCharacteristic(SERVICE, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addBatteryService(90);
        addDeviceInformation("THINK", name.replace("THINK ", ""), mac.replace(":", ""), "V1.0.0", "V1.0.0", "V1.0.0");
        advertisedUuids().add(SERVICE);
    }

    public int[] kValues() {
        return k.clone();
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || !validFrame(value) || (value[0] & 0xFF) != 0xA5) return;
        if (locked && (value[2] & 0xFF) == 0x02) value = frame(0xA5, 0x01);
        byte[] reply = kValueReply(k, value);
        if (reply != null) notify(NOTIFY, reply);
    }

    /**
     * The D5 answer to a K-value request ({@code A5 .. 01} get, {@code A5 .. 02} set with 12
     * payload bytes), or null if the frame is neither. A set stores the values first.
     */
    static byte[] kValueReply(int[] k, byte[] request) {
        int cmd = request[2] & 0xFF;
        byte[] payload = payload(request);
        if (cmd == 0x02) {
            if (payload.length != 12) return null;
            for (int i = 0; i < 3; i++) k[i] = int32(payload, i * 4);
        } else if (cmd != 0x01) {
            return null;
        }
        byte[] out = new byte[12];
        for (int i = 0; i < 3; i++) System.arraycopy(int32(k[i]), 0, out, i * 4, 4);
        return frame(0xD5, cmd, out);
    }
}
