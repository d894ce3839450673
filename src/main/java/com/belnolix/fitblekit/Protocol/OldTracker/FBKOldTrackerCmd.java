package com.belnolix.fitblekit.Protocol.OldTracker;

/**
 * 旧设备命令枚举类型
 * 
 */

public enum FBKOldTrackerCmd {
	
	/** 更新设备的用户信息 */
	OldTrackerCmdSetUserInfo,
	/** 更新设备的睡眠信息 */
	OldTrackerCmdSetSleepInfo,
	/** 更新设备自行车的轮径(单位：米) */
	OldTrackerCmdSetBikeInfo,
	/** 获取数据总数（心跳，运动，睡眠） */
	OldTrackerCmdGetTotalRecord,
	/** 重命名设备名 */
	OldTrackerCmdResetName,
	
	/** 设置震动 */
	OTrackerCmdSetShock,
	/** 获取震动值 */
	OTrackerCmdGetShock,
	/** 关闭震动 */
	OTrackerCmdCloseShock,
	/** 设置最大步数间隔 */
	OTrackerCmdMaxInterval,
	/** 开灯关灯 */
	OTrackerCmdLightSwitch,
	/** 能量环 */
	OTrackerCmdColorShock,
	/** 彩灯步数间隔 */
	OTrackerCmdColorInterval,
	/** 清除记录 */
	OTrackerCmdClearRecord,
}
