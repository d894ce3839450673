/*
 * Error kinds reported to the scan and connect callbacks.
 */
package com.nornevel.thinkridertools.Ble.BleEnum;

public enum BleErrorStatus {
    // 错误状态说明：
    BleErrorClosed,            // 蓝牙关闭状态

    BleErrorScanDuration,      // 扫描超时
}
