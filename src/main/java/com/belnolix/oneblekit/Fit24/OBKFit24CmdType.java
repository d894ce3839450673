/*
 * Names the 22 Fit24 command kinds, from device info and settings through the history record
 * requests for each kind of data.
 */
package com.belnolix.oneblekit.Fit24;

/**
 * Entries pair up by position with OBKFit24ResultType, so reordering one enum alone shifts
 * ordinal() and breaks that pairing.
 */
public enum OBKFit24CmdType {
    OBKFit24CmdGetDeviceInfo,
    OBKFit24CmdSetUtcTime,
    OBKFit24CmdFactoryReset,
    OBKFit24CmdGetDeviceFuncInfo,
    OBKFit24CmdUnsupportedObject,
    OBKFit24CmdGetStorage,
    OBKFit24CmdGetCustomter,
    OBKFit24CmdSpo2Test,
    OBKFit24CmdTestHRV,
    OBKFit24CmdSetDeviceMode,
    OBKFit24CmdGetActiveData,
    OBKFit24CmdGetSleepRecord,
    OBKFit24CmdGetHRRecord,
    OBKFit24CmdGetRsetHRRecord,
    OBKFit24CmdGetSpo2Record,
    OBKFit24CmdGetStepRecord,
    OBKFit24CmdGetHRVRecord,
    OBKFit24CmdGetStressRecord,
    OBKFit24CmdGetTempRecord,
    OBKFit24CmdGetVo2MaxRecord,
    OBKFit24CmdGetRespRecord,
    OBKFit24CmdGetCalorieRecord
}
