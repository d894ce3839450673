/*
 * Plain holder for hub IPv4 settings. ipType and dnsType are int switches whose meaning the field
 * comments give, and nothing checks that only 0 or 1 is stored.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * IPv4 settings of the hub; addresses are dotted strings.
 */
public class FBKParaIPV4Info {
    // 0 动态 1 静态
    private int ipType;
    // 0 自动 1 手动
    private int dnsType;
    /**
     * Primary DNS; spareDns below holds the second server. Both are stored whatever dnsType says.
     */
    private String dnsString;
    private String spareDns;
    /**
     * ipString, mask and gateway are kept as given even when ipType is 0.
     */
    private String ipString;
    private String mask;
    private String gateway;

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public int getDnsType() {
        return dnsType;
    }

    public void setDnsType(int dnsType) {
        this.dnsType = dnsType;
    }

    public String getDnsString() {
        return dnsString;
    }

    public void setDnsString(String dnsString) {
        this.dnsString = dnsString;
    }

    public String getSpareDns() {
        return spareDns;
    }

    public void setSpareDns(String spareDns) {
        this.spareDns = spareDns;
    }

    public String getIpString() {
        return ipString;
    }

    public void setIpString(String ipString) {
        this.ipString = ipString;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
}
