/*
 * Describes one scanned or known BLE peripheral: its Android BluetoothDevice handle, address,
 * name, signal strength, raw scan record, device family, connection status and a few mode flags,
 * plus an untyped map of extra information. It is a plain mutable record; apart from the scan
 * constructor copying address and name from the device, nothing here validates or derives values.
 */
package com.belnolix.fitblekit.Ble.FBKBleDevice;

import android.bluetooth.BluetoothDevice;

import java.util.Map;

public class FBKBleDevice {
    private String macAddress;//mac地址
    private String deviceId;
    private String deviceName;//设备名称
    private int deviceRssi;//设备rssi
    private FBKBleDeviceType deviceType;//设备类型
    private FBKBleDeviceStatus connectStatus;//连接状态
    private boolean isOtaMode = false;//是否处于OTA升级模式
    private boolean isBBODevice = false;
    private BluetoothDevice bleDevice;//蓝牙设备
    private boolean isBindBySystem = false;
    private Map<String, Object> BBQInformation;
    /**
     * Raw advertisement bytes from the scan, kept as the array reference that was passed in.
     */
    private byte[] scanByte;
    public byte[] getScanByte() {
        return scanByte;
    }

    public void setScanByte(byte[] scanByte) {
        this.scanByte = scanByte;
    }

    /**
     * Leaves every field at its default: references null, RSSI zero, flags false.
     */
    public FBKBleDevice() {
        super();
    }

    /**
     * Used for scan results: address and name are read from the device once, so a null device
     * throws NullPointerException and later name changes are not reflected. getName can return
     * null, leaving deviceName null. deviceId, deviceType and connectStatus stay null until set.
     */
    public FBKBleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super();
        this.bleDevice = device;
        this.deviceRssi = rssi;
        this.scanByte = scanRecord;
        this.macAddress = device.getAddress();
        this.deviceName = device.getName();
        this.isOtaMode = false;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    public int getDeviceRssi() {
        return this.deviceRssi;
    }

    public void setDeviceType(FBKBleDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public FBKBleDeviceType getDeviceType() {
        return this.deviceType;
    }

    public void setConnectStatus(FBKBleDeviceStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public FBKBleDeviceStatus getConnectStatus() {
        return this.connectStatus;
    }

    public void setBleDevice(BluetoothDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BluetoothDevice getBleDevice() {
        return this.bleDevice;
    }

    public void setOtaMode(boolean isOta) {
        this.isOtaMode = isOta;
    }

    public boolean isOtaMode() {
        return this.isOtaMode;
    }

    public boolean isBBODevice() {
        return isBBODevice;
    }

    public void setBBODevice(boolean BBODevice) {
        isBBODevice = BBODevice;
    }

    public Map<String, Object> getBBQInformation() {
        return BBQInformation;
    }
    /**
     * Stores the caller's map itself, so later changes to it show through getBBQInformation.
     */
    public void setBBQInformation(Map<String, Object> BBQInformation) {
        this.BBQInformation = BBQInformation;
    }

    public boolean isBindBySystem() {
        return isBindBySystem;
    }

    public void setBindBySystem(boolean bindBySystem) {
        isBindBySystem = bindBySystem;
    }
}
