// Stand-in: simulated BLE trainer "THINK X501" for Robolectric runs; not the vendor's firmware.
package stubs.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The smart trainer. It takes the PYTRiderCmd / app BleController frames on 0000fd0a and answers
 * on 0000fd09 with the frames PYTRiderProtocol and FBKManagerAnaly parse:
 * <ul>
 * <li>A2: 80 MAC, 81 versions, 82 customer name (→ D2 same id); 01 enter OTA (→ D2 01 ack, then
 * the link drops for the reboot); 11 racemic run (→ D4 12, D4 F1 each second, D4 11 time);
 * 03 speed (→ one D4 F1).</li>
 * <li>A5 01/02 K values (→ D5); A5 06-15 settings (→ D9 same id): power %, power smoothing,
 * activation, weight, bike type, Wi-Fi switch, Wi-Fi scan (→ D9 12 then one D9 13 CSV line per
 * network), Wi-Fi set and info; oneblekit's CycTrainer frames: 16 gear ratio (the number of gears;
 * the current gear stays within it), 17 read gears (→ D9 17 max, current), 18 pairing code u32 +
 * controller name (code 0 → unpaired (2), a code with a name → paired (1), a code alone →
 * searching (0)), 19 read pairing (→ D9 19 status, code, name length, name).</li>
 * <li>A7 TMS: 00 reset, 01 MTU, 02 versions, 03 OTA mode, 04 file packet (→ D7 04 index),
 * 05 file over; 1B/1C ERG switch (→ D7 same id).</li>
 * </ul>
 * A frame with a wrong length byte or checksum gets no answer, nor does any frame while silent.
 * The settings are public so a test or the start runner can preset them.
 */
public class SimTrainer extends SimDevice {

    public static final UUID SERVICE = SimSpeedSensor.SERVICE;
    public static final UUID WRITE = SimSpeedSensor.WRITE;
    public static final UUID NOTIFY = SimSpeedSensor.NOTIFY;

    /** One network the trainer's Wi-Fi module sees. */
    public static final class WifiNetwork {
        public final String ssid, bssid, authEncry, password;
        public final int rssi;

        /** authEncry as the module reports it, e.g. "WPA2PSK/AES" or "OPEN/NONE"; rssi 0-100. */
        public WifiNetwork(String ssid, String bssid, String authEncry, int rssi, String password) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.authEncry = authEncry;
            this.rssi = rssi;
            this.password = password;
        }
    }

    public int[] kValues = {1000, 2000, 3000};
    public int weight = 75;                 // kg
    public int powerPercent = 100;
    public int bikeType = 1;
    public boolean erg;
    public boolean powerSmoothing;
    public boolean wifiOn = true;
    public final List<WifiNetwork> networks = new ArrayList<>();
    public String wifiSsid = "";
    public String wifiAuthEncry = "";
    public String wifiPassword = "";
    public String customerName = "THINK";
    public int[] hardVersion = {1, 0, 0}, firmVersion = {1, 0, 0}, softVersion = {1, 0, 5};
    public int[] tmsHardVersion = {1, 0, 0}, tmsSoftVersion = {1, 0, 2};
    /** Coast-down time the racemic run measures from 36 to 18 km/h, in 0.1 s. */
    public int coastDownTenths = 125;
    /** How long one second of the racemic run takes, in ms (a test may shorten the run). */
    public long runTickMs = 1000;
    public int temperatureTenths = 265;     // 0.1 °C
    public int gearRatio = 8, currentGear = 1;
    public int pairingStatus = 2;           // 0 searching for the controller, 1 paired, 2 unpaired
    public long pairingCode;                // u32; 0 = none
    public String pairedName = "";
    /** The firmware takes writes but answers none (hung or busy). */
    public boolean silent;

    private boolean tmsOtaMode;
    private ByteArrayOutputStream tmsFile = new ByteArrayOutputStream();
    private int tmsNext;
    private byte[] tmsFirmware;

    // racemic run: 0 idle, 1 spinning up, 2 coasting down
    private int runPhase;
    private double speedKmh;
    private final Runnable runTick = this::runTick;

    public SimTrainer() {
        this("THINK X501", "F0:00:00:00:05:01");
    }

    public SimTrainer(String name, String mac) {
        super(name, mac);
        addCharacteristic(SERVICE, WRITE, SimSpeedSensor.PROPS_WRITE);
        addCharacteristic(SERVICE, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addBatteryService(85);
        addDeviceInformation("THINK", name.replace("THINK ", ""), mac.replace(":", ""),
                version(hardVersion), version(firmVersion), version(softVersion));
        advertisedUuids().add(SERVICE);
        networks.add(new WifiNetwork("HomeNet", "a4:2b:b0:10:20:30", "WPA2PSK/AES", 96, "secret123"));
        networks.add(new WifiNetwork("CafeFree", "a4:2b:b0:10:20:31", "OPEN/NONE", 70, ""));
    }

    /** The TMS image the last complete transfer (A7 03 … A7 05) delivered, or null. */
    public byte[] tmsFirmware() {
        return tmsFirmware;
    }

    /** Connected to the configured network: the module is on and the ssid/password match one it sees. */
    public boolean wifiConnected() {
        if (!wifiOn) return false;
        for (WifiNetwork n : networks) {
            if (n.ssid.equals(wifiSsid) && (n.password.isEmpty() || n.password.equals(wifiPassword))) return true;
        }
        return false;
    }

    private static String version(int[] v) {
        return "V" + v[0] + "." + v[1] + "." + v[2];
    }

    private static byte[] bytes(int[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] p : parts) for (int b : p) out.write(b);
        return out.toByteArray();
    }

    @Override
    protected void onDisconnected() {
        if (!isConnected()) {                 // the run needs the app to report it
            cancel(runTick);
            runPhase = 0;
            speedKmh = 0;
        }
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] v) {
        if (silent || !WRITE.equals(characteristic) || !validFrame(v)) return;
        int cmd = v[2] & 0xFF;
        byte[] p = payload(v);
        switch (v[0] & 0xFF) {
            case 0xA2:
                commonCmd(cmd);
                break;
            case 0xA5:
                if (cmd == 0x01 || cmd == 0x02) {
                    byte[] reply = SimSpeedSensor.kValueReply(kValues, v);
                    if (reply != null) notify(NOTIFY, reply);
                } else {
                    settingsCmd(cmd, p);
                }
                break;
            case 0xA7:
                tmsCmd(cmd, p);
                break;
            default:
                break;
        }
    }

    /** The revision strings follow the version fields (the same ones D2 81 reports). */
    @Override
    protected byte[] onRead(UUID characteristic) {
        int[] v = HARDWARE_REVISION.equals(characteristic) ? hardVersion
                : FIRMWARE_REVISION.equals(characteristic) ? firmVersion
                : SOFTWARE_REVISION.equals(characteristic) ? softVersion : null;
        return v != null ? version(v).getBytes(StandardCharsets.US_ASCII) : super.onRead(characteristic);
    }

    // ---- A2 / D2, D4 ----

    private void commonCmd(int cmd) {
        switch (cmd) {
            case 0x80: {
                byte[] p = new byte[7];
                System.arraycopy(macBytes(), 0, p, 1, 6);
                notify(NOTIFY, frame(0xD2, 0x80, p));
                break;
            }
            case 0x81: {
                byte[] p = new byte[10];
                System.arraycopy(bytes(hardVersion, firmVersion, softVersion), 0, p, 1, 9);
                notify(NOTIFY, frame(0xD2, 0x81, p));
                break;
            }
            case 0x82:
                notify(NOTIFY, frame(0xD2, 0x82, customerName.getBytes(StandardCharsets.UTF_8)));
                break;
            case 0x01:
                notify(NOTIFY, frame(0xD2, 0x01, (byte) 1));
                schedule(this::dropLink, 200);            // reboots into the bootloader
                break;
            case 0x11:
                cancel(runTick);
                runPhase = 1;
                speedKmh = 0;
                notify(NOTIFY, frame(0xD4, 0x12));
                schedule(runTick, runTickMs);
                break;
            case 0x03:
                notify(NOTIFY, speedFrame(0));
                break;
            default:
                break;
        }
    }

    /**
     * One second of the run: the rider spins the flywheel up past 36 km/h, then it coasts down
     * evenly; at 18 km/h the run ends with the coast-down time (D4 11, u32 BE in 0.1 s).
     */
    private void runTick() {
        double before = speedKmh;
        if (runPhase == 1) {
            speedKmh += 8;
            if (speedKmh >= 40) runPhase = 2;
        } else {
            speedKmh = Math.max(18, speedKmh - 18.0 / (coastDownTenths / 10.0));
        }
        notify(NOTIFY, speedFrame(speedKmh - before));
        if (runPhase == 2 && speedKmh <= 18) {
            runPhase = 0;
            speedKmh = 0;
            notify(NOTIFY, frame(0xD4, 0x11, int32(coastDownTenths)));
        } else {
            schedule(runTick, runTickMs);
        }
    }

    /**
     * D4 F1: speed u32 (0.1 km/h), acceleration s32 (0.1 km/h per s), temperature u16 (0.1 °C),
     * power u16 (no power model: 0), line speed u16 (mm/s).
     */
    private byte[] speedFrame(double accelKmhPerS) {
        byte[] p = new byte[14];
        System.arraycopy(int32((int) Math.round(speedKmh * 10)), 0, p, 0, 4);
        System.arraycopy(int32((int) Math.round(accelKmhPerS * 10)), 0, p, 4, 4);
        p[8] = (byte) (temperatureTenths >> 8);
        p[9] = (byte) temperatureTenths;
        int mmPerS = (int) Math.round(speedKmh / 3.6 * 1000);
        p[12] = (byte) (mmPerS >> 8);
        p[13] = (byte) mmPerS;
        return frame(0xD4, 0xF1, p);
    }

    // ---- A5 / D9 ----

    private void settingsCmd(int cmd, byte[] p) {
        int ok = p.length == 1 ? 1 : 0;
        switch (cmd) {
            case 0x06:
                if (ok == 1) powerPercent = p[0] & 0xFF;
                d9(cmd, ok);
                break;
            case 0x07:
                d9(cmd, powerPercent);
                break;
            case 0x08:
                if (ok == 1) powerSmoothing = p[0] == 1;
                d9(cmd, ok);
                break;
            case 0x09:
                d9(cmd, powerSmoothing ? 1 : 0);
                break;
            case 0x0A:
                d9(cmd, storeActivation(p) ? 1 : 0);
                break;
            case 0x0B:
                notify(NOTIFY, frame(0xD9, cmd, activation()));
                break;
            case 0x0C:
                if (ok == 1) weight = p[0] & 0xFF;
                d9(cmd, ok);
                break;
            case 0x0D:
                d9(cmd, weight);
                break;
            case 0x0E:
                if (ok == 1) bikeType = p[0] & 0xFF;
                d9(cmd, ok);
                break;
            case 0x0F:
                d9(cmd, bikeType);
                break;
            case 0x10:
                if (ok == 1) wifiOn = p[0] == 1;
                d9(cmd, ok);
                break;
            case 0x11:
                d9(cmd, wifiOn ? 1 : 0);
                break;
            case 0x12:
                d9(cmd, wifiOn ? 1 : 0);
                if (wifiOn) {
                    for (int i = 0; i < networks.size(); i++) {
                        WifiNetwork n = networks.get(i);
                        String line = i + "," + n.ssid + "," + n.bssid + "," + n.authEncry + "," + n.rssi;
                        notify(NOTIFY, frame(0xD9, 0x13, line.getBytes(StandardCharsets.UTF_8)));
                    }
                }
                break;
            case 0x14: {
                // "ssid,auth/encry,password"
                String[] f = new String(p, StandardCharsets.UTF_8).split(",", 3);
                boolean valid = f.length >= 2 && !f[0].isEmpty();
                if (valid) {
                    wifiSsid = f[0];
                    wifiAuthEncry = f[1];
                    wifiPassword = f.length == 3 ? f[2] : "";
                }
                d9(cmd, valid ? 1 : 0);
                break;
            }
            case 0x15: {
                byte[] name = wifiSsid.getBytes(StandardCharsets.UTF_8);
                byte[] out = new byte[name.length + 1];
                out[0] = (byte) (wifiConnected() ? 1 : 0);
                System.arraycopy(name, 0, out, 1, name.length);
                notify(NOTIFY, frame(0xD9, cmd, out));
                break;
            }
            case 0x16:
                if (ok == 1 && p[0] != 0) {
                    gearRatio = p[0] & 0xFF;
                    currentGear = Math.min(currentGear, gearRatio);
                }
                d9(cmd, ok == 1 && p[0] != 0 ? 1 : 0);
                break;
            case 0x17:
                notify(NOTIFY, frame(0xD9, cmd, (byte) gearRatio, (byte) currentGear));
                break;
            case 0x18: {
                boolean valid = p.length >= 5 && (p[4] & 0xFF) == p.length - 5;
                if (valid) {
                    pairingCode = int32(p, 0) & 0xFFFFFFFFL;
                    pairedName = pairingCode == 0 ? "" : new String(p, 5, p.length - 5, StandardCharsets.UTF_8);
                    pairingStatus = pairingCode == 0 ? 2 : pairedName.isEmpty() ? 0 : 1;
                }
                d9(cmd, valid ? 1 : 0);
                break;
            }
            case 0x19: {
                byte[] name = pairedName.getBytes(StandardCharsets.UTF_8);
                byte[] out = new byte[6 + name.length];
                out[0] = (byte) pairingStatus;
                System.arraycopy(int32((int) pairingCode), 0, out, 1, 4);
                out[5] = (byte) name.length;
                System.arraycopy(name, 0, out, 6, name.length);
                notify(NOTIFY, frame(0xD9, cmd, out));
                break;
            }
            default:
                break;
        }
    }

    private void d9(int cmd, int value) {
        notify(NOTIFY, frame(0xD9, cmd, (byte) value));
    }

    // ---- A7 / D7 ----

    private void tmsCmd(int cmd, byte[] p) {
        switch (cmd) {
            case 0x00:
                tmsOtaMode = false;
                tmsFile = new ByteArrayOutputStream();
                d7(cmd, 1);
                break;
            case 0x01:
                d7(cmd, Math.min(mtu(), 255));
                break;
            case 0x02: {
                byte[] out = bytes(tmsHardVersion, tmsSoftVersion);
                notify(NOTIFY, frame(0xD7, cmd, out));
                break;
            }
            case 0x03:
                tmsOtaMode = true;
                tmsFile = new ByteArrayOutputStream();
                tmsNext = 0;
                d7(cmd, 1);
                break;
            case 0x04: {
                if (!tmsOtaMode || p.length < 1) break;
                int index = p[0] & 0xFF;
                if (index == (tmsNext & 0xFF)) {
                    tmsFile.write(p, 1, p.length - 1);
                    tmsNext++;
                } else if (index != ((tmsNext - 1) & 0xFF)) {
                    break;                                  // neither the next packet nor a repeat
                }
                d7(cmd, index);
                break;
            }
            case 0x05: {
                boolean done = tmsOtaMode && tmsNext > 0;
                if (done) tmsFirmware = tmsFile.toByteArray();
                tmsOtaMode = false;
                d7(cmd, done ? 1 : 0);
                break;
            }
            case 0x1B:
                if (p.length == 1) erg = p[0] == 1;
                d7(cmd, p.length == 1 ? 1 : 0);
                break;
            case 0x1C:
                d7(cmd, erg ? 1 : 0);
                break;
            default:
                break;
        }
    }

    private void d7(int cmd, int value) {
        notify(NOTIFY, frame(0xD7, cmd, (byte) value));
    }
}
