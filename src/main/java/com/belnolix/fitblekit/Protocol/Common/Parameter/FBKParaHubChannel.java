/*
 * Holds the current channel, the total channel count and a switching time as plain ints, through
 * getters and setters that store any value, including zero or negative, without checking one value
 * against another.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

public class FBKParaHubChannel {
    /**
     * 当前通道
     */
    private int nowChannel;
    /**
     * 总的通道
     */
    private int totalChannel;
    /**
     * 切换通道的时间
     */
    private int seconds;

    public int getNowChannel() {
        return nowChannel;
    }

    public void setNowChannel(int nowChannel) {
        this.nowChannel = nowChannel;
    }

    public int getTotalChannel() {
        return totalChannel;
    }

    public void setTotalChannel(int totalChannel) {
        this.totalChannel = totalChannel;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
