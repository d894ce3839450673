package com.belnolix.fitblekit.Protocol.Base;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;

/**
 * 描述: 协议栈回调，协议处理后的数据和需要下发的指令由此交给 FBKManagerController
 */
public interface FBKProtocolBaseCallBack {

    // 向设备写指令（写特征由设备类型决定）
    void writeBleData(byte[] data, FBKProtocolBase protocolBase);

    // 打开或关闭某个特征的通知
    void setCharacteristicNotification(String uuid, boolean receive, FBKProtocolBase protocolBase);

    // 解析后的数据，dataID 为结果类型的序号
    void analyticalBleData(Object allData, int dataID, FBKProtocolBase protocolBase);

    // 同步状态
    void synchronizationStatus(FBKBleDeviceStatus bleStatus, FBKProtocolBase protocolBase);

    // 向指定特征写指令
    void writeCmdData(byte[] dataArray, String uuid, FBKProtocolBase protocolBase);
}
