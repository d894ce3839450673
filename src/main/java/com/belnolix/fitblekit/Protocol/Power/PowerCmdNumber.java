package com.belnolix.fitblekit.Protocol.Power;

/**
 * The declaration order is the ordinal that receiveApiCmd indexes, so reordering these changes
 * which command runs.
 */
public enum PowerCmdNumber {
    // 校准 传参：null
    PowerCalibration ,

    // 是否加密 传参：boolean true加密 false不加密
    PowerEncryption,

    // 获取校准数据  传参：null
    GetCalibrationData,

    // 设置曲柄长度 传参：int
    SetCrankLength,

    // 获取曲柄长度 传参：null
    GetCrankLength,

    // 清除功率历史数据 传参：null
    ClearPowerModel,
}
