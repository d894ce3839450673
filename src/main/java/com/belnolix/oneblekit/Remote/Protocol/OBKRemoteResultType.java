/*
 * Reply kinds whose ordinals OBKProtocolRemote hands to its base callback.
 */
package com.belnolix.oneblekit.Remote.Protocol;

public enum OBKRemoteResultType {    //设备结果命令类型
    OBKRemodeResultSetPairing,
    OBKRemodeResultGetPairing,
    OBKRemodeResultSetActivate,
    OBKRemodeResultGetActivate,
};
