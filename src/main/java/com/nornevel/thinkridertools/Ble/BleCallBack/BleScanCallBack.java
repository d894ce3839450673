/*
 * Contract a scan client implements to receive matching devices as they are found, error statuses,
 * and notice that a timed scan has ended.
 */
package com.nornevel.thinkridertools.Ble.BleCallBack;

import com.nornevel.thinkridertools.Ble.BleDevice;
import com.nornevel.thinkridertools.Ble.BleEnum.BleErrorStatus;

import java.util.List;

public interface BleScanCallBack {
    /***
     * 返回扫描到的设备
     * @param devArray  扫描到的设备
     */
    void bleScanResult(List<BleDevice> devArray);

    /***
     * 扫描错误返回
     * @param errStatus  错误事件
     */
    void bleScanError(BleErrorStatus errStatus);


    /***
     * 扫描时长结束返回
     */
    void bleScanCompleted();

}
