/*
 * Lists pedal commands in the order that receiveApiCmd relies on, because it turns an int code
 * into a constant through values()[code]. Reordering the constants changes which command each code
 * sends.
 */
package com.belnolix.oneblekit.Pedal.Cmd;

public enum OBKPedalCmdType {
    OBKPedalCmdShipMode,
    OBKPedalCmdActivate,
    OBKPedalCmdActivateInfo,
    OBKPedalCmdDeviceInfo,
    OBKPedalCmdPowerSwitch,
    OBKPedalCmdSetCrankLength,

    OBKPedalCmdPowerUserCal,
    OBKPedalCmdPowerTuning,
    OBKPedalCmdPowerTuningInfo,
    OBKPedalCmdAutoCalSwitch,
    OBKPedalCmdAutoCalSwitchInfo;
}
