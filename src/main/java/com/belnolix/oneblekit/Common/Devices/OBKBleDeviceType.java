/*
 * Device kinds a BleManager can drive; setDeviceType picks the protocol and the notify
 * characteristics from it.
 */
package com.belnolix.oneblekit.Common.Devices;

public enum OBKBleDeviceType {
    BleDeviceChainring,
    BleDeviceCycTrainer,
    BleDeviceRemode,
    BleDevicePedal,
    BleBikeComputer
}
