package com.belnolix.fitblekit.Ble.FBKBleDevice;

/**
 * The order matches a life cycle from radio state through connect, sync and disconnect.
 */
public enum  FBKBleDeviceStatus {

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
    /**
     * These end the synchronizing state, one for success and one for failure.
     */
    BleSyncOver,
    BleSyncFailed,

    //断开连接中
    BleDisconnecting,

    //断开连接
    BleDisconnected,

    //重新连接
    BleReconnect,

    //广播模式
    BleBroadcast



}
