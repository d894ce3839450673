/*
 * Device families the kit distinguishes; FBKBleUuids.chooseDeviceUuid maps each to write and
 * notify characteristics, falling back to common ones.
 */
package com.belnolix.fitblekit.Ble.FBKBleDevice;

public enum FBKBleDeviceType {
    BleNewTracker,
    BleOldTracker,
    BleNewScale,
    BleOldScale,
    BleHeartRate,
    BleSkipping, //FC
    BleCadence, //FC
    BleRosary,
    BleBikeComputer,
    BleArmBand,
    BleKettleBell,
    BleHubConfig,
    BleBoxing,
    BleKTBBQ,
    BlePower,
    BleECG,
    BleFunction,
    BleRunning,
    BleDeviceFight,
    BleDeviceTrider,
    BleDeviceERG,
}
