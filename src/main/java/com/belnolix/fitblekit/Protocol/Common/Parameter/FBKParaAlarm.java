/*
 * Plain alarm description with no validation. alarmTime and repeatTime are strings, so this class
 * accepts any format for them.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

import java.util.List;

/**
 * One alarm for FBKCommandList.setAlarmInfo.
 */
public class FBKParaAlarm {
    // 闹钟编号
    private int alarmId;
    // 闹钟名称
    private String alarmName;
    // 闹钟时间 yyyy-MM-dd HH:mm:ss
    private String alarmTime;
    // 重复的星期，数字字符串
    private List<String> repeatTime;
    // 开关
    private boolean switchStatus;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * Returns the stored list object itself, so a caller's changes alter this alarm.
     */
    public List<String> getRepeatTime() {
        return repeatTime;
    }

    /**
     * Keeps the caller's list object, not a copy.
     */
    public void setRepeatTime(List<String> repeatTime) {
        this.repeatTime = repeatTime;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }
}
