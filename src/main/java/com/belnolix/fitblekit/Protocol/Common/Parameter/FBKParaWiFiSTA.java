/*
 * Plain holder for Wi-Fi station settings. encryption and algorithm are raw int codes that this
 * class does not interpret.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * Station settings of the hub Wi-Fi.
 */
public class FBKParaWiFiSTA {
    private String ssid;
    /**
     * Both the ssid and the password are stored as given; nothing here checks length or character
     * set.
     */
    private String password;
    // 加密方式
    private int encryption;
    // 加密算法
    private int algorithm;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getEncryption() {
        return encryption;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }
}
