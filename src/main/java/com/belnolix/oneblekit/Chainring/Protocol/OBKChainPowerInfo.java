/*
 * One power reading of the chainring (D7/05) or pedal. Broadcast by the app's chainring center,
 * so it is Serializable.
 */
package com.belnolix.oneblekit.Chainring.Protocol;

import java.io.Serializable;

public class OBKChainPowerInfo implements Serializable {
    public int power = 0;
    public int cadence = 0;
    public int leftBalance = 0;
    public int rightBalance = 0;
    public int leftSmoothness = 0;
    public int rightSmoothness = 0;
    public int leftTE = 0;
    public int rightTE = 0;
}
