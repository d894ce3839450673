package com.nornevel.thinkridertools.Ble.KBle.FBKBleDevice;

/**
 * Only names are used here, so reordering members is harmless unless other code relies on ordinal
 * values.
 */
public enum FBKBleDeviceType {
    //新手环
    BleNewTracker,
    //旧手环
    BleOldTracker,
    //新体脂秤
    BleNewScale,
    //旧体脂秤/称
    BleOldScale,
    //心率设备
    BleHeartRate,
    //跳绳设备
   BleSkipping,
    //踏频骑行
    BleCadence,
    //佛珠计数器
    BleRosary,
    //码表
    BleBikeComputer,
    //臂带心率
    BleArmBand,
    //壶铃
    BleKettleBell,
    //车联网.Hub
    BleHubConfig,
    //拳击手环
    BleBoxing

}
