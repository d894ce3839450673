/*
 * Names the 22 Fit24 result kinds, matching OBKFit24CmdType entry for entry and in the same order.
 */
package com.belnolix.oneblekit.Fit24;

/**
 * ordinal() follows declaration order, so adding a constant anywhere but the end renumbers every
 * constant after it.
 */
public enum OBKFit24ResultType {
    OBKFit24ResultDeviceInfo,
    OBKFit24ResultUtcTimeSet,
    OBKFit24ResultFactoryReset,
    OBKFit24ResultDeviceFuncInfo,
    OBKFit24ResultUnsupportedObject,
    OBKFit24ResultGetStorage,
    OBKFit24ResultGetCustomter,
    OBKFit24ResultSpo2Test,
    OBKFit24ResultTestHRV,
    OBKFit24ResultDeviceModeSet,
    OBKFit24ResultActiveData,
    OBKFit24ResultGetSleepRecord,
    OBKFit24ResultGetHRRecord,
    OBKFit24ResultGetRsetHRRecord,
    OBKFit24ResultGetSpo2Record,
    OBKFit24ResultGetStepRecord,
    OBKFit24ResultGetHRVRecord,
    OBKFit24ResultGetStressRecord,
    OBKFit24ResultGetTempRecord,
    OBKFit24ResultGetVo2MaxRecord,
    OBKFit24ResultGetRespRecord,
    OBKFit24ResultGetCalorieRecord
}
