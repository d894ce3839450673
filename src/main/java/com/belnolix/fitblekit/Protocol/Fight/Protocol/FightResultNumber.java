package com.belnolix.fitblekit.Protocol.Fight.Protocol;

/**
 * Ordinals are sent to the app as result keys, so the order of constants must not change.
 */
public enum FightResultNumber {
    FightResultInfo,//Real-time information feedback
    FightResultEnterDfu,//Enter the firmware upgrade mode
    FightResultTurnOffDevice,//Turn off the device
    FightResultSetSandbag,//Set sandbag information
}
