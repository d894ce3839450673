package com.nornevel.thinkridertools.Ble.BleEnum;

/**
 * Kinds of supported devices; old and new models of one product are kept as separate values.
 */
public enum BleDeviceType {
    BleNewTracker,          // 新版追踪器
    BleOldTracker,          // 老版追踪器
    BleNewScale,            // 新版秤
    BleOldScale,            // 老版秤
    BleHeartRate,           // 心率带
    BleSkipping,            // 跳绳
    BleCadence,             // 踏频仪
    BleRosary,              // 念珠仪
    BleBikeComputer,        // 自行车码表
    BleArmBand,             // 臂带
    BleKettleBell,          // 壶铃
    BleHubConfig,           // 智能集线器配置
    BleBoxing;              // 拳击
}
