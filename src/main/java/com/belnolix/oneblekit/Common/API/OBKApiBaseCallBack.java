/*
 * Callbacks shared by every device API (trainer, chainring, pedal, remote). Each one hands back
 * the OBKApiBase it came from, so one listener can serve several devices. The data callbacks are
 * fed by OBKApiBase.baseResultData, one per BleInformationId.
 */
package com.belnolix.oneblekit.Common.API;

import com.belnolix.oneblekit.BleDFU.OBKBleDfuModel;
import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;

public interface OBKApiBaseCallBack {

    // ---- 连接 ----

    /** 蓝牙连接状态 */
    void bleConnectStatus(OBKBleDeviceStatus status, OBKApiBase apiBase);

    /** 蓝牙连接状态的log信息 */
    void bleConnectStatusLog(String logString, OBKApiBase apiBase);

    /** 蓝牙连接的错误信息 */
    void bleConnectError(String errorString, OBKApiBase apiBase);

    /** 与设备交互的过程信息 */
    void bleConnectLog(String logString, OBKApiBase apiBase);

    void bleDevelopLog(String logString, int logType, OBKApiBase apiBase);

    // ---- 私有协议信息 (A2/D2) ----

    /** Map with hardwareVersion, firmwareVersion and softwareVersion ("Vx.y.z"). */
    void bleVersion(Object version, OBKApiBase apiBase);

    /** Map with macString and OTAMacString (12 lower-case hex digits). */
    void bleMacAddress(Object macAddress, OBKApiBase apiBase);

    void bleOtaCustomerName(String customerName, OBKApiBase apiBase);

    // ---- 标准信息 ----

    /** 电量 0~100 */
    void deviceBattery(int battery, OBKApiBase apiBase);

    void deviceManufacturerName(String name, OBKApiBase apiBase);

    void deviceModelString(String model, OBKApiBase apiBase);

    void deviceSerialNumber(String serial, OBKApiBase apiBase);

    void deviceHardware(String version, OBKApiBase apiBase);

    void deviceFirmware(String version, OBKApiBase apiBase);

    void deviceSoftware(String version, OBKApiBase apiBase);

    void deviceSystemData(byte[] systemData, OBKApiBase apiBase);

    void deviceBaseInfo(OBKBleBaseInfo baseInfo, OBKApiBase apiBase);

    // ---- DFU ----

    void dfuInfo(OBKBleDfuModel dfuModel, OBKApiBase apiBase);

    void dfuVersion(OBKDfuVersionModel versionModel, OBKApiBase apiBase);

    void dfuMode(boolean isDfuMode, OBKApiBase apiBase);

    /** Percent of the file the device has acknowledged, 0~100. */
    void dfuProgress(int progress, OBKApiBase apiBase);

    void dfuResult(boolean isSucceed, OBKApiBase apiBase);
}
