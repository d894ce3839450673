/*
 * Flat list of result ids grouped by device family. Results travel as ordinal() numbers, so a
 * constant's position is its identity on the wire.
 */
package com.belnolix.fitblekit.Protocol.Common.Analytical;

/**
 * Result ids of every protocol. A protocol reports ordinal(), the API decodes it with values(),
 * so both read this one enum.
 */
public enum FBKResultType {
    // 基础信息
    ResultPower,
    /**
     * ResultPower is 0 and this is 1; the basic-information group runs from 0 to 8 and ends at
     * ResultMaxOxygen.
     */
    ResultFirmVersion,
    ResultHardVersion,
    ResultSoftVersion,
    ResultSystemData,
    ResultModelString,
    ResultSerialNumber,
    ResultManufacturerName,
    ResultMaxOxygen,

    // ThinkRider
    PYTRiderResultRacemicStart,
    /**
     * PYTRiderResultRacemicStart is 9, so the ThinkRider group covers 9 to 31 and the TMS ota
     * group follows at 32 to 37.
     */
    PYTRiderResultRacemicEnd,
    PYTRiderResultSpeed,
    PYTRiderResultKvalue,
    PYTRiderResultGetErg,
    PYTRiderResultSetErg,
    PYTRiderResultGetPowerSmoothing,
    PYTRiderResultSetPowerSmoothing,
    PYTRiderResultGetPowerValue,
    PYTRiderResultSetPowerValue,
    PYTRiderResultGetActivateTime,
    PYTRiderResultSetActivateTime,
    PYTRiderResultGetWeight,
    PYTRiderResultSetWeight,
    PYTRiderResultGetBikeType,
    PYTRiderResultSetBikeType,
    PYTRiderResultGetWifiSwitch,
    PYTRiderResultSetWifiSwitch,
    PYTRiderResultScanWifi,
    PYTRiderResultScanWifiResult,
    PYTRiderResultScanWifiOver,
    PYTRiderResultSetWifiInfo,
    PYTRiderResultGetWifiInfo,

    // TMS ota
    PYTMSOtaResultReset,
    PYTMSOtaResultMTU,
    PYTMSOtaResultDeviceVersion,
    PYTMSOtaResultOtaMode,
    PYTMSOtaResultFileProgress,
    PYTMSOtaResultFileOver,

    // 通用协议
    ResultDeviceVersion,
    /**
     * ResultDeviceVersion above is 38 and this is 39. Every earlier group adds to the count, so
     * inserting or removing any constant before here renumbers everything that follows.
     */
    ResultSendSuseed,
    ResultAck,
    ResultRecordData,
    ResultSyncing,
    ResultRealTimeHR,
    ResultRealTimeSteps,
    ResultFindPhone,
    ResultAcceleration,
    ResultAllVersion,
    ResultClearRecord,
    ResultCloseShock,
    ResultColorInterval,
    ResultColorShock,
    ResultFitList,
    ResultGetAge,
    ResultGetLightSwitch,
    ResultGetMaxInterval,
    ResultGetSetting,
    ResultGetShock,
    ResultHRVData,
    ResultInvalidCmd,
    ResultMacAddress,
    ResultRTSPO2,
    ResultRTStepFrequency,
    ResultRTTem,
    ResultSetAge,
    ResultSetLightSwitch,
    ResultSetMaxInterval,
    ResultSetShock,

    /**
     * Stands alone between the common group and the armband group; its ordinal is 68.
     */
    FBKAnalyticalRTSkinTemperature,

    // 臂带
    FBKArmBandResultAccData,
    FBKArmBandResultCloseShow,
    FBKArmBandResultECG,
    FBKArmBandResultECGColor,
    FBKArmBandResultECGSwitch,
    FBKArmBandResultFiveZone,
    FBKArmBandResultGetSPO2,
    FBKArmBandResultGetSPO2DATA,
    FBKArmBandResultOpenShow,
    FBKArmBandResultSetSPO2,
    FBKArmBandResultTurnOffDevice,

    FBKECGResultRealHR,

    // 拳击
    FBKResultAxisList,
    FBKResultBoxingAxis,
    FBKResultBoxingAxisSwitch,

    // 功率计
    PowerResultRealTime,
    PowerResultCalibration,
    PowerResultGetCrankLength,
    PowerResultSetCrankLength,

    // ERG
    ErgResultRealTimeData,
    ErgResultEnterZero,
    ErgResultZeroInfo,
    ErgResultEnterCalibration,
    ErgResultCalibrationInfo,
    ErgResultSetFrequency,
    ErgResultGetFrequency,
    /**
     * ErgResultInvalidCmd is a separate id from ResultInvalidCmd, so each family reports its own
     * invalid-command result. Adding new constants after this line leaves every existing ordinal
     * unchanged.
     */
    ErgResultInvalidCmd
}
