/*
 * Commands the chainring protocol accepts; receiveApiCmd indexes values() by sid, so each
 * constant's position is its sid.
 */
package com.belnolix.oneblekit.Chainring.Cmd;

public enum OBKChainringCmdType {
    OBKChainCmdShipMode,
    OBKChainCmdZeroCal,
    OBKChainCmdActivate,
    OBKChainCmdActivateInfo,
    OBKChainCmdDeviceInfo,
    OBKChainCmdPowerSwitch,
    OBKChainCmdPowerTuning,
    OBKChainCmdPowerTuningInfo,
    OBKChainCmdAutoCalSwitch,
    OBKChainCmdAutoCalSwitchInfo
}
