/*
 * Characteristic UUIDs of the oneblekit devices. Every device takes its commands on the private
 * write characteristic 0000fd0a and answers on the private notify 0000fd09 (the A2/D2 OTA family
 * lives there for all of them); the remote answers its own commands on 0000fea1. The standard
 * battery and device-information characteristics are read by ProtocolBase.
 */
package com.belnolix.oneblekit.sdk.core.ble.devices;

import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;

public class OBKBleUuidUtil {

    public static final String UUID_PRIVATE_WRITE = "0000fd0a-0000-1000-8000-00805f9b34fb";
    public static final String UUID_PRIVATE_NOTIFY = "0000fd09-0000-1000-8000-00805f9b34fb";
    public static final String UUID_REMOTE_NOTIFY = "0000fea1-0000-1000-8000-00805f9b34fb";

    public static final String UUID_BATTERY = "00002a19-0000-1000-8000-00805f9b34fb";
    public static final String UUID_MANUFACTURER = "00002a29-0000-1000-8000-00805f9b34fb";
    public static final String UUID_MODEL = "00002a24-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERIAL = "00002a25-0000-1000-8000-00805f9b34fb";
    public static final String UUID_HARDVERSION = "00002a27-0000-1000-8000-00805f9b34fb";
    public static final String UUID_FIRMVERSION = "00002a26-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SOFTVERSION = "00002a28-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SYSTEMID = "00002a23-0000-1000-8000-00805f9b34fb";

    /**
     * The characteristic of a device type for a role. The command type does not change the
     * answer: gets and sets go to the same characteristic.
     */
    public static Object getUuid(OBKBleDeviceType deviceType, OBKDeviceUuidType uuidType, OBKBleCmdType cmdType) {
        if (uuidType == OBKDeviceUuidType.DeviceUuidWrite) {
            return UUID_PRIVATE_WRITE;
        }
        if (deviceType == OBKBleDeviceType.BleDeviceRemode) {
            return UUID_REMOTE_NOTIFY;
        }
        return UUID_PRIVATE_NOTIFY;
    }
}
