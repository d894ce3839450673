/*
 * Collects BLE service and characteristic UUID strings per device family and picks the write or
 * notify characteristic for a device type. All fields are public, static and not final, so any
 * code can replace a value, and chooseDeviceUuid returns whatever is stored at the time of the
 * call. Several constants share one string; for example the 0000fd0a write UUID appears under
 * three names, so changing one name leaves the others unchanged.
 */
package com.belnolix.fitblekit.Ble.FBKBleDevice;

public class FBKBleUuids {

    //1.老设备通用
    public static String UUID_COMMON_WRITE = "0000fd1a-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_NOTIFY = "0000fd19-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_NOTIFY09 = "0000fd09-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_WRITE0A = "0000fd0a-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_OTAWRITE16 = "0000fd0a-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_OTAWRITE128 = "8fc3fd0a-f21d-11e3-976c-0002a5d5c51b";

    //2.不同设备主通道
    public static String UUID_OLDSCALE_WRITE = "0000fc23-0000-1000-8000-00805f9b34fb";
    public static String UUID_OLDSCALE_NOTIFY = "0000fc22-0000-1000-8000-00805f9b34fb";

    public static String UUID_OLDBAND_WRITE = "0000fc21-0000-1000-8000-00805f9b34fb";
    public static String UUID_OLDBAND_NOTIFYFC20 = "0000fc20-0000-1000-8000-00805f9b34fb";
    public static String UUID_OLDBAND_NOTIFYFD17 = "0000fd17-0000-1000-8000-00805f9b34fb";
    /**
     * Same string as UUID_OLDSCALE_NOTIFY.
     */
    public static String UUID_OLDBAND_NOTIFYFC22 = "0000fc22-0000-1000-8000-00805f9b34fb";


    /**
     * Heart-rate devices have no write constant of their own; chooseDeviceUuid sends their writes
     * to UUID_OLDBAND_WRITE.
     */
    public static String UUID_HEARTRATE_NOTIFY = "00002a37-0000-1000-8000-00805f9b34fb";

    public static String UUID_SKIPPING_WRITE = "8fc3fc26-f21d-11e3-976c-0002a5d5c51b";
    public static String UUID_SKIPPING_NOTIFY = "8fc3fc25-f21d-11e3-976c-0002a5d5c51b";

    public static String UUID_CADENCE_WRITE = "00002a55-0000-1000-8000-00805f9b34fb";
    public static String UUID_CADENCE_NOTIFY = "00002a5b-0000-1000-8000-00805f9b34fb";


    public static String UUID_ROSARY_WRITE = "0000fd1c-0000-1000-8000-00805f9b34fb";
    public static String UUID_ROSARY_NOTIFY = "0000fd1b-0000-1000-8000-00805f9b34fb";

    public static String UUID_KTBBQ_WRITE = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    public static String UUID_KTBBQ_NOTIFY = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    public static String POWER_NOTIFY_CHAR_UUID = "00002a63-0000-1000-8000-00805f9b34fb";
    /**
     * chooseDeviceUuid returns this one characteristic for power devices in both the write and the
     * notify case.
     */
    public static String POWER_WRITE_NOTIFY_UUID = "00002a66-0000-1000-8000-00805f9b34fb";


    //手环
    public static String UUID_ARMBAND_WRITEA2 = "a430fca2-044b-c6e2-92b2-61774eff0f01";
    public static String UUID_ARMBAND_NOTIFYA3 = "a430fca3-044b-c6e2-92b2-61774eff0f01";
    public static String BOX_NOTIFY_AXIS_UUID = "0000fd0d-0000-1000-8000-00805f9b34fb";


    //ERG
    public static String ERG_SERVER_UUID = "8FC3FC00-F21D-11E3-976C-0002A5D5C51B";
    public static String ERG_WRITE_UUID = "8FC3FC21-F21D-11E3-976C-0002A5D5C51B";
    public static String ERG_NOTIFY_UUID = "8FC3FC20-F21D-11E3-976C-0002A5D5C51B";

    //OTA蓝牙
    public static String FBK_DEVICE_OTA_WRITE = "0000fd0a-0000-1000-8000-00805f9b34fb";
    /**
     * Same string as UUID_COMMON_NOTIFY09.
     */
    public static String FBK_DEVICE_OTA_NOTIFY = "0000fd09-0000-1000-8000-00805f9b34fb";

    //心电
    public static String ECG_SERVICE_UUID = "0000ec00-0000-1000-8000-00805f9b34fb";
    public static String ECG_WRITE_UUID = "0000ec0a-0000-1000-8000-00805f9b34fb";
    public static String ECG_NOTIFY_UUID = "0000ec09-0000-1000-8000-00805f9b34fb";

    //跑步
    public static String RUN_SERVICE_UUID = "00001814-0000-1000-8000-00805f9b34fb";
    public static String RUN_NOTIFY_UUID = "00002a53-0000-1000-8000-00805f9b34fb";


    // 标准ble协议
    public static String UUID_COMMON_MANUFACTURER = "00002a29-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_SERIAL = "00002a25-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_NAME = "00002a00-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_MODEL = "00002a24-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_HARDVERSION = "00002a27-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_FIRMVERSION = "00002a26-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_SOFTVERSION = "00002a28-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_POWER = "00002a19-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_MAXOXY = "00002a96-0000-1000-8000-00805f9b34fb";
    public static String UUID_COMMON_SYSTEMID = "00002a23-0000-1000-8000-00805f9b34fb";


    /**
     * Returns the write characteristic UUID when isWrite is true, else the notify one, falling
     * back to the common fd1a/fd19 pair for types without a case. For example BleOldScale gives
     * 0000fc23 for writes and 0000fc22 for notifications. A null deviceType throws
     * NullPointerException from the enum switch.
     */
    public String chooseDeviceUuid(FBKBleDeviceType deviceType, boolean isWrite) {

        if (isWrite) {

            switch (deviceType) {

                case BleOldTracker:
                    return UUID_OLDBAND_WRITE;

                case BleOldScale:
                    return UUID_OLDSCALE_WRITE;

                case BleCadence:
                    return UUID_CADENCE_WRITE;

                case BleSkipping:
                    return UUID_SKIPPING_WRITE;

                case BleHeartRate:
                    return UUID_OLDBAND_WRITE;

                case BleRosary:
                    return UUID_ROSARY_WRITE;

                case BleKTBBQ:
                    return UUID_KTBBQ_WRITE;
                case BlePower:
                    return POWER_WRITE_NOTIFY_UUID;

                // ECG, Trider and ERG devices all write through the 0000fd0a characteristic held
                // in FBK_DEVICE_OTA_WRITE.
                case BleECG:
                    return FBK_DEVICE_OTA_WRITE;

                // FIGHT_WRITE_UUID is declared after this method; static fields are set when the
                // class loads, so it already holds its value when this runs.
                case BleDeviceFight:
                    return FIGHT_WRITE_UUID;

                case BleDeviceTrider:
                    return FBK_DEVICE_OTA_WRITE;
                case BleDeviceERG:
                    return FBK_DEVICE_OTA_WRITE;
                // Reached by BleNewTracker, BleNewScale, BleBikeComputer, BleArmBand,
                // BleKettleBell, BleHubConfig, BleBoxing, BleFunction and BleRunning.
                default:
                    return UUID_COMMON_WRITE;
            }
        } else {

            switch (deviceType) {

                case BleOldTracker:
                    return UUID_OLDBAND_NOTIFYFC20;

                case BleOldScale:
                    return UUID_OLDSCALE_NOTIFY;

                case BleCadence:
                    return UUID_CADENCE_NOTIFY;

                case BleSkipping:
                    return UUID_SKIPPING_NOTIFY;

                case BleHeartRate:
                    return UUID_HEARTRATE_NOTIFY;

                case BleRosary:
                    return UUID_ROSARY_NOTIFY;

                case BleKTBBQ:
                    return UUID_KTBBQ_NOTIFY;
                case BlePower:
                    return POWER_WRITE_NOTIFY_UUID;

                // Every type outside the eight cases above, including ECG, ERG, Fight, Trider and
                // Running, gets UUID_COMMON_NOTIFY.
                default:
                    return UUID_COMMON_NOTIFY;
            }
        }
    }
    /**
     * Same strings as ERG_SERVER_UUID and ERG_WRITE_UUID, so Fight and ERG share a service and
     * write characteristic, though chooseDeviceUuid picks different write UUIDs for the two types.
     */
    public static String FIGHT_SERVICE_UUID = "8FC3FC00-F21D-11E3-976C-0002A5D5C51B";
    public static String FIGHT_WRITE_UUID = "8FC3FC21-F21D-11E3-976C-0002A5D5C51B";
    public static String FIGHT_NOTIFY_UUID = "8FC3FC20-F21D-11E3-976C-0002A5D5C51B";//与ERG的notify相同
}
