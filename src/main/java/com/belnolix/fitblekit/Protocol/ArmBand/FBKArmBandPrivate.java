/*
 * Holds one heart rate zone as two heart values and a show time, each defaulting to 0.
 * setPrivateFiveZone writes them in the order heartZone1, heartZone2, showTime, and casts each
 * value to one byte.
 */
package com.belnolix.fitblekit.Protocol.ArmBand;

/**
 * 每个段心率
 * 每个心率的秒数
 */
public class FBKArmBandPrivate {

    private int heartZone1 = 0;
    private int heartZone2 = 0;
    private int showTime = 0;

    public int getHeartZone1() {
        return heartZone1;
    }

    public void setHeartZone1(int heartZone1) {
        this.heartZone1 = heartZone1;
    }

    public int getHeartZone2() {
        return heartZone2;
    }

    public void setHeartZone2(int heartZone2) {
        this.heartZone2 = heartZone2;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
