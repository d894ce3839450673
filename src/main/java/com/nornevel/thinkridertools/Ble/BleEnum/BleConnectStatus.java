package com.nornevel.thinkridertools.Ble.BleEnum;

/**
 * Adapter and device connection states, roughly in the order a session goes through them.
 */
public enum BleConnectStatus {
    // 连接状态说明：
    BleTurnOff,             // 蓝牙关闭
    BleTurningOff,          // 蓝牙关闭中
    BleTurnOn,              // 蓝牙打开

    BleTurningOn,           // 蓝牙打开中

    BleSearching,           // 设备搜索中
    BleConnecting,          // 设备连接中

    BleConnected,           // 设备连接成功
    /**
     * Sync states follow a successful connection.
     */
    Blesynchronizing,       // 设备同步中
    BleSyncOver,            // 设备同步完成
    BleSyncFailed,          // 设备同步失败

    BleDisconnecting,       // 设备主动断开中
    BleDisconnected,        // 设备断开
    /**
     * Used when a dropped device is being connected again.
     */
    BleReconnect;           // 设备重新连接
}
