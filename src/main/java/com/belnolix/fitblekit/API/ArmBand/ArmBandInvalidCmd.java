/*
 * Names the commands an arm band may reject; FBKApiArmBand maps each raw rejected-command code
 * onto one value, using InvalidCmdUnknow for unrecognised codes.
 */
package com.belnolix.fitblekit.API.ArmBand;

/*
    无效指令
 */
public enum ArmBandInvalidCmd
{
    InvalidCmdUnknow,       // 未知的无效指令

    InvalidCmdGetAge,       // 获取年龄
    InvalidCmdSetAge,       // 设置年龄
    InvalidCmdSetShock,     // 设置震动强度
    InvalidCmdGetShock,     // 获取震动强度
    InvalidCmdCloseShock,   // 关闭震动

    InvalidCmdSetMaxHr,
    InvalidCmdGetMaxHR,

    InvalidCmdSetLightSwitch,
    InvalidCmdGetLightSwitch,
    InvalidCmdGetSetting,
}
