/*
 * Callbacks through which an FBKBleController reports to its listener: connection status and
 * status log text, the discovered characteristics, the characteristic that completed a connection,
 * info and error strings, the outcome of a write, and broadcast data. Every method also passes the
 * reporting controller, so one listener can serve several controllers and tell them apart.
 */
package com.belnolix.fitblekit.Ble.FBKBleController;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;

import java.util.List;

public interface FBKBleControllerCallBack {
    //1.链接状态
    public void bleConnectStatus(
            FBKBleDeviceStatus deviceStatus, FBKBleController bleController);

    //2.uuid服务
    public void bleConnectUuids(
            List<BluetoothGattCharacteristic> gattCharas, FBKBleController bleController);

    //3.链接结果
    public void bleConnectResult(
            BluetoothGattCharacteristic bleCharacteristic, FBKBleController bleController);

    //4.链接结果消息
    public void bleConnectInfo(
            String infoStr, FBKBleController bleController);

    //5.写数据结果
    public void bleWriteDataResult(
            boolean isSucess, FBKBleController bleController);

    //6.连接错误
    public void bleConnectError(
            String errorStr, FBKBleController bleController);
    //7.链接状态消息
    public void bleConnectStatusLog(
            String statusLog, FBKBleController bleController);

    //发现广播
    public void bleBroadcastData(Object result, FBKBleController bleController);
}
