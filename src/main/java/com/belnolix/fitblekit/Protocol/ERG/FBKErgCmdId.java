/*
 * App command ids for the ergometer; FBKProtocolErg indexes values() by the given int, so
 * reordering changes which frame each number sends.
 */
package com.belnolix.fitblekit.Protocol.ERG;

public enum FBKErgCmdId
{
    ErgometerEnterZero,                 ///< 动力车：进入调零；无参数
    ErgometerZeroInfo,                  ///< 动力车：获取零位信息；无参数
    ErgometerEnterCalibration,          ///< 动力车：进入校准模式；无参数
    ErgometerCalibrationInfo,           ///< 动力车：获取校准信息；无参数
    ErgometerSetFrequency,              ///< 动力车：设置采样频率；参数为采样频率（Integer）
    ErgometerGetFrequency,              ///< 动力车：获取采样频率；无参数
}
