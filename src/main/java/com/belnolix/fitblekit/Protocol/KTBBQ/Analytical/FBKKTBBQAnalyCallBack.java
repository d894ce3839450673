package com.belnolix.fitblekit.Protocol.KTBBQ.Analytical;

/**
 * Receives each parsed notification. The type of object depends on the enum: a Map for
 * BBQRealData, BBQDeviceMac and BBQDeviceVersion, and an FBKKTBBQResultValue for the rest.
 */
public interface FBKKTBBQAnalyCallBack {

    /**
     * ktBBQ解析后数据
     *
     * @param object              解析的结果
     * @param ktBBQResultEnum      解析后枚举
     * @param ktBBQAnalytical     KTBBQAnalytical
     */
    void KTBBQAnalyticalData(Object object, FBKKTBBQResultEnum ktBBQResultEnum,FBKKTBBQAnalytical ktBBQAnalytical);
}
