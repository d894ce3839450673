/*
 * One-method channel through which the parser hands each decoded result onward.
 */
package com.belnolix.fitblekit.Protocol.Common.Analytical;

/**
 * 解析结果回调：FBKAnalytical 把设备返回的每条结果交给协议栈
 */
public interface FBKAnalyticalCallBack {

    void bleAnalyticalData(Object resultData, FBKResultType resultType, FBKAnalytical analytical);
}
