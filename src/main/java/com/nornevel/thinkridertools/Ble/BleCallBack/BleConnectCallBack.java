package com.nornevel.thinkridertools.Ble.BleCallBack;

import android.bluetooth.BluetoothGattCharacteristic;

import com.nornevel.thinkridertools.Ble.BleEnum.BleConnectStatus;
import com.nornevel.thinkridertools.Ble.BleEnum.BleErrorStatus;

/**
 * Callbacks for connection state, errors, received characteristic data and write results of one
 * connection.
 */
public interface BleConnectCallBack {

    /***
     * 连接状态返回
     * @param status  连接状态
     */
    void bleConnectStatus(BleConnectStatus status);

    /***
     * 连接错误返回
     * @param error  错误信息
     */
    public void bleConnectError(BleErrorStatus error);

    /***
     * 返回指令数据
     * @param characteristic 指令内容
     */
    public void bleConnectResult(BluetoothGattCharacteristic characteristic);

    /**
     * 写入指定指令
     *
     * @param characteristic 写入指令
     * @param succeed        写入结果
     */
    public void bleWriteResult(BluetoothGattCharacteristic characteristic, boolean succeed);

}
