/*
 * Lists the arm band operations as enum constants in a fixed declaration order. The constants
 * carry no command bytes, fields or methods; only their names and positions are declared here.
 * Java assigns ordinal() values by position, so inserting or reordering constants shifts the
 * ordinal and compareTo() result of every constant after the change.
 */
package com.belnolix.fitblekit.Protocol.ArmBand;

public enum FBKArmBandCmd {

    ArmBandCmdSetTime,
    ArmBandCmdOpenRealTImeSteps,
    ArmBandCmdMaxHR,
    ArmBandCmdEnterHRVMode,
    ArmBandCmdEnterSPO2Mode,
    ArmBandCmdSetSPO2Mode,
    ArmBandCmdGetSPO2Mode,
    ArmBandCmdGetSPO2Data,
    ArmBandCmdTurnOffDevice,
    ArmBandCmdAcceData,
    ArmBandCmdEnterTemMode,
    ArmBandCmdSetHrvTime,

    ArmBandCmdGetDeviceSupport,
    ArmBandCmdGetTotalRecord,
    ArmBandCmdGetStepRecord,
    ArmBandCmdGetHRRecord,
    ArmBandCmdGetAge,
    ArmBandCmdSetAge,

    ArmBandCmdSetShock,
    ArmBandCmdGetShock,
    ArmBandCmdCloseShock,
    ArmBandCmdSetMaxInterval,
    ArmBandCmdGetMaxInterval,
    ArmBandCmdSetLightSwitch,
    ArmBandCmdGetLightSwitch,
    ArmBandCmdGetSetting,
    ArmBandCmdColorShock,

    ArmBandCmdColorInterval,
    ArmBandCmdClearRecord,
    ArmBandCmdGetMaxHR,
    ArmBandCmdGetMacAddress,
    ArmBandCmdGetVersion,
    ArmBandCmdEnterOTA,
    ArmBandCmdDataFrequency,
    ArmBandCmdFiveZone,
    ArmBandCmdOpenShow,
    ArmBandCmdCloseShow
}
