/*
 * Keeps the characteristic UUID strings for FBK devices, both shared and per device type, and
 * picks the write or notify UUID for an FBKBleDeviceType. The fields are static, but
 * chooseDeviceUuid is an instance method, so callers create an FBKBleUuids first; it reads the
 * public, non-final fields at call time, so any reassignment shows up in its result. Compared with
 * BleUuids it adds a device-name UUID and names the OTA notify field UUID_COMMON_OTANOTIFY. The
 * name, version, power and OTA fields are read directly by callers rather than returned by the
 * method.
 */
package com.nornevel.thinkridertools.Ble.KBle.FBKBleDevice;

public class FBKBleUuids {

    /****************************************************************************************
     * 所有设备的UUID相关统一
     ***************************************************************************************/
    //获取设备名称的UUID
    public static String UUID_COMMON_NAME = "00002a00-0000-1000-8000-00805f9b34fb";

    //获取软件版本的UUID
    public static String UUID_COMMON_SOFTVERSION = "00002a28-0000-1000-8000-00805f9b34fb";

    //获取硬件版本的UUID
    public static String UUID_COMMON_HARDVERSION = "00002a27-0000-1000-8000-00805f9b34fb";

    //获取固件版本的UUID
    public static String UUID_COMMON_FIRMVERSION = "00002a26-0000-1000-8000-00805f9b34fb";

    //获取电量的UUID
    public static String UUID_COMMON_POWER = "00002a19-0000-1000-8000-00805f9b34fb";

    //Notify的UUID，默认使用
    public static String UUID_COMMON_NOTIFY = "0000fd19-0000-1000-8000-00805f9b34fb";

    //Notify的UUID，OTA返回时使用
    public static String UUID_COMMON_OTANOTIFY = "0000fd09-0000-1000-8000-00805f9b34fb";

    //写入的UUID，默认使用
    public static String UUID_COMMON_WRITE = "0000fd1a-0000-1000-8000-00805f9b34fb";

    //写入的UUID，OTA16使用
    public static String UUID_COMMON_OTAWRITE16 = "0000fd0a-0000-1000-8000-00805f9b34fb";

    //写入的UUID，OTA128使用
    public static String UUID_COMMON_OTAWRITE128 = "8fc3fd0a-f21d-11e3-976c-0002a5d5c51b";

    /****************************************************************************************
     * 单独设备的单独UUID
     ***************************************************************************************/
    //旧手环UUID
    public static String UUID_OLDBAND_WRITE = "0000fc21-0000-1000-8000-00805f9b34fb";//获取写特征的UUID
    public static String UUID_OLDBAND_NOTIFYFC20 = "0000fc20-0000-1000-8000-00805f9b34fb";//獲取Notify特征的UUID
    /**
     * Holds the same string as UUID_OLDSCALE_NOTIFY, so an old-scale notify lookup returns this
     * value as well; the old-tracker notify case uses the FC20 field.
     */
    public static String UUID_OLDBAND_NOTIFYFC22 = "0000fc22-0000-1000-8000-00805f9b34fb";//獲取Notify特征的UUID
    public static String UUID_OLDBAND_NOTIFYFD17 = "0000fd17-0000-1000-8000-00805f9b34fb";//獲取Notify特征的UUID

    //体脂称UUID
    public static String UUID_OLDSCALE_WRITE = "0000fc23-0000-1000-8000-00805f9b34fb";//写入特征
    public static String UUID_OLDSCALE_NOTIFY = "0000fc22-0000-1000-8000-00805f9b34fb";//体脂称的返回数据的UUID


    //心率UUID
    //获取心率的特征值
    public static String UUID_HEARTRATE_NOTIFY = "00002a37-0000-1000-8000-00805f9b34fb";


    //跳绳UUID
    //获取写特征的UUID
    public static String UUID_SKIPPING_WRITE = "8fc3fc26-f21d-11e3-976c-0002a5d5c51b";
    //獲取Notify特征的UUID
    public static String UUID_SKIPPING_NOTIFY = "8fc3fc25-f21d-11e3-976c-0002a5d5c51b";

    //踏频UUID
    //获取写特征的UUID
    public static String UUID_CADENCE_WRITE = "00002a55-0000-1000-8000-00805f9b34fb";
    //获取Notify特征的UUID
    public static String UUID_CADENCE_NOTIFY = "00002a5b-0000-1000-8000-00805f9b34fb";

    //念珠UUID
    //获取写特征的UUID
    public static String UUID_ROSARY_WRITE = "0000fd1c-0000-1000-8000-00805f9b34fb";
    //獲取Notify特征的UUID
    public static String UUID_ROSARY_NOTIFY = "0000fd1b-0000-1000-8000-00805f9b34fb";

    /***************************************************************************************
     * 获取Write与Notify特征
     *
     * @param flag true 表示获取Write ; false 表示获取Notify
     *
     * @return 返回正确的UUID
     */
    public String chooseDeviceUuid(FBKBleDeviceType deviceType, boolean flag){
        //获取Write特征
        if (flag){
            // A null deviceType throws NullPointerException here. BleNewTracker, BleNewScale,
            // BleBikeComputer, BleArmBand, BleKettleBell, BleHubConfig and BleBoxing have no case,
            // so all seven get UUID_COMMON_WRITE.
            switch (deviceType){
                case BleOldTracker:
                    return  UUID_OLDBAND_WRITE;
                case BleOldScale:
                    return  UUID_OLDSCALE_WRITE;
                case BleCadence:
                    return  UUID_CADENCE_WRITE;
                case BleSkipping:
                    return  UUID_SKIPPING_WRITE;
                case BleHeartRate:
                    // A heart-rate write lookup returns the old band's write UUID here, whereas
                    // BleUuids returns an empty string for the same case.
                    return  UUID_OLDBAND_WRITE;
                case BleRosary:
                    return  UUID_ROSARY_WRITE;
                default:
                    return UUID_COMMON_WRITE;
            }
        }else {
            // The same seven uncased types fall through to UUID_COMMON_NOTIFY, and no OTA notify
            // or write UUID is ever chosen by this switch.
            switch (deviceType){
                case BleOldTracker:
                    return UUID_OLDBAND_NOTIFYFC20;
                case BleOldScale:
                    return UUID_OLDSCALE_NOTIFY;
                case BleCadence:
                    return UUID_CADENCE_NOTIFY;
                case BleSkipping:
                    return UUID_SKIPPING_NOTIFY;
                case BleHeartRate:
                    // For example, chooseDeviceUuid(BleHeartRate, false) skips the write branch
                    // and returns UUID_HEARTRATE_NOTIFY, the only heart-rate-specific field in
                    // this class.
                    return UUID_HEARTRATE_NOTIFY;
                case BleRosary:
                    return  UUID_ROSARY_NOTIFY;
                default:
                    return UUID_COMMON_NOTIFY;
            }
        }
    }


}
