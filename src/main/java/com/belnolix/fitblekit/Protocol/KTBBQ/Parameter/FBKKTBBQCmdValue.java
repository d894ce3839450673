package com.belnolix.fitblekit.Protocol.KTBBQ.Parameter;

/**
 * Argument of a KTBBQ command: channel, value and its status flag.
 */
public class FBKKTBBQCmdValue {
    // 通道
    private int channelId;
    // 数值
    private double value;
    // 1 最高温，0 最低温（其他指令为 0）
    private int valueStatus;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getValueStatus() {
        return valueStatus;
    }

    public void setValueStatus(int valueStatus) {
        this.valueStatus = valueStatus;
    }
}
