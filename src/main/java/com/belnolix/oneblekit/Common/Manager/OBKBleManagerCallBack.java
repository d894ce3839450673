/*
 * Events of a BleManager. The manager passes itself back so one listener can serve several
 * devices. bleResultData carries the device protocol's results (resultType = the module's result
 * ordinal); bleBaseResultData carries results shared by all devices (resultType = a
 * BleInformationId ordinal).
 */
package com.belnolix.oneblekit.Common.Manager;

import android.bluetooth.BluetoothDevice;

import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.core.internal.ble.manager.BleManager;

public interface OBKBleManagerCallBack {

    void bleConnectStatus(OBKBleDeviceStatus deviceStatus, BleManager bleManager);

    void bleConnectStatusLog(String statusLog, BleManager bleManager);

    void bleConnectInfo(String connectInfo, BleManager bleManager);

    void bleConnectError(String errorString, BleManager bleManager);

    /** The device of the link, reported once per link together with BleConnected. */
    void bleConnectDevice(BluetoothDevice connectDevice, BleManager bleManager);

    void bleDevelopLog(String developLog, int developType, BleManager bleManager);

    void bleResultData(Object resultData, int resultType, BleManager bleManager);

    void bleBaseResultData(Object resultData, int resultType, BleManager bleManager);
}
