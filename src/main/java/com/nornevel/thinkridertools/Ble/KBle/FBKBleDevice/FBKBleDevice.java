/*
 * Holds what is known about one scanned BLE device: the platform BluetoothDevice, its address,
 * name, signal strength and scan record, plus a type, connection status, device id and OTA flag
 * that other code sets later through setters. The scan constructor copies the address and name out
 * of the device once, so later setters can make them differ from the wrapped device.
 */
package com.nornevel.thinkridertools.Ble.KBle.FBKBleDevice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

public class FBKBleDevice {
    //蓝牙对象
    private BluetoothDevice bleDevice;

    //设备Mac地址
    private String macAddress;

    //设备ID
    private String deviceId;

    //设备名称
    private String deviceName;

    //设备信号值
    private int deviceRssi;

    //扫描记录
    private ScanRecord scanRecord;

    //设备类型
    private FBKBleDeviceType deviceType;

    //设备连接状态
    private FBKBleDeviceStatus connectStatus;

    //是否处于OTA模式
    private boolean isOtaMode;

    /**
     * Leaves every reference field null and isOtaMode false until setters fill them in.
     */
    public  FBKBleDevice(){

    }

    /**
     * The device must be non-null, since its address and name are read immediately; the device id,
     * type and connection status stay null after this constructor.
     */
    public FBKBleDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord){
        this.bleDevice = device;
        this.deviceRssi = rssi;
        this.scanRecord = scanRecord;
        this.macAddress =  device.getAddress();
        this.deviceName =  device.getName();
        this.isOtaMode = false;
    }
    public void setMacAddress(String macAddress){
        this.macAddress = macAddress;
    }
    public String getMacAddress(){
        return  macAddress;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }
    public String getDeviceId(){
        return deviceId;
    }

    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }
    public String getDeviceName(){
        return deviceName;
    }

    public void  setDeviceRssi(int rssi){
        this.deviceRssi = rssi;
    }

    public int getDeviceRssi(){
        return  deviceRssi;
    }

    public ScanRecord getScanRecord(){
        return scanRecord;
    }

    public void setScanRecord(ScanRecord scanRecord){
        this.scanRecord = scanRecord;
    }

    public void setDeviceType(FBKBleDeviceType deviceType){
        this.deviceType = deviceType;
    }
    public FBKBleDeviceType getDeviceType(){
        return deviceType;
    }

    public void setConnectStatus(FBKBleDeviceStatus connectStatus){
        this.connectStatus = connectStatus;
    }
    public FBKBleDeviceStatus  getConnectStatus(){
        return  connectStatus;
    }

    /**
     * Replacing the wrapped device does not refresh macAddress or deviceName, which keep the
     * values copied earlier.
     */
    public void setBleDevice(BluetoothDevice device){
        this.bleDevice = device;
    }
    public BluetoothDevice getBleDevice(){
        return bleDevice;
    }

    public void setOtaMode(boolean isOta){
        this.isOtaMode = isOta;
    }
    public boolean isOtaMode (){
        return isOtaMode;
    }
}
