/*
 * Lists pedal reply kinds whose ordinals match the int codes 0 to 11 that receiveBleData passes to
 * analyticalBleData, so the order must stay in step with those literals.
 */
package com.belnolix.oneblekit.Pedal.Protocol;

public enum OBKPedalResultType {
    OBKPedalResultShipMode,
    OBKPedalResultActivate,
    OBKPedalResultActivateInfo,
    OBKPedalResultDeviceInfo,
    OBKPedalResultPowerSwitch,
    OBKPedalResultPowerInfo,

    OBKPedalResultSetCrankLength,
    OBKPedalResultPowerUserCal,

    OBKPedalResultPowerTuning,
    OBKPedalResultPowerTuningInfo,
    OBKPedalResultAutoCalSwitch,
    OBKPedalResultAutoCalSwitchInfo,
}
