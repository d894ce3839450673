package com.belnolix.fitblekit.Protocol.KettleBell;

/**
 * Kettle bell commands, sent as ordinal(). KettleBellCmdSetTime must stay first: the protocol sets
 * the time with FBKNewTrackerCmd.NTrackerCmdSetTime.ordinal(), which is 0.
 */
public enum FBKKettleBellCmd {
    KettleBellCmdSetTime,
    KettleBellCmdGetTotalRecord
}
