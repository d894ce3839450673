// Stand-in: simulated BLE chainring power meter "THINK P50" for Robolectric runs; not the vendor's firmware.
package stubs.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * The chainring power meter that oneblekit's OBKApiChainring drives. It takes the frames of
 * OBKCmdChainring and ProtocolBase/OBKDfuFileTransfer on 0000fd0a and answers on 0000fd09 with the
 * frames OBKProtocolChainring and ProtocolBase parse (header, total length, command id, payload,
 * sum mod 256):
 * <ul>
 * <li>A2 02 ship mode (→ D2 02 st; the meter then switches off: it leaves radio range).</li>
 * <li>A5 01 zero calibration (→ D6 01 offset u16, status 1 ok / 0 failed, as preset).</li>
 * <li>A7 01 activate status + u32 time (→ D7 01 st), 02 activation info (→ D7 02 status time),
 * 03 device info (→ D7 03 ANT id, device id, activated, battery, soft and hard version),
 * 04 power stream on/off (→ D7 04 st; while on, D7 05 power, cadence, balance, smoothness once a
 * second), 06 power tuning (→ D7 06 st), 07 read it (→ D7 07 value), 08 auto calibration on/off
 * (→ D7 08 st), 09 read it (→ D7 09 value).</li>
 * <li>A2 80 MAC (→ D2 80), 81 versions (→ D2 81 hard, firm, soft), 01 DFU mode (→ D2 01 1); in DFU
 * mode A2 04 file packets (→ D2 04 index, the next one or a repeat of the last) and A2 05 file over
 * (→ D2 05 1 when packets came, else 0), which keeps the image.</li>
 * </ul>
 * A frame with a wrong length byte or checksum gets no answer, nor does any frame while silent.
 * The state is public so a test can preset it.
 */
public class SimPowerMeter extends SimDevice {

    public static final UUID SERVICE = SimSpeedSensor.SERVICE;
    public static final UUID WRITE = SimSpeedSensor.WRITE;
    public static final UUID NOTIFY = SimSpeedSensor.NOTIFY;

    /** Outcome of the next zero calibrations and the offset they measure. */
    public boolean zeroCalOk = true;
    public int zeroOffset = 500;
    public boolean autoCal;
    public int powerTuning = 100;           // percent
    public long antId = 20501, deviceId = 5001;
    public int[] hardVersion = {1, 0, 0}, firmVersion = {1, 0, 0}, softVersion = {1, 0, 3};
    /** What the stream reports: watts, rpm, left share and smoothness of each leg in %. */
    public int power = 210, cadence = 88, leftBalance = 48, leftSmoothness = 20, rightSmoothness = 22;
    /** The firmware takes writes but answers none (hung or busy). */
    public boolean silent;

    private boolean shipMode;
    private boolean streaming;
    private final Runnable streamTick = this::streamTick;
    private boolean dfuMode;
    private ByteArrayOutputStream dfuFile = new ByteArrayOutputStream();
    private int dfuNext;
    private byte[] dfuImage;

    public SimPowerMeter() {
        super("THINK P50", "F0:00:00:00:50:01");
        addCharacteristic(SERVICE, WRITE, SimSpeedSensor.PROPS_WRITE);
        addCharacteristic(SERVICE, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addBatteryService(76);
        advertisedUuids().add(SERVICE);
    }

    public boolean isShipMode() {
        return shipMode;
    }

    public boolean isDfuMode() {
        return dfuMode;
    }

    /** The image the last complete transfer (A2 01, packets, A2 05) delivered, or null. */
    public byte[] dfuImage() {
        return dfuImage;
    }

    @Override
    protected void onDisconnected() {
        if (!isConnected()) {
            streaming = false;
            cancel(streamTick);
        }
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] v) {
        if (silent || !WRITE.equals(characteristic) || !validFrame(v)) return;
        int cmd = v[2] & 0xFF;
        byte[] p = payload(v);
        switch (v[0] & 0xFF) {
            case 0xA2:
                commonCmd(cmd, p);
                break;
            case 0xA5:
                if (cmd == 0x01) {
                    byte[] out = {(byte) (zeroOffset >> 8), (byte) zeroOffset, (byte) (zeroCalOk ? 1 : 0)};
                    notify(NOTIFY, frame(0xD6, cmd, out));
                }
                break;
            case 0xA7:
                chainCmd(cmd, p);
                break;
            default:
                break;
        }
    }

    // ---- A2 / D2 ----

    private void commonCmd(int cmd, byte[] p) {
        switch (cmd) {
            case 0x02:
                shipMode = true;
                notify(NOTIFY, frame(0xD2, cmd, (byte) 1));
                schedule(() -> BleWorld.remove(this), 200);   // powers down until woken
                break;
            case 0x80: {
                byte[] out = new byte[7];
                System.arraycopy(macBytes(), 0, out, 1, 6);
                notify(NOTIFY, frame(0xD2, cmd, out));
                break;
            }
            case 0x81: {
                byte[] out = new byte[10];
                int[][] versions = {hardVersion, firmVersion, softVersion};
                for (int i = 0; i < 9; i++) out[1 + i] = (byte) versions[i / 3][i % 3];
                notify(NOTIFY, frame(0xD2, cmd, out));
                break;
            }
            case 0x01:
                dfuMode = true;
                dfuFile = new ByteArrayOutputStream();
                dfuNext = 0;
                notify(NOTIFY, frame(0xD2, cmd, (byte) 1));
                break;
            case 0x04: {
                if (!dfuMode || p.length < 2) break;
                int index = (p[0] & 0xFF) << 8 | (p[1] & 0xFF);
                if (index == dfuNext) {
                    dfuFile.write(p, 2, p.length - 2);
                    dfuNext++;
                } else if (index != dfuNext - 1) {
                    break;                                  // neither the next packet nor a repeat
                }
                notify(NOTIFY, frame(0xD2, cmd, p[0], p[1]));
                break;
            }
            case 0x05: {
                boolean done = dfuMode && dfuNext > 0;
                if (done) dfuImage = dfuFile.toByteArray();
                dfuMode = false;
                notify(NOTIFY, frame(0xD2, cmd, (byte) (done ? 1 : 0)));
                break;
            }
            default:
                break;
        }
    }

    // ---- A7 / D7 ----

    private void chainCmd(int cmd, byte[] p) {
        boolean one = p.length == 1;
        switch (cmd) {
            case 0x01:
                d7(cmd, storeActivation(p) ? 1 : 0);
                break;
            case 0x02:
                notify(NOTIFY, frame(0xD7, cmd, activation()));
                break;
            case 0x03: {
                byte[] out = new byte[16];
                System.arraycopy(int32((int) antId), 0, out, 0, 4);
                System.arraycopy(int32((int) deviceId), 0, out, 4, 4);
                out[8] = (byte) activateStatus;
                out[9] = value(BATTERY_LEVEL)[0];
                for (int i = 0; i < 3; i++) {
                    out[10 + i] = (byte) softVersion[i];
                    out[13 + i] = (byte) hardVersion[i];
                }
                notify(NOTIFY, frame(0xD7, cmd, out));
                break;
            }
            case 0x04:
                if (one) {
                    streaming = p[0] == 1;
                    cancel(streamTick);
                }
                d7(cmd, one ? 1 : 0);
                if (streaming) streamTick();
                break;
            case 0x06:
                if (one) powerTuning = p[0] & 0xFF;
                d7(cmd, one ? 1 : 0);
                break;
            case 0x07:
                d7(cmd, powerTuning);
                break;
            case 0x08:
                if (one) autoCal = p[0] == 1;
                d7(cmd, one ? 1 : 0);
                break;
            case 0x09:
                d7(cmd, autoCal ? 1 : 0);
                break;
            default:
                break;
        }
    }

    /** D7 05: power u16, cadence u16, left balance, left and right smoothness, each in 0.5 %. */
    private void streamTick() {
        if (!streaming) return;
        notify(NOTIFY, frame(0xD7, 0x05, (byte) (power >> 8), (byte) power, (byte) (cadence >> 8), (byte) cadence,
                (byte) (leftBalance * 2), (byte) (leftSmoothness * 2), (byte) (rightSmoothness * 2)));
        schedule(streamTick, 1000);
    }

    private void d7(int cmd, int value) {
        notify(NOTIFY, frame(0xD7, cmd, (byte) value));
    }
}
