/*
 * Callback contract for one KTBBQ device. Every method reports one result together with the
 * FBKApiKTBBQ that produced it, so one listener can serve several devices and tell them apart.
 */
package com.belnolix.fitblekit.API.KTBBQ;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;

/**
 * KTBBQ results on top of the shared callbacks. isMax tells the high from the low limit.
 */
public interface FBKApiKTBBQCallBack extends FBKApiBsaeCallBack {

    /***** 实时温度数据 ******/
    void realTimeData(Object data, FBKApiKTBBQ apiKTBBQ);

    /***** 设备MAC地址 ******/
    void deviceMacAddress(Object data, FBKApiKTBBQ apiKTBBQ);

    /***** 设备版本号 ******/
    void deviceVersion(Object data, FBKApiKTBBQ apiKTBBQ);

    /***** 设置高低温结果 ******/
    void setTemperatureResult(boolean status, int channelId, boolean isMax, FBKApiKTBBQ apiKTBBQ);

    /***** 读取高低温 ******/
    void getTemperatureResult(int value, int channelId, boolean isMax, FBKApiKTBBQ apiKTBBQ);

    /***** 删除高低温结果 ******/
    void deleteTemperatureResult(boolean status, int channelId, boolean isMax, FBKApiKTBBQ apiKTBBQ);

    /***** 设置定时结果 ******/
    void setTimeResult(boolean status, int channelId, FBKApiKTBBQ apiKTBBQ);

    /***** 设置单位结果 ******/
    void setUnitResult(boolean status, int channelId, FBKApiKTBBQ apiKTBBQ);

    /***** 读取单位 ******/
    void getUnitResult(FBKKTBBQUnits units, int channelId, FBKApiKTBBQ apiKTBBQ);

    /***** 闹钟 ******/
    void readyAlarmResult(boolean status, FBKApiKTBBQ apiKTBBQ);

    /**
     * Unlike the temperature, time and unit results, the alarm results carry no channelId, so
     * alarms are reported for the whole device.
     */
    void setAlarmResult(boolean status, FBKApiKTBBQ apiKTBBQ);

    void deleteAlarmResult(boolean status, FBKApiKTBBQ apiKTBBQ);

    /**
     * The only alarm callback that returns data: besides status it passes alarmNoZero and an int
     * value, and reading them is left to the implementer.
     */
    void getAlarmResult(boolean status, boolean alarmNoZero, int value, FBKApiKTBBQ apiKTBBQ);
}
