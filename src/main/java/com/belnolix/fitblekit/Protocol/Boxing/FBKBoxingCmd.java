/*
 * Lists four boxing commands: set time, read the running total, and configure axis zones and axis
 * switches.
 */
package com.belnolix.fitblekit.Protocol.Boxing;

public enum FBKBoxingCmd {

    /**
     * 设置外设时间
     */
    BoxingCmdSetTime,
    /**
     * 获取当前累计数据
     */
    BoxingCmdGetTotalRecord,
    /**
     * 设置指定坐标轴的 拳击的力度区间配置
     */
    BoxingCmdSetAxisZone,
    /**
     * 设置拳击的各个坐标轴数据的开关使用情况
     */
    BoxingCmdSetAxisSwitch,
}
