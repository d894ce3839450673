/*
 * Receives scan availability and device-list reports, each with the reporting scanner as its
 * second argument.
 */
package com.belnolix.fitblekit.Ble.FBKBleScan;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDevice;

import java.util.List;

public interface FBKBleScanCallBack {

    void bleScanAvailable(Boolean isAvailable, Object object);

    void bleScanResult(List<FBKBleDevice> numbers, Object object);
}
