/*
 * Plain holder for a reminder schedule: four times, each as a separate hour and minute int, plus
 * an interval. Nothing checks ranges or that a start comes before its end, so for example an
 * amStartHour of 25 is stored as is.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * Sit or drink-water reminder: switch, morning and afternoon windows and the interval.
 */
public class FBKParaSitWater {
    // 开关
    private boolean switchStatus;
    // 上午开始
    private int amStartHour;
    /**
     * Pairs with amStartHour, so 9:30 is hour 9 and minute 30; this class never combines the two.
     */
    private int amStartMinute;
    // 上午结束
    private int amEndHour;
    /**
     * The morning end is held apart from the afternoon start, so a gap or an overlap between the
     * two windows is stored unchanged.
     */
    private int amEndMinute;
    // 下午开始
    private int pmStartHour;
    /**
     * Afternoon times use the same hour and minute split as the morning ones; there is no am/pm
     * flag, so the hour value alone places the time.
     */
    private int pmStartMinute;
    // 下午结束
    private int pmEndHour;
    private int pmEndMinute;
    // 提醒间隔（分钟）
    private int intervalMinute;

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getAmStartHour() {
        return amStartHour;
    }

    public void setAmStartHour(int amStartHour) {
        this.amStartHour = amStartHour;
    }

    public int getAmStartMinute() {
        return amStartMinute;
    }

    public void setAmStartMinute(int amStartMinute) {
        this.amStartMinute = amStartMinute;
    }

    public int getAmEndHour() {
        return amEndHour;
    }

    public void setAmEndHour(int amEndHour) {
        this.amEndHour = amEndHour;
    }

    public int getAmEndMinute() {
        return amEndMinute;
    }

    public void setAmEndMinute(int amEndMinute) {
        this.amEndMinute = amEndMinute;
    }

    public int getPmStartHour() {
        return pmStartHour;
    }

    public void setPmStartHour(int pmStartHour) {
        this.pmStartHour = pmStartHour;
    }

    public int getPmStartMinute() {
        return pmStartMinute;
    }

    public void setPmStartMinute(int pmStartMinute) {
        this.pmStartMinute = pmStartMinute;
    }

    public int getPmEndHour() {
        return pmEndHour;
    }

    public void setPmEndHour(int pmEndHour) {
        this.pmEndHour = pmEndHour;
    }

    public int getPmEndMinute() {
        return pmEndMinute;
    }

    public void setPmEndMinute(int pmEndMinute) {
        this.pmEndMinute = pmEndMinute;
    }

    public int getIntervalMinute() {
        return intervalMinute;
    }

    /**
     * Minutes with no lower bound; 0 or a negative value is stored unchanged.
     */
    public void setIntervalMinute(int intervalMinute) {
        this.intervalMinute = intervalMinute;
    }
}
