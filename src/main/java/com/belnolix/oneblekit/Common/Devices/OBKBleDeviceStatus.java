/*
 * Link states that BleManager reports through bleConnectStatus, in the life-cycle order of the
 * app's FBKBleDeviceStatus: radio state, connecting, connected, disconnecting and reconnect.
 */
package com.belnolix.oneblekit.Common.Devices;

public enum OBKBleDeviceStatus {

    //关闭
    BleTurnOff,

    //关闭中
    BleTurningOff,

    //开启
    BleTurnOn,

    //开启中
    BleTurningOn,

    //搜索
    BleSearching,

    //连接中
    BleConnecting,

    //连接
    BleConnected,

    //同步数据中
    Blesynchronizing,
    BleSyncOver,
    BleSyncFailed,

    //断开连接中
    BleDisconnecting,

    //断开连接
    BleDisconnected,

    //重新连接
    BleReconnect
}
