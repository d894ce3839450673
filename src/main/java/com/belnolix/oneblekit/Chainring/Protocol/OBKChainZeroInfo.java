/*
 * Result of the chainring's zero calibration (D6/01): the measured offset and the status byte.
 */
package com.belnolix.oneblekit.Chainring.Protocol;

public class OBKChainZeroInfo {
    public int zeroDiffValue = 0;
    public int zeroStatus = 0;
}
