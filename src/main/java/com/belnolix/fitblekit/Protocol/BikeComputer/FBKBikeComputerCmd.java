package com.belnolix.fitblekit.Protocol.BikeComputer;

/**
 * Bike computer commands, sent as ordinal(). BikeComputerCmdSetTime must stay first: the protocol
 * sets the time with FBKNewTrackerCmd.NTrackerCmdSetTime.ordinal(), which is 0.
 */
public enum FBKBikeComputerCmd {
    BikeComputerCmdSetTime,
    BikeComputerCmdGetFitList,
    BikeComputerCmdGetFitFile,
    BikeComputerCmdDeleteFit,
    BikeComputerCmdDeleteFitHis,
    BikeComputerCmdDeleteFitAll,
    BikeComputerCmdSetZone
}
