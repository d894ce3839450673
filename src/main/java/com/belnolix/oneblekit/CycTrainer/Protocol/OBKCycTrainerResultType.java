/*
 * Result kinds whose ordinals receiveBleData passes to analyticalBleData, so declaration order
 * fixes each result's number.
 */
package com.belnolix.oneblekit.CycTrainer.Protocol;

public enum OBKCycTrainerResultType {
    OBKCycTrainerResultSetGearRatio,//设置挡位结果
    OBKCycTrainerResultGetGearRatio,//获取挡位

    OBKCycTrainerResultSetPairing,//设置配对信息结果
    OBKCycTrainerResultGetPairing,//获取配对信息
}
