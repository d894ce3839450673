/*
 * Plain holder for sleep times as hour and minute pairs. There is a weekday start and end but only
 * a weekend end, so no separate weekend bedtime can be given.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * Sleep window on weekdays and the weekend wake-up time.
 */
public class FBKParaSleep {
    // 平时入睡
    private int normalStartHour;
    /**
     * Bedtime split into hour and minute, so 23:15 is 23 and 15. An end that falls earlier in the
     * day than the start, as when sleep crosses midnight, is stored without complaint.
     */
    private int normalStartMinute;
    // 平时起床
    private int normalEndHour;
    private int normalEndMinute;
    // 周末起床
    private int weekendEndHour;
    /**
     * Weekend wake-up minute, read together with weekendEndHour.
     */
    private int weekendEndMinute;

    public int getNormalStartHour() {
        return normalStartHour;
    }

    public void setNormalStartHour(int normalStartHour) {
        this.normalStartHour = normalStartHour;
    }

    public int getNormalStartMinute() {
        return normalStartMinute;
    }

    public void setNormalStartMinute(int normalStartMinute) {
        this.normalStartMinute = normalStartMinute;
    }

    public int getNormalEndHour() {
        return normalEndHour;
    }

    public void setNormalEndHour(int normalEndHour) {
        this.normalEndHour = normalEndHour;
    }

    public int getNormalEndMinute() {
        return normalEndMinute;
    }

    public void setNormalEndMinute(int normalEndMinute) {
        this.normalEndMinute = normalEndMinute;
    }

    public int getWeekendEndHour() {
        return weekendEndHour;
    }

    public void setWeekendEndHour(int weekendEndHour) {
        this.weekendEndHour = weekendEndHour;
    }

    public int getWeekendEndMinute() {
        return weekendEndMinute;
    }

    public void setWeekendEndMinute(int weekendEndMinute) {
        this.weekendEndMinute = weekendEndMinute;
    }
}
