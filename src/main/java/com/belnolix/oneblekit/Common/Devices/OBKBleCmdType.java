/*
 * Command kind used when looking up a characteristic in OBKBleUuidUtil.
 */
package com.belnolix.oneblekit.Common.Devices;

public enum OBKBleCmdType {
    BleCmdTypeGet
}
