package com.belnolix.fitblekit.Protocol.KTBBQ.Command;

/**
 * Its ordinal is the cmdNo passed to FBKProtocolKTBBQ.receiveApiCmd, which indexes values()
 * directly. Reordering or inserting entries changes what every caller's number means.
 */
public enum FBKKTBBQCmdEnum {
    /**
     * 获取MAC地址
     */
    GetMacAddress,
    /**
     * 获取版本号
     */
    GetVersion,
    /**
     * 进入ota模式
     */
    EnterOTAMode,
    /**
     * 设置预警最大温度
     */
    SetBBQTemperature,
    /**
     * 设置终端时间
     */
    SetBBQTime,
    /**
     * 设置单位
     */
    SetBBQUnits,
    /**
     * 读取单位
     */
    GetBBQUnits,
    /**
     * 读取预警最大值
     */
    GetBBQTemperature,
    /**
     * 删除温度值
     */
    DeleteTemperature,
    /**
     * 准备预警
     */
    ReadyAlarm,
    /**
     * 设置报警时间
     */
    SetAlarmTime,
    /**
     * 删除报警时间
     */
    DeleteAlarmTime,
    /**
     * 获取报警时间
     */
    GetAlarmTime,
    /**
     * 获取时间
     */
    GetChannelTime,
}
