/*
 * Command kinds that receiveApiCmd looks up by ordinal, so declaration order fixes each command's
 * number.
 */
package com.belnolix.oneblekit.CycTrainer.Cmd;

public enum OBKCycTrainerCmdType {
    OBKCycTrainerCmdSetGearRatio,//设置挡位
    OBKCycTrainerCmdGetGearRatio,//获取当前挡位、支持最大挡位

    OBKCycTrainerCmdSetPairing,//设置配对信息
    OBKCycTrainerCmdGetPairing,//获取配对信息
}
