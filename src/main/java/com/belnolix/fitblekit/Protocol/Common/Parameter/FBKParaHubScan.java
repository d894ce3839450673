/*
 * Plain holder for a hub scan filter: a name, a UUID as hex text and an RSSI value, all stored
 * without checks.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * Scan filter of the hub.
 */
public class FBKParaHubScan {
    // 名称
    private String scanName;
    // UUID 十六进制字符串
    private String scanUuid;
    // 信号强度
    private int scanRssi;

    public String getScanName() {
        return scanName;
    }

    public void setScanName(String scanName) {
        this.scanName = scanName;
    }

    public String getScanUuid() {
        return scanUuid;
    }

    public void setScanUuid(String scanUuid) {
        this.scanUuid = scanUuid;
    }

    /**
     * Defaults to 0 when never set; no sign or range is enforced here.
     */
    public int getScanRssi() {
        return scanRssi;
    }

    public void setScanRssi(int scanRssi) {
        this.scanRssi = scanRssi;
    }
}
