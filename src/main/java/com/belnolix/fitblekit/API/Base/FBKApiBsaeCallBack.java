package com.belnolix.fitblekit.API.Base;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;

import java.util.Map;

/**
 * Callbacks shared by every device API. Each one hands back the FBKApiBsaeMethod it came from, so
 * a single listener can tell several devices apart. While getDeviceBaseInfo is collecting data,
 * the single-value results are not delivered here. They are gathered and arrive together through
 * deviceBaseInfo.
 */
public interface FBKApiBsaeCallBack {
    /**
     * 该回调是在蓝牙连接状态下调用
     * 蓝牙连接的状态 包含 已连接状态 未连接状态  同步中
     * status  蓝牙的连接状态
     * baseMethod FBKApiBsaeMethod
     */
    void bleConnectStatus(FBKBleDeviceStatus status, FBKApiBsaeMethod baseMethod);

    /**
     * 该回调是在蓝牙连接状态下调用
     * 蓝牙连接的状态log信息
     * logString  蓝牙的连接状态
     * baseMethod FBKApiBsaeMethod
     */
    void bleConnectStatusLog(String logString, FBKApiBsaeMethod baseMethod);

    /**
     * 该回调是在蓝牙连接状态接收命令下调用
     * 蓝牙连接的错误信息
     * errorString  蓝牙连接的错误信息
     * baseMethod FBKApiBsaeMethod
     */
    void bleConnectError(String errorString, FBKApiBsaeMethod baseMethod);

    /**
     * 该回调会持续调用
     * 作用是让当前设备与外部发送命令是否有交互，用于调试部分设备交互异常，外设根本没有收到命令等问题
     * infoString  写数据后读取到外设的返回信息
     * baseMethod FBKApiBsaeMethod
     */
    void bleConnectInfo(String infoString, FBKApiBsaeMethod baseMethod);

    /**
     * 蓝牙电量的读取
     * 0x00~0x64(0~100)
     */
    void batteryPower(int power, FBKApiBsaeMethod baseMethod);


    /**
     * 软件版本
     * version 版本信息
     * BaseMethod baseMethod
     */
    void softwareVersion(String version, FBKApiBsaeMethod baseMethod);

    /**
     * 硬件版本
     * version 版本信息
     * BaseMethod baseMethod
     */
    void hardwareVersion(String version, FBKApiBsaeMethod baseMethod);

    /**
     * 固件版本
     * version 版本信息
     * BaseMethod baseMethod
     */
    void firmwareVersion(String version, FBKApiBsaeMethod baseMethod);

    /**
     * 协议版本
     * version 版本信息
     * BaseMethod baseMethod
     */
    void protocolVersion(String version, FBKApiBsaeMethod baseMethod);

    /**
     * 系统数据
     * systemData 系统数据
     * baseMethod FBKApiBsaeMethod
     */
    void deviceSystemData(byte[] systemData, FBKApiBsaeMethod baseMethod);

    /**
     * 模块型号
     * modelString 模块型号
     * baseMethod FBKApiBsaeMethod
     */
    void deviceModelString(String modelString, FBKApiBsaeMethod baseMethod);

    /**
     * 序列号
     * serialNum 序列号
     * baseMethod FBKApiBsaeMethod
     */
    void deviceSerialNumber(String serialNum, FBKApiBsaeMethod baseMethod);

    /**
     * 生产厂商
     * manName 生产厂商
     * baseMethod FBKApiBsaeMethod
     */
    void deviceManufacturerName(String manName, FBKApiBsaeMethod baseMethod);

    /**
     * 私定义版本号
     * privateVersion 包含firmwareVersion，hardwareVersion以及softwareVersion
     * baseMethod FBKApiBsaeMethod
     */
    void privateVersion(Map<String,String> privateVersion, FBKApiBsaeMethod baseMethod);

    /**
     * 私定义MAC
     * privateMac 包含macString以及OTAMacString
     * baseMethod FBKApiBsaeMethod
     */
    void privateMacAddress(Map<String, String> privateMac, FBKApiBsaeMethod baseMethod);

    /**
     * 全量读取到的设备信息
     * deviceBaseInfo 包含 电量 版本号 MAC地址 模块型号 序列号
     * baseMethod FBKApiBsaeMethod
     */
    void deviceBaseInfo(FBKBleBaseInfo deviceBaseInfo, FBKApiBsaeMethod baseMethod);
}
