// Stand-in: simulated BLE handlebar controller "THINK VS01" for Robolectric runs; not the vendor's firmware.
package stubs.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * The handlebar controller (remote) that oneblekit's OBKApiRemote drives. It takes the frames of
 * OBKCmdRemote on 0000fd0a (written without response) and answers on 0000fea1 with the frames
 * OBKProtocolRemote parses (header, total length, command id, payload, sum mod 256):
 * F2 01 pairing code u32 (→ F3 01 st), F2 02 read it (→ F3 02 code), F2 04 activation status +
 * u32 time (→ F3 04 st), F2 05 read it (→ F3 05 status time). A frame with a wrong length byte
 * or checksum gets no answer, nor does any frame while silent. The state is public so a test can
 * preset it.
 */
public class SimController extends SimDevice {

    public static final UUID SERVICE = SimSpeedSensor.SERVICE;
    public static final UUID WRITE = SimSpeedSensor.WRITE;
    public static final UUID NOTIFY = SimSpeedSensor.NOTIFY;
    public static final UUID REMOTE_SERVICE = uuid16(0xFEA0);
    public static final UUID REMOTE_NOTIFY = uuid16(0xFEA1);

    public long pairingCode;                // u32 the trainer is paired with; 0 = none
    /** The firmware takes writes but answers none (hung or busy). */
    public boolean silent;

    public SimController() {
        super("THINK VS01", "F0:00:00:00:01:01");
        addCharacteristic(SERVICE, WRITE, SimSpeedSensor.PROPS_WRITE);
        addCharacteristic(SERVICE, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addCharacteristic(REMOTE_SERVICE, REMOTE_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addBatteryService(64);
        advertisedUuids().add(SERVICE);
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] v) {
        if (silent || !WRITE.equals(characteristic) || !validFrame(v) || (v[0] & 0xFF) != 0xF2) return;
        int cmd = v[2] & 0xFF;
        byte[] p = payload(v);
        switch (cmd) {
            case 0x01:
                if (p.length == 4) pairingCode = int32(p, 0) & 0xFFFFFFFFL;
                f3(cmd, (byte) (p.length == 4 ? 1 : 0));
                break;
            case 0x02:
                f3(cmd, int32((int) pairingCode));
                break;
            case 0x04:
                f3(cmd, (byte) (storeActivation(p) ? 1 : 0));
                break;
            case 0x05:
                f3(cmd, activation());
                break;
            default:
                break;
        }
    }

    private void f3(int cmd, byte... payload) {
        notify(REMOTE_NOTIFY, frame(0xF3, cmd, payload));
    }
}
