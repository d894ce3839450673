package com.belnolix.fitblekit.Protocol.NewTracker;

/**
 * Tracker commands, sent as ordinal() and decoded with values(). NTrackerCmdSetTime must stay
 * first: Boxing, BikeComputer, KettleBell, NewScale and HubConfig re-enter their own commands with
 * its ordinal, where index 0 is their set-time command.
 */
public enum FBKNewTrackerCmd {
    NTrackerCmdSetTime,
    NTrackerCmdSetUserInfo,
    NTrackerCmdSetSleepInfo,
    NTrackerCmdSetWaterInfo,
    NTrackerCmdSetSitInfo,
    NTrackerCmdSetNoticeInfo,
    NTrackerCmdSetAlarmInfo,
    NTrackerCmdSetBikeInfo,
    NTrackerCmdSetHRMax,
    NTrackerCmdSetANTInfo,
    NTrackerCmdOpenRealTImeSteps,
    NTrackerCmdOpenTakePhoto,
    NTrackerCmdOpenHRMode,
    NTrackerCmdOpenANCSMode,
    NTrackerCmdGetDeviceSupport,
    NTrackerCmdGetBeforeUtc,
    NTrackerCmdGetTotalRecord,
    NTrackerCmdGetStepRecord,
    NTrackerCmdGetSleepRecord,
    NTrackerCmdGetHRRecord,
    NTrackerCmdGetBikeRecord,
    NTrackerCmdGetTrainRecord,
    NTrackerCmdGetEverydayRecord
}
