package com.belnolix.fitblekit.API.BleFunction;

/**
 * The device category reported by FBKBleFunction, derived from the notify characteristics found
 * after connecting.
 */
public enum BleFunctionType {
    //老手环
    FunctionTypeOld,
    //新手环
    FunctionTypeNew,
    //心电
    FunctionTypeECG,
    //其他蓝牙
    FunctionTypeOther;
}
