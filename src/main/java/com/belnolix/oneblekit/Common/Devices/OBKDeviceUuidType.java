/*
 * Characteristic role looked up in OBKBleUuidUtil: where commands are written and where the
 * device's replies are notified.
 */
package com.belnolix.oneblekit.Common.Devices;

public enum OBKDeviceUuidType {
    DeviceUuidWrite,
    DeviceUuidNotify
}
