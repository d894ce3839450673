package com.belnolix.fitblekit.Protocol.Fight.Protocol;

/**Fight real-time data information set*/
public class FBKFightInfo {
    /**
     * Holds the fields decoded from one 0xB2 upload frame; -1 means the field was not filled.
     */
    private int protocolVersion = -1;//Fight Protocol version
    /**
     * Decoded from two big-endian bytes, so its range is 0..65535.
     */
    private int fightNumbers = -1;//Total number of ammo
    private int fightFrequency = -1;//Number of ammunition each second (effective ammunition frequency)
    private int strengthIndex = -1;//Index of ammunition strength value
    /**
     * True only when the battery byte equals exactly 1.
     */
    private boolean isEnoughBattery = false;//Is the battery power sufficient

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getFightNumbers() {
        return fightNumbers;
    }

    public void setFightNumbers(int fightNumbers) {
        this.fightNumbers = fightNumbers;
    }

    public int getFightFrequency() {
        return fightFrequency;
    }

    public void setFightFrequency(int fightFrequency) {
        this.fightFrequency = fightFrequency;
    }

    public int getStrengthIndex() {
        return strengthIndex;
    }

    public void setStrengthIndex(int strengthIndex) {
        this.strengthIndex = strengthIndex;
    }

    public boolean isEnoughBattery() {
        return isEnoughBattery;
    }

    public void setEnoughBattery(boolean enoughBattery) {
        isEnoughBattery = enoughBattery;
    }
}
