/*
 * Names the kinds of command that can be sent to a device.
 */
package com.nornevel.thinkridertools.Ble.BleEnum;

public enum BleCmdType {
    BleCmdOta,              // OTA升级
    BleCmdRacemic,
    BleCmdVersion,          // 获取版本

}
