package com.belnolix.fitblekit.API.ThinkRider;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;

import java.util.List;
import java.util.Map;

/**
 * Every method receives the api instance that raised it, so one listener can serve several
 * devices.
 */
public interface PYTRiderApiCallBack extends FBKApiBsaeCallBack {


    /**
     * racemic 开始/结束回调
     * @param   api 上下文api
     */
    public void racemicStatus(boolean isStart, Map<String, Object> resultData, PYTRiderApi api);

    /**
     * 速度回调数据
     * @param   api 上下文api
     */
    public void speedData(Map<String, Object> resultData, PYTRiderApi api);

    /**
     * k值回调数据
     * @param   api 上下文api
     */
    public void kValue(Map<String, Object> resultData, PYTRiderApi api);

    /**
     * erg开关回调数据
     * @param   api 上下文api
     */
    public void getErgSwitch(boolean isOn, PYTRiderApi api);

    /**
     * erg开关回调数据
     * @param   api 上下文api
     */
    public void setErgSwitch(boolean isSuccess, PYTRiderApi api);

    /**
     * power smoothing 回调数据
     * @param   api 上下文api
     */
    public void getPowerSmoothing(boolean isOn, PYTRiderApi api);

    /**
     * power smoothing 回调数据
     * @param   api 上下文api
     */
    public void setPowerSmoothing(boolean isSuccess, PYTRiderApi api);

    /**
     * power value 回调数据
     * @param   api 上下文api
     */
    public void getPowerValue(int value, PYTRiderApi api);

    /**
     * power value 回调数据
     * @param   api 上下文api
     */
    public void setPowerValue(boolean isSuccess, PYTRiderApi api);

    /**
     * activate time 回调数据
     * @param   api 上下文api
     */
    public void getActivateTime(PYTRiderActivateInfo info, PYTRiderApi api);

    /**
     * activate time 回调数据
     * @param   api 上下文api
     */
    public void setActivateTime(boolean isSuccess, PYTRiderApi api);

    /**
     * weight value 回调数据
     * @param   api 上下文api
     */
    public void getWeightValue(int value, PYTRiderApi api);

    /**
     * weight value 回调数据
     * @param   api 上下文api
     */
    public void setWeightValue(boolean isSuccess, PYTRiderApi api);

    /**
     * bike type 回调数据
     * @param   api 上下文api
     */
    public void getBikeType(int value, PYTRiderApi api);

    /**
     * bike type 回调数据
     * @param   api 上下文api
     */
    public void setBikeType(boolean isSuccess, PYTRiderApi api);

    /**
     * wifi 开关回调数据
     * @param   api 上下文api
     */
    public void getWifiSwitch(boolean isOpen, PYTRiderApi api);

    /**
     * wifi 开关回调数据
     * @param   api 上下文api
     */
    public void setWifiSwitch(boolean isSuccess, PYTRiderApi api);

    /**
     * 开始扫描wifi结果
     * @param   api 上下文api
     */
    public void scanWifi(boolean isSuccess, PYTRiderApi api);

    /**
     * 扫描到的wifi列表
     * @param   api 上下文api
     */
    public void scanWifiList(List<PYTRiderWifiInfo> listData, PYTRiderApi api);

    /**
     * wifi扫描结束
     * @param   api 上下文api
     */
    public void scanWifiOver(boolean isSuccess, PYTRiderApi api);

    /**
     * 设置wifi信息结果
     * @param   api 上下文api
     */
    public void setWifiInfo(boolean isSuccess, PYTRiderApi api);

    /**
     * 设备当前的wifi连接信息
     * @param   api 上下文api
     */
    public void getWifiInfo(PYTRiderWifiInfo info, PYTRiderApi api);

    /**
     * 设备重置结果
     * @param   api 上下文api
     */
    public void resetStatus(boolean isSuccess, PYTRiderApi api);

    /**
     * 设备mtu回调
     * @param   api 上下文api
     */
    public void MTUValue(int size, PYTRiderApi api);

    /**
     * 设备的固件信息
     * @param   api 上下文api
     */
    public void versionInfo(Map<String, Object> resultData, PYTRiderApi api);

    /**
     * 设备的ota模式
     * @param   api 上下文api
     */
    public void otaMode(boolean isSuccess, PYTRiderApi api);

    /**
     * 设备的文件发送进度
     * @param   api 上下文api
     */
    public void otaProgress(int progress, PYTRiderApi api);

    /**
     * 设备的文件发送结果
     * @param   api 上下文api
     */
    public void otaResult(boolean isSuccess, PYTRiderApi api);

}
