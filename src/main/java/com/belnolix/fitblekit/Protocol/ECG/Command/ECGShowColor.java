/*
 * Indicator colours; FBKECGCmd sends each constant's ordinal plus one as the colour byte.
 */
package com.belnolix.fitblekit.Protocol.ECG.Command;

public enum ECGShowColor
{
    ShowRedColor,           ///< 指示灯显示红色
    ShowGreenColor,         ///< 指示灯显示绿色
    ShowBlueColor,          ///< 指示灯显示蓝色
}
