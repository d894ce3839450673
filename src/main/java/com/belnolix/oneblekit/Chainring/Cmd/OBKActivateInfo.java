/*
 * Activation state sent to and read back from the chainring, pedal and remote: a status byte and
 * the activation time in seconds (sent as 32 bits, big endian).
 */
package com.belnolix.oneblekit.Chainring.Cmd;

public class OBKActivateInfo {
    public int activateStatus = 0;
    public long activateTimestamp = 0;
}
