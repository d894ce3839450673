package com.belnolix.fitblekit.Protocol.ThinkRider;

/**
 * One Wi-Fi network as the trainer reports it in a scan (D9 13) or as the connected hotspot
 * (D9 15). setWifiToDevice sends it back with the password filled in.
 */
public class PYTRiderWifiInfo {
    // 扫描序号
    public int wifiSort;

    // 验证类型
    public int wifiAuth;

    // 加密类型
    public int wifiEncry;

    // 信号强度
    public int wifiRssi;

    // 连接状态
    public int wifiConnectStatus;

    // wifi名称
    public String wifiName;

    public String wifiBssid;

    public String wifiAuthString;

    public String wifiEncryString;

    // wifi密码
    public String wifiPassword;
}
