/*
 * Base of the device APIs (trainer, chainring, pedal, remote), modelled on fitblekit's
 * FBKApiBsaeMethod. A subclass creates m_bleManager, sets its device type and stores its callback
 * in m_apiBaseCallBack. This class connects by MAC, reads the battery, drives the DFU steps (info,
 * version, DFU mode, file transfer) and turns the shared results (bleBaseResultData) into the
 * callbacks of OBKApiBaseCallBack.
 */
package com.belnolix.oneblekit.Common.API;

import android.bluetooth.BluetoothDevice;

import com.belnolix.oneblekit.BleDFU.OBKBleDfuModel;
import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Protocol.BleInformationId;
import com.belnolix.oneblekit.core.internal.ble.manager.BleManager;
import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;
import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

public class OBKApiBase {
    public BleManager m_bleManager;
    public OBKApiBaseCallBack m_apiBaseCallBack;

    /** Kept up to date by the subclasses from every connection status. */
    public boolean isConnected = false;
    /** The device of the current link. */
    public BluetoothDevice bleDevice;
    public String bleDeviceName = "";
    /** The MAC given to connectBluetooth; the app uses it as the device id. */
    public String bleMacAddress = "";

    private int m_cmdSortNumber = 0;

    public OBKApiBase() {
    }

    /** A running number for each request. */
    public synchronized int getCmdSortNumber() {
        m_cmdSortNumber++;
        return m_cmdSortNumber;
    }

    public boolean isBleConnected(OBKBleDeviceStatus deviceStatus) {
        return deviceStatus == OBKBleDeviceStatus.BleConnected;
    }

    /**
     * 连接蓝牙设备
     * @param macAddress 设备的MAC地址
     * @param deviceName 设备名
     */
    public void connectBluetooth(String macAddress, String deviceName) {
        bleMacAddress = macAddress;
        bleDeviceName = deviceName;
        m_bleManager.connectBluetooth(macAddress);
    }

    /** 断开蓝牙 */
    public void disconnectBle() {
        m_bleManager.disconnectBle();
    }

    /** 注册蓝牙状态接收器 */
    public void registerBleListenerReceiver() {
        m_bleManager.registerBleListenerReceiver();
    }

    /** 读取电量 (0~100) → deviceBattery */
    public void readDeviceBattery() {
        m_bleManager.readCharacteristicValue(OBKBleUuidUtil.UUID_BATTERY);
    }

    /** DFU信息 → dfuInfo */
    public void getDFUInfo() {
        m_bleManager.cmdReceiver.receiveApiCmd(ProtocolBase.BASE_CMD_DFU_INFO, null);
    }

    /** 软硬件版本 → dfuVersion */
    public void getDFUVersion() {
        m_bleManager.cmdReceiver.receiveApiCmd(ProtocolBase.BASE_CMD_DFU_VERSION, null);
    }

    /** 进入升级模式 → dfuMode */
    public void enterDFUMode() {
        m_bleManager.cmdReceiver.receiveApiCmd(ProtocolBase.BASE_CMD_DFU_MODE, null);
    }

    /** 发送升级文件 → dfuProgress, dfuResult */
    public void sendDFUFile(byte[] fileData) {
        m_bleManager.cmdReceiver.receiveApiCmd(ProtocolBase.BASE_CMD_DFU_FILE, fileData);
    }

    /** 停止发送升级文件 */
    public void stopDFUFile() {
        m_bleManager.cmdReceiver.receiveApiCmd(ProtocolBase.BASE_CMD_DFU_STOP, null);
    }

    /**
     * 内部调用的方法：解析设备的基础信息
     * @param resultId a BleInformationId ordinal
     */
    protected void baseResultData(Object result, int resultId, OBKApiBaseCallBack apiBaseCallBack) {
        BleInformationId informationId = BleInformationId.values()[resultId];
        switch (informationId) {
            case BleInfoBattery:
                apiBaseCallBack.deviceBattery((int) result, this);
                break;
            case BleInfoManufacturerName:
                apiBaseCallBack.deviceManufacturerName((String) result, this);
                break;
            case BleInfoModelString:
                apiBaseCallBack.deviceModelString((String) result, this);
                break;
            case BleInfoSerialNumber:
                apiBaseCallBack.deviceSerialNumber((String) result, this);
                break;
            case BleInfoHardVersion:
                apiBaseCallBack.deviceHardware((String) result, this);
                break;
            case BleInfoFirmVersion:
                apiBaseCallBack.deviceFirmware((String) result, this);
                break;
            case BleInfoSoftVersion:
                apiBaseCallBack.deviceSoftware((String) result, this);
                break;
            case BleInfoSystemId:
                apiBaseCallBack.deviceSystemData((byte[]) result, this);
                break;
            case BleInfoVersion:
                apiBaseCallBack.bleVersion(result, this);
                break;
            case BleInfoMacAddress:
                apiBaseCallBack.bleMacAddress(result, this);
                break;
            case BleInfoCustomerName:
                apiBaseCallBack.bleOtaCustomerName((String) result, this);
                break;
            case BleInfoBaseInfo:
                apiBaseCallBack.deviceBaseInfo((OBKBleBaseInfo) result, this);
                break;
            case BleInfoDfuInfo:
                apiBaseCallBack.dfuInfo((OBKBleDfuModel) result, this);
                break;
            case BleInfoDfuVersion:
                apiBaseCallBack.dfuVersion((OBKDfuVersionModel) result, this);
                break;
            case BleInfoDfuMode:
                apiBaseCallBack.dfuMode((boolean) result, this);
                break;
            case BleInfoDfuProgress:
                apiBaseCallBack.dfuProgress((int) result, this);
                break;
            case BleInfoDfuResult:
                apiBaseCallBack.dfuResult((boolean) result, this);
                break;
        }
    }
}
