package com.belnolix.fitblekit.Protocol.Fight.Command;

/**
 * Ordinals are the cmdKey values in FBKProtocolFight.receiveApiCmd, so the order of constants must
 * not change.
 */
public enum FightCmdNumber {
    FightCmdEnterDfu,       //Enter the firmware upgrade mode command
    FightCmdTurnOffDevice,  //Turn off the device
    FightCmdSetSandbag      //Set sandbag information
}
