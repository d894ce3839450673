/*
 * Interface through which the old tracker's parser hands each decoded result to its listener.
 */
package com.belnolix.fitblekit.Protocol.OldTracker.Analytical;

import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

/**
 * 老版本手环解析结果回调，keyNumber 为该数据包的功能号
 */
public interface FBKOldAnalyticalCallBack {

    /**
     * Also passes the FBKOldAnalytical instance that produced the result, so the listener knows
     * its source.
     */
    void bleAnalyticalResult(Object resultData, int keyNumber, FBKResultType resultType, FBKOldAnalytical oldAnalytical);
}
