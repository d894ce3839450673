package com.belnolix.fitblekit.API.ECG;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;

import java.util.List;

/**
 * Callbacks for the ECG API.
 */
public interface FBKApiECGCallBack extends FBKApiBsaeCallBack {

    /**
     * 实时波形数据
     *
     * @param dataArray ECG波形
     */
    void realTimeECG(List<String> dataArray, int sortNo, FBKApiECG apiECG);

    /**
     * 测试ECG波形，查看波形，是否有噪声，或者直线
     *
     * @param dataArray 查看ECG的波形
     */
    void testECG(boolean isSuccess, List<String> dataArray, FBKApiECG apiECG);

    /**
     * 实时ECG计算的心率
     *
     * @param obj 包含时间戳，RrInterval，heartRate，创建时间。
     */
    void realTimeHR(Object obj, FBKApiECG apiECG);

    /**
     * 心率工程模式的HRV结果
     *
     * @param obj 包含RrInterval，heartRate
     */
    void ECGHrvResultData(boolean isStop, Object obj, FBKApiECG apiECG);


    /**
     * 设置设备颜色结果的回调
     */
    void setColorResult(boolean isSuccess, FBKApiECG apiECG);

    /**
     * 数据流开关的回调
     */
    void ecgSwitchResult(boolean isSuccess, FBKApiECG apiECG);
}
