/*
 * Holds the characteristic UUID strings used to talk to each kind of BLE device, split into shared
 * defaults and per-device entries, and maps a device type plus a write/notify flag to one of them.
 * Every field is public, static and not final, so any code can reassign one, and chooseDeviceUuid
 * returns whatever value the field holds at the moment it is called. Only the write and notify
 * entries are reached through that method; the manufacturer, model, version, power and OTA fields
 * are read directly by callers.
 */
package com.nornevel.thinkridertools.Ble.BleTools;

import com.nornevel.thinkridertools.Ble.BleEnum.BleDeviceType;

public class BleUuids {

    /****************************************************************************************
     * 所有设备的UUID相关统一
     ***************************************************************************************/

    public static String UUID_COMMON_MANUFATURER = "00002a29-0000-1000-8000-00805f9b34fb";//获取生产商的UUID

    public static String UUID_COMMON_MODEL = "00002a24-0000-1000-8000-00805f9b34fb";//获取设备型号的UUID

    public static String UUID_COMMON_SOFTVERSION = "00002a28-0000-1000-8000-00805f9b34fb";//获取软件版本的UUID

    public static String UUID_COMMON_HARDVERSION = "00002a27-0000-1000-8000-00805f9b34fb";//获取硬件版本的UUID

    public static String UUID_COMMON_FIRMVERSION = "00002a26-0000-1000-8000-00805f9b34fb";//获取固件版本的UUID

    public static String UUID_COMMON_POWER = "00002a19-0000-1000-8000-00805f9b34fb";//获取电量的UUID

    public static String UUID_COMMON_NOTIFY = "0000fd19-0000-1000-8000-00805f9b34fb";//Notify的UUID，默认使用

    public static String UUID_COMMON_WRITE = "0000fd1a-0000-1000-8000-00805f9b34fb";//写入的UUID，默认使用;

    public static String UUID_COMMON_NOTIFY09 = "0000fd09-0000-1000-8000-00805f9b34fb";//Notify的UUID，OTA返回时使用

    public static String UUID_COMMON_OTAWRITE16 = "0000fd0a-0000-1000-8000-00805f9b34fb";//写入的UUID，OTA16使用

    public static String UUID_COMMON_OTAWRITE128 = "8fc3fd0a-f21d-11e3-976c-0002a5d5c51b";//写入的UUID，OTA128使用


    /****************************************************************************************
     * 单独设备的单独UUID
     ***************************************************************************************/
    //旧手环UUID
    public static String UUID_OLDBAND_WRITE = "0000fc21-0000-1000-8000-00805f9b34fb";//获取写特征的UUID
    public static String UUID_OLDBAND_NOTIFYFC20 = "0000fc20-0000-1000-8000-00805f9b34fb";//獲取Notify特征的UUID
    /**
     * Holds the same string as UUID_OLDSCALE_NOTIFY, so an old-scale notify lookup yields this
     * value too; the old-tracker notify case returns the FC20 field instead, and this field and
     * FD17 are not returned by chooseDeviceUuid.
     */
    public static String UUID_OLDBAND_NOTIFYFC22 = "0000fc22-0000-1000-8000-00805f9b34fb";//獲取Notify特征的UUID
    public static String UUID_OLDBAND_NOTIFYFD17 = "0000fd17-0000-1000-8000-00805f9b34fb";//獲取Notify特征的UUID

    //体脂称UUID
    public static String UUID_OLDSCALE_WRITE = "0000fc23-0000-1000-8000-00805f9b34fb";//写入特征
    public static String UUID_OLDSCALE_NOTIFY = "0000fc22-0000-1000-8000-00805f9b34fb";//体脂称的返回数据的UUID

    //跳绳UUID
    public static String UUID_SKIPPING_WRITE = "8fc3fc26-f21d-11e3-976c-0002a5d5c51b";//获取写特征的UUID
    public static String UUID_SKIPPING_NOTIFY = "8fc3fc25-f21d-11e3-976c-0002a5d5c51b";//獲取Notify特征的UUID

    //踏频UUID
    public static String UUID_CADENCE_WRITE = "00002a55-0000-1000-8000-00805f9b34fb";//获取写特征的UUID
    public static String UUID_CADENCE_NOTIFY = "00002a5b-0000-1000-8000-00805f9b34fb";//获取Notify特征的UUID;

    //念珠UUID
    public static String UUID_ROSARY_WRITE = "0000fd1c-0000-1000-8000-00805f9b34fb";//获取写特征的UUID
    public static String UUID_ROSARY_NOTIFY = "0000fd1b-0000-1000-8000-00805f9b34fb";//獲取Notify特征的UUID;

    /***************************************************************************************
     * 获取Write与Notify特征
     *
     * @param flag true 表示获取Write ; false 表示获取Notify
     *
     * @return 返回正确的UUID
     */
    public static  String  chooseDeviceUuid(BleDeviceType deviceType, boolean flag){
        //获取Write特征，心率设备没有Write特征
        if (flag){
            // Switching on a null deviceType throws NullPointerException, and any type without its
            // own case falls through to UUID_COMMON_WRITE.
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
                    // Returns an empty string rather than null, so a caller has to test for
                    // emptiness, not null, to tell that heart-rate devices have no write UUID
                    // here.
                    return  "";
                case BleRosary:
                    return  UUID_ROSARY_WRITE;
                default:
                    return UUID_COMMON_WRITE;
            }
        }else {
            // The notify switch covers the same device types as the write switch, but here heart
            // rate has a real entry and unlisted types get UUID_COMMON_NOTIFY.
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
                    // UUID_HEARTRATE_NOTIFY is declared below this method, but as a static field
                    // it is already initialized before any call can reach this line.
                    return UUID_HEARTRATE_NOTIFY;
                case BleRosary:
                    return  UUID_ROSARY_NOTIFY;
                default:
                    return UUID_COMMON_NOTIFY;
            }
        }
    }
    //获取心率的特征值
    public static String UUID_HEARTRATE_NOTIFY = "00002a37-0000-1000-8000-00805f9b34fb";

}
