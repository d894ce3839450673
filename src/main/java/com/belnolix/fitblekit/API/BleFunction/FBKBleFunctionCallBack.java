/*
 * Listener contract that adds one result: the device capabilities reported after characteristic
 * probing.
 */
package com.belnolix.fitblekit.API.BleFunction;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;

/**
 * 文件功能：设备信息代理
 */
public interface FBKBleFunctionCallBack extends FBKApiBsaeCallBack {
    void deviceFunction(FBKFunction function, FBKBleFunction bleFunction);

}
