/*
 * Holds one advertising Bluetooth LE device as a scan reported it: the platform device handle,
 * address, name, signal strength and raw advertisement bytes. It also has fields the caller fills
 * in later, such as ID, type, connection status and the OTA flag. The object is serializable, but
 * the platform handle is not carried across serialization.
 */
package com.nornevel.thinkridertools.Ble;

import android.bluetooth.BluetoothDevice;

import com.nornevel.thinkridertools.Ble.BleEnum.BleConnectStatus;
import com.nornevel.thinkridertools.Ble.BleEnum.BleDeviceType;

import java.io.Serializable;

/**
 * 扫描到的蓝牙设备数据
 */
public class BleDevice implements Serializable {
    /**
     * Marked transient, so Java serialization skips it: a deserialized copy returns null from
     * getBleDevice while the address and the other fields survive.
     */
    private transient BluetoothDevice bleDevice; // 扫描到的蓝牙设备
    private String macAddress;                  // 蓝牙设备mac地址
    private String deviceId;                    // 蓝牙设备ID
    private String deviceName;                  // 蓝牙设备名称
    private int deviceRssi;                     // 蓝牙信号强度
    private byte[] deviceValue;                 // 蓝牙广播值
    private BleDeviceType deviceType;           // 蓝牙设备类型
    private BleConnectStatus connectStatus;     // 蓝牙设备当前状态
    private boolean isOtaMode;                  // 是否为升级模式


    /**
     * Leaves every field at its default (null, zero or false), so the address and the rest must be
     * set through the setters.
     */
    public BleDevice() {
    }

    /**
     * Address and name are read out of the platform device once, so a later rename is not seen,
     * and the name may be null. deviceId, deviceType and connectStatus stay null until set, and
     * the scan record array is stored as given, not copied.
     */
    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.bleDevice = device;
        this.deviceRssi = rssi;
        this.deviceValue = scanRecord;
        this.macAddress = device.getAddress();
        this.deviceName = device.getName();

        // BleScanner turns this on after construction when the advertisement lists one of its OTA
        // service UUIDs.
        this.isOtaMode = false;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }

    public void setDeviceValue(byte[] deviceValue) {
        this.deviceValue = deviceValue;
    }

    public byte[] getDeviceValue() {
        return deviceValue;
    }

    public void setDeviceType(BleDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public BleDeviceType getDeviceType() {
        return deviceType;
    }

    public void setConnectStatus(BleConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public BleConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public void setBleDevice(BluetoothDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }


    public void setOtaMode(boolean otaMode) {
        isOtaMode = otaMode;
    }

    public boolean isOtaMode() {
        return isOtaMode;
    }
}
