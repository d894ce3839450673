/*
 * Plain holder for one hub socket entry. The number, protocol and client/server fields are raw
 * ints with no enum or range check, and the address and port are kept as strings.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * One socket of the hub.
 */
public class FBKParaHubSocket {
    // socket 编号
    private int socketNo;
    // 协议
    private int socketProtocol;
    // 客户端/服务端
    private int socketCs;
    private String socketIp;
    /**
     * The port is kept as text, so a non-numeric value is stored as given; this class does not
     * parse it.
     */
    private String socketPort;

    public int getSocketNo() {
        return socketNo;
    }

    public void setSocketNo(int socketNo) {
        this.socketNo = socketNo;
    }

    public int getSocketProtocol() {
        return socketProtocol;
    }

    public void setSocketProtocol(int socketProtocol) {
        this.socketProtocol = socketProtocol;
    }

    public int getSocketCs() {
        return socketCs;
    }

    public void setSocketCs(int socketCs) {
        this.socketCs = socketCs;
    }

    public String getSocketIp() {
        return socketIp;
    }

    public void setSocketIp(String socketIp) {
        this.socketIp = socketIp;
    }

    public String getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(String socketPort) {
        this.socketPort = socketPort;
    }
}
