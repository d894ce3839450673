/*
 * Holds one process-wide PYTRiderApi and relays its device events to a callback the app installs.
 * getInstance creates the holder lazily. The forwarding callback is built once when the holder is
 * constructed and is handed to the API in startTriderApi. Most events are passed straight to
 * m_tRiderAPICallback; OTA, MTU, reset and single version or info events are accepted and dropped.
 * setTRiderCallback must run before startTriderApi, because the forwarders call the app callback
 * with no null check, and an event that arrives while it is null throws a NullPointerException.
 */
package com.nornevel.thinkridertools.NewBle;

import android.content.Context;
import android.util.Log;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Base.FBKBleBaseInfo;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApi;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApiCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;

import java.util.List;
import java.util.Map;

/**
 * 单例模式 初始化 TRiderApi 并获取实例对象
 */
public class TRiderApiSingle {
    /**
     * Log tag, used only when bleConnectInfo logs the connection message.
     */
    private static final String TAG = "TRiderApiSingle";
    /**
     * Marked volatile so that a thread passing the unlocked first check in getInstance sees a
     * fully built instance, not a partly constructed one.
     */
    private static volatile TRiderApiSingle g_apiSingle = null;

    /**
     * Uses double-checked locking: after the first creation, callers return without taking the
     * class lock, and the lock is held only while the instance may still be missing.
     */
    public static TRiderApiSingle getInstance() {
        if (g_apiSingle == null) { // volatile 保证可见性,
            synchronized (TRiderApiSingle.class) {
                if (g_apiSingle == null) { // 确保找不到实例化对象时，才创建对象
                    g_apiSingle = new TRiderApiSingle();
                }
            }
        }
        return  g_apiSingle;
    }

    /**
     * Null until startTriderApi runs. Each later call to startTriderApi replaces it with a new
     * PYTRiderApi and registers receivers again, so callers should hold no old reference.
     */
    public PYTRiderApi apiTRider = null;
    /**
     * Created during field initialization, before the constructor body runs. The same forwarding
     * object is therefore given to every PYTRiderApi that startTriderApi builds.
     */
    protected PYTRiderApiCallBack m_appCallback = initTRiderApiCallBack();
    /**
     * The app-level receiver of forwarded events. It is read at each event, not captured, so
     * whatever object is set at that moment receives the call.
     */
    protected PYTRiderApiCallBack m_tRiderAPICallback = null;

    /**
     * Private so that getInstance is the only way to obtain the holder.
     */
    private TRiderApiSingle() {

    }

    /**
     * Passes the application context rather than the caller's context, so the API holds no
     * Activity or Service reference. Receivers are registered only after the API exists, because
     * registration is a call on the new instance.
     */
    public void startTriderApi(Context context) {
        apiTRider = new PYTRiderApi(context.getApplicationContext(), m_appCallback);
        // 注册系统蓝牙广播等事件通知
        apiTRider.registerBleListenerReceiver();
    }


    /**
     * Can be called again at any time to send later events to a different receiver. Passing null
     * makes the next forwarded event throw.
     */
    public void setTRiderCallback(PYTRiderApiCallBack tRiderCallBack) {
        m_tRiderAPICallback = tRiderCallBack;
    }

    /** TRider 接口回调函数 */
    private PYTRiderApiCallBack initTRiderApiCallBack() {
        // Anonymous class reads the outer field m_tRiderAPICallback on every call, which is why
        // installing the app callback after construction still takes effect.
        PYTRiderApiCallBack apiCallBack = new PYTRiderApiCallBack() {

            /* --------------------------- 开磙状态 ---------------------*/
            /**
             * 启动开磙成功/失败
             *
             * @param bRet 启动开磙成功/失败
             * @param api  PYTRiderApi
             */
            @Override
            public void racemicStatus(boolean bRet, Map<String, Object> result, PYTRiderApi api) {
                // Result of starting the roller run; the map from the API is passed on unchanged,
                // and so are the maps in speedData and kValue below.
                m_tRiderAPICallback.racemicStatus(bRet, result, api);
            }

            /**
             * 开磙数据回调
             *
             * @param value 开磙数据
             * @param api   PYTRiderApi
             */
            @Override
            public void speedData(Map<String, Object> value, PYTRiderApi api) {
                m_tRiderAPICallback.speedData(value, api);
            }

            /**
             * 开磙校准系数回调
             *
             * @param value 功率校准系数
             * @param api   PYTRiderApi
             */
            @Override
            public void kValue(Map<String, Object> value, PYTRiderApi api) {
                m_tRiderAPICallback.kValue(value, api);
            }

            /* --------------------------- erg模式 ---------------------*/
            /**
             * 获取erg模式开关 成功/失败
             *
             * @param bRet 获取成功/失败
             * @param api  PYTRiderApi
             */
            @Override
            public void getErgSwitch(boolean bRet, PYTRiderApi api) {
                // Erg switch, power smoothing and power coefficient calls below forward the
                // boolean or int result exactly as received.
                m_tRiderAPICallback.getErgSwitch(bRet, api);
            }

            /**
             * 设置erg模式开关 成功/失败
             *
             * @param bRet 获取成功/失败
             * @param api  PYTRiderApi
             */
            @Override
            public void setErgSwitch(boolean bRet, PYTRiderApi api) {
                m_tRiderAPICallback.setErgSwitch(bRet, api);
            }

            /**
             * 获取功率平滑
             *
             * @param level 功率平滑状态
             * @param api   PYTRiderApi
             */
            @Override
            public void getPowerSmoothing(boolean level, PYTRiderApi api) {
                m_tRiderAPICallback.getPowerSmoothing(level, api);
            }

            /**
             * 设置功率平滑
             *
             * @param bRet 设置 结果
             * @param api  PYTRiderApi
             */
            @Override
            public void setPowerSmoothing(boolean bRet, PYTRiderApi api) {
                m_tRiderAPICallback.setPowerSmoothing(bRet, api);
            }

            /**
             * 获取功率校准系数
             *
             * @param value 功率校准系数
             * @param api   PYTRiderApi
             */
            @Override
            public void getPowerValue(int value, PYTRiderApi api) {
                m_tRiderAPICallback.getPowerValue(value, api);
            }

            /**
             * 设置功率校准系数
             *
             * @param bRet 设置 结果
             * @param api  PYTRiderApi
             */
            @Override
            public void setPowerValue(boolean bRet, PYTRiderApi api) {
                m_tRiderAPICallback.setPowerValue(bRet, api);
            }



            /* --------------------------- 出厂时间 ---------------------*/
            /**
             * 获取车子激活时间
             *
             * @param info 车子激活数据
             * @param api  PYTRiderApi
             */
            @Override
            public void getActivateTime(PYTRiderActivateInfo info, PYTRiderApi api) {
                // Activation info object is forwarded as the same reference, not copied, so the
                // app sees whatever the API passes.
                m_tRiderAPICallback.getActivateTime(info, api);
            }

            /**
             * 设置 车子激活 年-设置成功/失败
             *
             * @param bRet 设置成功/失败
             * @param api  PYTRiderApi
             */
            @Override
            public void setActivateTime(boolean bRet, PYTRiderApi api) {
                m_tRiderAPICallback.setActivateTime(bRet, api);
            }

            /* --------------------------- 重量设置 ---------------------*/
            /**
             * 获取车体重量 KG
             *
             * @param weightValue 车体重量 KG
             * @param api         PYTRiderApi
             */
            @Override
            public void getWeightValue(int weightValue, PYTRiderApi api) {
                // Weight and bike type forward raw int values; bike type is an enumeration code
                // whose meaning is defined by the API.
                m_tRiderAPICallback.getWeightValue(weightValue, api);
            }

            /**
             * 设置车体重量 KG 设置成功/失败
             *
             * @param bRet 设置成功/失败
             * @param api  PYTRiderApi
             */
            @Override
            public void setWeightValue(boolean bRet, PYTRiderApi api) {
                m_tRiderAPICallback.setWeightValue(bRet, api);
            }

            /* --------------------------- 车辆类型设置 ---------------------*/
            /**
             * 获取车辆类型
             *
             * @param value 车辆类型枚举值
             * @param api   PYTRiderApi
             */
            @Override
            public void getBikeType(int value, PYTRiderApi api) {
                m_tRiderAPICallback.getBikeType(value, api);
            }

            /**
             * 设置车辆类型 成功/失败
             *
             * @param bRet 设置成功/失败
             * @param api  PYTRiderApi
             */
            @Override
            public void setBikeType(boolean bRet, PYTRiderApi api) {
                m_tRiderAPICallback.setBikeType(bRet, api);
            }

            /* --------------------------- WIFI ---------------------*/
            /**
             * 设置 WIFI 开关
             *
             * @param status 设置成功/失败
             * @param api    PYTRiderApi
             */
            @Override
            public void setWifiSwitch(boolean status, PYTRiderApi api) {
                m_tRiderAPICallback.setWifiSwitch(status, api);
            }

            /**
             * 获取 WIFI 开关状态
             *
             * @param status WIFI 开关状态
             * @param api    PYTRiderApi
             */
            @Override
            public void getWifiSwitch(boolean status, PYTRiderApi api) {
                m_tRiderAPICallback.getWifiSwitch(status, api);
            }

            /**
             * 启动扫描周边 WIFI 列表 成功/失败
             *
             * @param scanResult 启动扫描 成功/失败
             * @param api        PYTRiderApi
             */
            @Override
            public void scanWifi(boolean scanResult, PYTRiderApi api) {
                // Three stages of a Wi-Fi scan come through here: scanWifi reports whether
                // scanning started, scanWifiList delivers found networks, and scanWifiOver marks
                // the end.
                m_tRiderAPICallback.scanWifi(scanResult, api);
            }

            /**
             * 当前所有周边 WIFI 信息
             *
             * @param list 扫描到的周边 WIFI 信息
             * @param api  PYTRiderApi
             */
            @Override
            public void scanWifiList(List<PYTRiderWifiInfo> list, PYTRiderApi api) {
                // The list is forwarded as the same reference, so any change the app makes to it
                // is visible to whoever still holds it.
                m_tRiderAPICallback.scanWifiList(list, api);
            }

            /**
             * 周边 WIFI 扫描结束
             *
             * @param complete 是否完成
             * @param api      PYTRiderApi
             */
            @Override
            public void scanWifiOver(boolean complete, PYTRiderApi api) {
                m_tRiderAPICallback.scanWifiOver(complete, api);
            }

            /**
             * WIFI 信息设置成功/失败
             *
             * @param connect 成功/失败
             * @param api     PYTRiderApi
             */
            @Override
            public void setWifiInfo(boolean connect, PYTRiderApi api) {
                m_tRiderAPICallback.setWifiInfo(connect, api);
            }

            /**
             * 获取 WIFI 信息
             *
             * @param params WIFI 信息
             * @param api    PYTRiderApi
             */
            @Override
            public void getWifiInfo(PYTRiderWifiInfo params, PYTRiderApi api) {
                m_tRiderAPICallback.getWifiInfo(params, api);
            }


            /* --------------------------- 车锭版本信息 ---------------------*/
            /**
             * 车锭端版本信息
             *
             * @param params 车锭端版本信息广播
             * @param api    PYTRiderApi
             */
            @Override
            public void versionInfo(Map<String, Object> params, PYTRiderApi api) {
                // Version info map from the device is forwarded, while the single version
                // callbacks further down are dropped.
                m_tRiderAPICallback.versionInfo(params, api);
            }



            /* --------------------------- 蓝牙连接信息 ---------------------*/
            /**
             * 蓝牙连接状态回调
             *
             * @param status   FBKBleDeviceStatus
             * @param baseMethod FBKApiBsaeMethod
             */
            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKApiBsaeMethod baseMethod) {
                // Connection state changes reach the app through the base method object rather
                // than PYTRiderApi, as the signature requires.
                m_tRiderAPICallback.bleConnectStatus(status, baseMethod);
            }

            /**
             * 蓝牙异常错误回调
             *
             * @param errorInfo errorInfo
             * @param baseMethod   FBKApiBsaeMethod
             */
            @Override
            public void bleConnectError(String errorInfo, FBKApiBsaeMethod baseMethod) {

            }

            /**
             * 蓝牙状态信息回调，一般可以不考虑
             *
             * @param StatusLogInfo StatusLogInfo
             * @param baseMethod       FBKApiBsaeMethod
             */
            @Override
            public void bleConnectStatusLog(String StatusLogInfo, FBKApiBsaeMethod baseMethod) {

            }

            /**
             * 蓝牙连接信息回调
             *
             * @param ConnectInfo ConnectInfo
             * @param baseMethod     FBKApiBsaeMethod
             */
            @Override
            public void bleConnectInfo(String ConnectInfo, FBKApiBsaeMethod baseMethod) {
                // Connection info is only logged at error level and never forwarded, so the app
                // callback's bleConnectInfo is never called from here.
                Log.e(TAG, "bleConnectInfo --- " + ConnectInfo);
            }

            // This and the following overrides have empty bodies: OTA result, progress and mode,
            // MTU, reset, raw system data, version strings, private info, battery, manufacturer,
            // model and serial are all discarded here.
            @Override
            public void otaResult(boolean result, PYTRiderApi api) {

            }

            @Override
            public void otaProgress(int process, PYTRiderApi api) {

            }

            @Override
            public void otaMode(boolean enter, PYTRiderApi api) {

            }

            @Override
            public void MTUValue(int bytes, PYTRiderApi api) {

            }

            @Override
            public void resetStatus(boolean result, PYTRiderApi api) {

            }

            @Override
            public void deviceSystemData(byte[] bytes, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void firmwareVersion(String firmwareRevision, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void hardwareVersion(String hardwareRevision, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void softwareVersion(String softwareRevision, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void protocolVersion(String protocolVersion, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void privateVersion(Map<String, String> info, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void privateMacAddress(Map<String, String> info, FBKApiBsaeMethod baseMethod) {

            }

            // Battery level arrives here but is not forwarded, so the app gets no battery updates
            // through this path.
            @Override
            public void batteryPower(int power, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceManufacturerName(String deviceManufacturerName, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceModelString(String modelString, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceSerialNumber(String SerialNumber, FBKApiBsaeMethod baseMethod) {

            }

            // Only device callback among the base info group that is forwarded, so the app
            // receives the combined base info object instead of the separate fields.
            @Override
            public void deviceBaseInfo(FBKBleBaseInfo baseInfo, FBKApiBsaeMethod baseMethod) {
                m_tRiderAPICallback.deviceBaseInfo(baseInfo, baseMethod);
            }
        };
        // Runs during field initialization, so the returned object exists before any constructor
        // code or startTriderApi call.
        return apiCallBack;
    }
}
