/*
 * Decodes notifications and reads from common Bluetooth characteristics and reports each result
 * through the shared callback field, tagged with a result-type ordinal and this protocol instance.
 * receiveBleData checks the characteristic UUID: battery power and max oxygen are read as a single
 * unsigned byte, the system ID is passed as raw bytes, and version, model, serial and manufacturer
 * values are decoded as zero-terminated text. receiveApiCmd and bleErrorReconnect do nothing here
 * and are hooks for device subclasses, which must set m_protocolBaseCallBack before any data
 * arrives.
 */
package com.belnolix.fitblekit.Protocol.Base;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 通信协议 （解析） 基类
 * 　　　　协议适配中的整个协议处理过程 即为 FBKProtocolBase 到 FBKAnalytical 到 FBKProtocolBaseCallBack
 */

public class FBKProtocolBase {

    private static final String TAG = "FBKManagerController";

    /*
        接收上层发来的 command 指令，基类不做处理，由具体的子类协议栈实现
     */
    public void receiveApiCmd(int command, Object object) {}

    /*
        协议解析基类定义，负责对底层的接收到的蓝牙信息进行解析后返回调用方
        如果是协议栈特有的功能指令返回，则由具体的子类协议栈进行处理
        子类协议栈处理数据，可参考FBKProtocolBaseCallBack接口的回调协议 进行对协议数据的二次解析
     */
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {

        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_POWER)) {
            // 定义获取电池电量通知码
            int power = characteristic.getValue()[0] & 0xff;
            m_protocolBaseCallBack.analyticalBleData(power, FBKResultType.ResultPower.ordinal(), this);

        } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_MAXOXY)) {
            // 定义获取最大摄氧值通知码
            int maxOxygen = characteristic.getValue()[0] & 0xff;
            m_protocolBaseCallBack.analyticalBleData(maxOxygen, FBKResultType.ResultMaxOxygen.ordinal(), this);

        } else {
            // 读取到第一个 0 字节为止，转换成 String 字符串
            byte[] array = characteristic.getValue();
            List<Integer> contentlist = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                // Bytes are copied until the first zero byte, so 'V','1',0,'x' yields "V1"; an
                // array with no zero is copied whole.
                int outbyte = (array[i] & 0xff);
                if (outbyte == 0) break;
                contentlist.add(outbyte);
            }
            byte[] bytes = new byte[contentlist.size()];
            for (int i = 0; i < contentlist.size(); i++)
                bytes[i] = contentlist.get(i).byteValue();
            // Decodes with the platform default charset, and the text is built even when no UUID
            // below matches and nothing is reported.
            String ascii = new String(bytes);

            // 定义其他需要获取的通知码
            if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_FIRMVERSION)) {
                m_protocolBaseCallBack.analyticalBleData(ascii, FBKResultType.ResultFirmVersion.ordinal(), this);
            } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_HARDVERSION)) {
                m_protocolBaseCallBack.analyticalBleData(ascii, FBKResultType.ResultHardVersion.ordinal(), this);
            } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_SOFTVERSION)) {
                m_protocolBaseCallBack.analyticalBleData(ascii, FBKResultType.ResultSoftVersion.ordinal(), this);
            } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_SYSTEMID)) {
                // The system ID receives the full raw array rather than the zero-truncated string.
                m_protocolBaseCallBack.analyticalBleData(characteristic.getValue(), FBKResultType.ResultSystemData.ordinal(), this);
            } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_MODEL)) {
                m_protocolBaseCallBack.analyticalBleData(ascii, FBKResultType.ResultModelString.ordinal(), this);
            } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_SERIAL)) {
                m_protocolBaseCallBack.analyticalBleData(ascii, FBKResultType.ResultSerialNumber.ordinal(), this);
            } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_MANUFACTURER)) {
                m_protocolBaseCallBack.analyticalBleData(ascii, FBKResultType.ResultManufacturerName.ordinal(), this);
            }
        }
    }


    public void bleErrorReconnect() {}


    /**
     * Set by subclass constructors; while null, the first matched characteristic throws a
     * NullPointerException.
     */
    protected FBKProtocolBaseCallBack m_protocolBaseCallBack;

}
