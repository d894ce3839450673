/*
 * Device information of the chainring (D7/03) or pedal: ANT id, device id, activation, battery
 * and "Vx.y.z" versions.
 */
package com.belnolix.oneblekit.Chainring.Protocol;

public class OBKChainDeviceInfo {
    public long antId = 0;
    public long deviceId = 0;
    public boolean isActivate = false;
    public int battery = 0;
    public String softVersion = "";
    public String hardVersion = "";
}
