/*
 * Receives what FBKApiFight decodes: live fight data as FBKFightInfo and success flags for DFU
 * entry, power-off and sandbag setup, along with the base connection events.
 */
package com.belnolix.fitblekit.API.Fight;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;
import com.belnolix.fitblekit.Protocol.Fight.Protocol.FBKFightInfo;

public interface FBKApiFightCallBack extends FBKApiBsaeCallBack {

    /***** 实时搏击数据   */
    void realTimeFight(FBKFightInfo result, FBKApiFight fightSDK);

    /***** 进入DFU模式   */
    void enterDfuResult(boolean result, FBKApiFight fightSDK);
    /***** 关机结果   */
    void turnOffDeviceResult(boolean result, FBKApiFight fightSDK);

    /***** 配置沙包结果   */
    void setSandbagResult(boolean result, FBKApiFight fightSDK);
}
