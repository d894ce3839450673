/*
 * Kinds of chainring replies; for each reply, the integer code that receiveBleData passes to
 * analyticalBleData equals the matching constant's ordinal, 0 through 10.
 */
package com.belnolix.oneblekit.Chainring.Protocol;

public enum OBKChainResultType {
    OBKChainResultShipMode,
    OBKChainResultZeroCal,
    OBKChainResultActivate,
    OBKChainResultActivateInfo,
    OBKChainResultDeviceInfo,
    OBKChainResultPowerAck,
    OBKChainResultPowerInfo,
    OBKChainResultPowerTuning,
    OBKChainResultPowerTuningInfo,
    OBKChainResultAutoCalSwitch,
    OBKChainResultAutoCalSwitchInfo
}
