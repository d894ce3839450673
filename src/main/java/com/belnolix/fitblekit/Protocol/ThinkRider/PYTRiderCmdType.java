package com.belnolix.fitblekit.Protocol.ThinkRider;

/**
 * Trainer commands. PYTRiderApi sends a constant's ordinal and PYTRiderProtocol decodes it with
 * values(), so both sides read the same order.
 */
public enum PYTRiderCmdType {
    PYTRiderCmdOta,
    PYTRiderCmdRacemic,
    PYTRiderCmdSpeed,
    PYTRiderCmdGetKValue,
    PYTRiderCmdSetKValue,
    PYTRiderCmdGetErg,
    PYTRiderCmdSetErg,
    PYTRiderCmdGetPowerSmoothing,
    PYTRiderCmdSetPowerSmoothing,
    PYTRiderCmdGetPowerValue,
    PYTRiderCmdSetPowerValue,
    PYTRiderCmdGetActivateTime,
    PYTRiderCmdSetActivateTime,
    PYTRiderCmdGetWeight,
    PYTRiderCmdSetWeight,
    PYTRiderCmdGetBikeType,
    PYTRiderCmdSetBikeType,
    PYTRiderCmdSetWifiSwitch,
    PYTRiderCmdGetWifiSwitch,
    PYTRiderCmdScanWifi,
    PYTRiderCmdSetWifiInfo,
    PYTRiderCmdGetWifiInfo,
    PYTRiderCmdRestTMS,
    PYTRiderCmdTMSMTU,
    PYTRiderCmdTMSVersion,
    PYTRiderCmdTMSOtaMode,
    PYTRiderCmdTMSFileOver,
    PYTRiderCmdTMSSendFile
}
