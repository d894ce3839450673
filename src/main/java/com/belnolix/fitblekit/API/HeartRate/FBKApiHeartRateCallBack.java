package com.belnolix.fitblekit.API.HeartRate;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;

/**
 * This interface method will return the BluetoothDevice connection information, and trigger the results data.
 */
public interface FBKApiHeartRateCallBack extends FBKApiBsaeCallBack{

    /***** HRHrv交互数据******/
    void HRHrvResultData(boolean isStop, Object resultObj, FBKApiHeartRate heartRateManager);

    /***** 实时心率数据******/
    void realTimeHeartRate(Object resultObj, FBKApiHeartRate heartRateManager);

    /***** 心率数据存储结果 ******/
    void heartRateRecord(Object resultObject, FBKApiHeartRate heartRateManager);

    /***** 设置震动结果 ******/
    void setHRShockStatus(boolean status, FBKApiHeartRate heartRateManager);

    /***** 获取震动结果 ******/
    void getHRShockStatus(Object object, FBKApiHeartRate heartRateManager);

    /***** 关闭震动 ******/
    void closeHRShockStatus(boolean status, FBKApiHeartRate heartRateManager);

    /***** 设置上限数 ******/
    void setHRMaxIntervalStatus(boolean status, FBKApiHeartRate heartRateManager);

    /***** 设置指示灯开关状态 ******/
    void setHRLightSwitchStatus(boolean status, FBKApiHeartRate heartRateManager);

    /***** 设置炫彩灯震动 ******/
    void setHRColorShockStatus(boolean status, FBKApiHeartRate heartRateManager);

    /***** 设置炫彩灯指示心率区间 ******/
    void setHRColorIntervalStatus(boolean status, FBKApiHeartRate heartRateManager);

    /***** 清空记录 ******/
    void clearHRRecordStatus(boolean status, FBKApiHeartRate heartRateManager);

}
