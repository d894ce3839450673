package com.belnolix.fitblekit.Tools.ECGAnalyze;

import java.util.List;
import java.util.Map;

public interface FBKECGAnalyzeCallback {

    /**
     * 实时心电数据回调
     * @param ecgMap            解析后的心电数据，校验失败时为null
     *                          ECG: List<String>   原始心电数据
     *                          sortNo: int         心电数据顺序码
     * @param rawByteData       接收原始value数据
     * @param analyze           心电解析对象
     */
    void realTimeEcg(Map<String, Object> ecgMap, byte[] rawByteData, FBKECGAnalyze analyze);

    /**
     * 实时心跳回调
     * @param ecgHeartHRMap     解析心跳数据
     *                          heartRate: string   每分钟心跳频率
     *                          timeStamps: string  回调时的时间戳，单位s
     *                          createTime: string  回调时的日期
     * @param analyze           心电解析对象
     */
    void realTimeHR(Map<String, Object> ecgHeartHRMap, FBKECGAnalyze analyze);

    /**
     * 滤波结果回调
     * @param ecgRawList        滤波前数据
     * @param ecgFilterList     滤波结果值
     * @param analyze           心电解析对象
     */
    void ecgFilterResult(List<String> ecgRawList, List<String> ecgFilterList, FBKECGAnalyze analyze);
}
