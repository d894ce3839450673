package com.belnolix.fitblekit.Protocol.NewScale;

/**
 * Scale commands, sent as ordinal(). NScaleCmdSetTime must stay first: the protocol sets the time
 * with FBKNewTrackerCmd.NTrackerCmdSetTime.ordinal(), which is 0.
 */
public enum FBKNewScaleCmd {
    NScaleCmdSetTime,
    NScaleCmdSetType,
    NScaleCmdSetUnit
}
