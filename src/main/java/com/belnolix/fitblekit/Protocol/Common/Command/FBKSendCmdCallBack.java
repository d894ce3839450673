/*
 * Implementers receive every packet along with the FBKSendCommand that built it.
 */
package com.belnolix.fitblekit.Protocol.Common.Command;

/**
 * FBKSendCommand 组好的每一包数据由此写给蓝牙
 */
public interface FBKSendCmdCallBack {

    void writeBleData(byte[] byteData, FBKSendCommand sendCommand);
}
