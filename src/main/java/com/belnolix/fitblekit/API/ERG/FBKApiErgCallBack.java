/*
 * Declares the ERG-specific listener methods that FBKApiErg calls, on top of the base connection
 * callbacks. Each one matches one result type, with success codes already turned into booleans,
 * info into string maps and rejected commands into FBKErgCmdId values.
 */
package com.belnolix.fitblekit.API.ERG;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;
import com.belnolix.fitblekit.Protocol.ERG.FBKErgCmdId;

import java.util.Map;

public interface FBKApiErgCallBack extends FBKApiBsaeCallBack {

    // 实时数据
    void realTimeErg(Object object, FBKApiErg fbkApiErg);

    // 调零结果
    void enterZeroResult(boolean enterResult, FBKApiErg fbkApiErg);

    // 调零信息
    void zeroInfo(Map<String, String> infoMap, FBKApiErg fbkApiErg);

    // 进入定标结果
    void enterCalibrationResult(boolean calibrationResult, FBKApiErg fbkApiErg);

    // 定标信息
    void calibrationInfo(Map<String, String> infoMap, FBKApiErg fbkApiErg);

    // 设置采样频率结果
    void setFrequencyResult(boolean setResult, FBKApiErg fbkApiErg);

    // 采样频率
    void samplingFrequency(int sampling, FBKApiErg fbkApiErg);

    // 无效的指令
    void invalidCmd(FBKErgCmdId invalidCmd, FBKApiErg fbkApiErg);

}
