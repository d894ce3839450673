/*
 * Receives every event the manager controller reports to the app, each with the controller that
 * raised it, so a listener shared by several controllers can tell them apart.
 */
package com.belnolix.fitblekit.Manager;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;

import java.util.List;

public interface FBKManagerControllerCallBack {

    void bleConnectInfo(String infoString, FBKManagerController manager);

    void bleConnectStatusLog(String logString, FBKManagerController manager);

    void bleConnectStatus(FBKBleDeviceStatus bleStatus, FBKManagerController manager);

    /**
     * Gets the maps decoded from OTA reply frames, told apart by their "key" entry.
     */
    void bleCommonResult(Object allData, FBKManagerController manager);

    void bleConnectError(String errorString, FBKManagerController manager);

    void bleConnectUuids(List<BluetoothGattCharacteristic> uuidList, FBKManagerController manager);

    /**
     * dataID comes from the protocol object, or is the BBQRealData ordinal for KTBBQ broadcasts.
     */
    void bleConnectResult(Object allData, int dataID, FBKManagerController manager);

    void bleWriteDataResult(boolean isSuccessful, FBKManagerController manager);

}
