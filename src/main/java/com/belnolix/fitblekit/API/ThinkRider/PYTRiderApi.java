/*
 * Wraps an FBKManagerController set to the trider device type and turns each public request method
 * into a command ordinal plus an optional payload, handed to receiveApiCmd. Replies come back
 * asynchronously through the anonymous FBKManagerControllerCallBack held in
 * m_managerControllerCallBack. Connection events are forwarded to the app's PYTRiderApiCallBack
 * with this API object as context, common results go to commonCmdResult, and device results pass
 * through baseResultData before being routed by result type to one typed callback method. Request
 * methods return nothing; their answer, if any, arrives later through the matching callback.
 */
package com.belnolix.fitblekit.API.ThinkRider;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderCmdType;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;

import java.util.List;
import java.util.Map;

public class PYTRiderApi extends FBKApiBsaeMethod {

    private static final String TAG = PYTRiderApi.class.getSimpleName();
    //    通用回调注册
    protected PYTRiderApiCallBack m_thinkRiderApiCallBack;

    /**
     *
     * @param context              上下文
     */
    public PYTRiderApi(Context context, PYTRiderApiCallBack thinkRiderApiCallBack) {
        // m_managerControllerCallBack is an instance field initializer, and Java runs field
        // initializers before the constructor body, so the controller receives a non-null listener
        // here.
        m_managerController = new FBKManagerController(context,m_managerControllerCallBack);
        // Tags the controller with the trider device type right after it is created, before any
        // command can be sent through it.
        m_managerController.setDeviceType(FBKBleDeviceType.BleDeviceTrider);
        m_thinkRiderApiCallBack = thinkRiderApiCallBack;
        // The same callback object is stored twice: once typed as PYTRiderApiCallBack for the
        // trider-specific methods, once in the inherited base-callback field.
        m_apiBaseCallBack = thinkRiderApiCallBack;
    }

    /**
     * ble连接回调
     */
    protected  FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {

        // Each forwarding method swaps the internal controller argument for PYTRiderApi.this, so
        // the app sees this API object, never the controller.
        @Override
        public void bleConnectError(String errorString, FBKManagerController bleManager) {
            m_thinkRiderApiCallBack.bleConnectError(errorString,PYTRiderApi.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController bleManager) {
            // The inherited isConnected flag is updated before the app is notified, so a callback
            // that checks connection state already sees the new status.
            isConnected = isBleConnected(status);
            m_thinkRiderApiCallBack.bleConnectStatus(status,PYTRiderApi.this);
        }

        @Override
        public void bleConnectStatusLog(String logString, FBKManagerController bleManager) {
            m_thinkRiderApiCallBack.bleConnectStatusLog(logString,PYTRiderApi.this);
        }

        // Discovered characteristics and write outcomes are handled only inside the controller;
        // neither is passed on to the app callback.
        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> charUuid, FBKManagerController bleManager) {

        }

        @Override
        public void bleWriteDataResult(boolean isSuccess, FBKManagerController bleManager) {

        }

        @Override
        public void bleCommonResult(Object commonResultData, FBKManagerController bleManager) {
            // Unchecked cast: a result object that is not a Map throws ClassCastException here,
            // before commonCmdResult runs.
            Map<String, Object> map = (Map<String, Object>) commonResultData;
            commonCmdResult((Map) map,m_thinkRiderApiCallBack);
        }

        @Override
        public void bleConnectInfo(String infoString, FBKManagerController bleManager) {
            m_thinkRiderApiCallBack.bleConnectInfo(infoString,PYTRiderApi.this);

        }

        @Override
        public void bleConnectResult(Object resultData, int resultType, FBKManagerController bleManager) {
            // baseResultData runs first for every result type; the chain below only adds
            // trider-specific dispatch. A type matched by no branch produces only what
            // baseResultData does.
            baseResultData(resultData,resultType,m_thinkRiderApiCallBack);
            // FBKResultType.values()[resultType] turns the ordinal back into the enum constant, so
            // a resultType outside the enum's range throws ArrayIndexOutOfBoundsException after
            // baseResultData has already run. For example, a resultType equal to
            // PYTRiderResultSpeed.ordinal() fails the two racemic checks and reaches speedData.
            if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultRacemicStart) {
                // Racemic start and end pass only the boolean and a null map; any resultData sent
                // with these types is dropped.
                m_thinkRiderApiCallBack.racemicStatus(true,null,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultRacemicEnd) {
                m_thinkRiderApiCallBack.racemicStatus(false,null,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSpeed) {
                // Each branch casts resultData to the type its callback expects; a payload of
                // another type throws ClassCastException.
                m_thinkRiderApiCallBack.speedData((Map<String, Object>) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultKvalue) {
                m_thinkRiderApiCallBack.kValue((Map<String, Object>) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetErg) {
                // Casting to Boolean and passing it to a boolean parameter unboxes it, so a null
                // resultData throws NullPointerException. The same holds for every Boolean and int
                // branch below.
                m_thinkRiderApiCallBack.getErgSwitch((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetErg) {
                m_thinkRiderApiCallBack.setErgSwitch((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetPowerSmoothing) {
                m_thinkRiderApiCallBack.getPowerSmoothing((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetPowerSmoothing) {
                m_thinkRiderApiCallBack.setPowerSmoothing((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetPowerValue) {
                // (int) on an Object casts to Integer and then unboxes, so the payload must be an
                // Integer.
                m_thinkRiderApiCallBack.getPowerValue((int) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetPowerValue) {
                m_thinkRiderApiCallBack.setPowerValue((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetActivateTime) {
                m_thinkRiderApiCallBack.getActivateTime((PYTRiderActivateInfo) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetActivateTime) {
                m_thinkRiderApiCallBack.setActivateTime((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetWeight) {
                m_thinkRiderApiCallBack.getWeightValue((int) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetWeight) {
                m_thinkRiderApiCallBack.setWeightValue((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetBikeType) {
                m_thinkRiderApiCallBack.getBikeType((int) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetBikeType) {
                m_thinkRiderApiCallBack.setBikeType((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetWifiSwitch) {
                m_thinkRiderApiCallBack.getWifiSwitch((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetWifiSwitch) {
                m_thinkRiderApiCallBack.setWifiSwitch((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultScanWifi) {
                m_thinkRiderApiCallBack.scanWifi((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultScanWifiResult) {
                // The list cast is unchecked: its elements are not verified as PYTRiderWifiInfo
                // until the callback reads them.
                m_thinkRiderApiCallBack.scanWifiList((List<PYTRiderWifiInfo>) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultScanWifiOver) {
                m_thinkRiderApiCallBack.scanWifiOver((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultSetWifiInfo) {
                m_thinkRiderApiCallBack.setWifiInfo((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTMSOtaResultReset) {
                m_thinkRiderApiCallBack.resetStatus((Boolean) resultData,PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTRiderResultGetWifiInfo) {
                m_thinkRiderApiCallBack.getWifiInfo((PYTRiderWifiInfo) resultData, PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTMSOtaResultMTU) {
                // The MTU is unboxed into a local int before the callback, with the same null and
                // type requirements as the other int branches.
                int value= (int)resultData;
                m_thinkRiderApiCallBack.MTUValue(value, PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTMSOtaResultDeviceVersion) {
                m_thinkRiderApiCallBack.versionInfo((Map<String, Object>) resultData, PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTMSOtaResultOtaMode) {
                m_thinkRiderApiCallBack.otaMode((Boolean) resultData, PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTMSOtaResultFileProgress) {
                // Progress is cast to Integer and unboxed into the callback's int parameter.
                m_thinkRiderApiCallBack.otaProgress((Integer) resultData, PYTRiderApi.this);
            } else if (FBKResultType.values()[resultType] == FBKResultType.PYTMSOtaResultFileOver) {
                m_thinkRiderApiCallBack.otaResult((Boolean) resultData, PYTRiderApi.this);
            }

        }
    };

    /**
     * Each request method sends the ordinal of a PYTRiderCmdType constant as the command id.
     * Queries send null as the payload; setters send their argument.
     */
    public void enterOtaMode(){
        // This uses PYTRiderCmdOta, a different command from PYTRiderCmdTMSOtaMode used by
        // enterTMSOtaMode.
        int cmdType = PYTRiderCmdType.PYTRiderCmdOta.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    public void getRacemicData(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdRacemic.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    public void getSpeedData(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSpeed.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    public void getKValue(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetKValue.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The map is handed to the controller as the payload without any inspection here; its expected
     * keys are decided by the controller.
     */
    public void setKValue(Map<String, Object> map){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetKValue.ordinal();
        m_managerController.receiveApiCmd(cmdType,map);
    }


    public void getErgSwitch(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetErg.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The boolean is autoboxed into a Boolean payload. The reply arrives through setErgSwitch as a
     * success flag, not as the new switch state.
     */
    public void setErgSwitch(boolean isOpen){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetErg.ordinal();
        m_managerController.receiveApiCmd(cmdType,isOpen);
    }

    public void getPowerSmoothing(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetPowerSmoothing.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    public void setPowerSmoothing(boolean isOpen){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetPowerSmoothing.ordinal();
        m_managerController.receiveApiCmd(cmdType,isOpen);
    }

    public void getPowerValue(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetPowerValue.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The reply to a set-power request comes back through setPowerValue(boolean) as a success
     * flag; the value is not echoed back.
     */
    public void setPowerValue(int value){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetPowerValue.ordinal();
        m_managerController.receiveApiCmd(cmdType,value);
    }

    public void getActivateTime(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetActivateTime.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The activate-info object goes to the controller as-is; getActivateTime later returns a
     * PYTRiderActivateInfo from the device.
     */
    public void setActivateTime(PYTRiderActivateInfo value){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetActivateTime.ordinal();
        m_managerController.receiveApiCmd(cmdType,value);
    }

    public void getWeightValue(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetWeight.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The weight reply for a set arrives as a success flag through setWeightValue, while
     * getWeightValue delivers an int.
     */
    public void setWeightValue(int value){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetWeight.ordinal();
        m_managerController.receiveApiCmd(cmdType,value);
    }

    /**
     * The answer to this request arrives through the getBikeType callback, whose name differs from
     * this method's.
     */
    public void getBikeTypeValue(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetBikeType.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    public void setBikeTypeValue(int value){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetBikeType.ordinal();
        m_managerController.receiveApiCmd(cmdType,value);
    }


    public void setWifiSwitch(boolean isOpen){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetWifiSwitch.ordinal();
        m_managerController.receiveApiCmd(cmdType,isOpen);
    }

    public void getWifiSwitch(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetWifiSwitch.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * A scan is reported through three separate result types: scanWifi for the start, scanWifiList
     * for found networks, and scanWifiOver for the end.
     */
    public void startScanWifi(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdScanWifi.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The outcome is reported through setWifiInfo, whose name differs from this method's;
     * getWifiInfo separately reads back the device's current network.
     */
    public void setWifiToDevice(PYTRiderWifiInfo wifiModel){
        int cmdType = PYTRiderCmdType.PYTRiderCmdSetWifiInfo.ordinal();
        m_managerController.receiveApiCmd(cmdType, wifiModel);
    }

    public void getWifiInfo(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdGetWifiInfo.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The reset outcome arrives as PYTMSOtaResultReset and is forwarded to resetStatus.
     */
    public void resetTms(){
        int cmdType = PYTRiderCmdType.PYTRiderCmdRestTMS.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The version reply is delivered as a map through versionInfo.
     */
    public void getTmsVersion() {
        int cmdType = PYTRiderCmdType.PYTRiderCmdTMSVersion.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The reply arrives as PYTMSOtaResultMTU and is unboxed before MTUValue is called.
     */
    public void getMTUValue() {
        int cmdType = PYTRiderCmdType.PYTRiderCmdTMSMTU.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The switch into OTA mode is reported through otaMode.
     */
    public void enterTMSOtaMode() {
        int cmdType = PYTRiderCmdType.PYTRiderCmdTMSOtaMode.ordinal();
        m_managerController.receiveApiCmd(cmdType,null);
    }

    /**
     * The whole byte array is passed in one call as the payload. Progress is then reported through
     * otaProgress and the final outcome through otaResult.
     */
    public void sendOtaFile(byte[] data){
        int cmdType = PYTRiderCmdType.PYTRiderCmdTMSSendFile.ordinal();
        m_managerController.receiveApiCmd(cmdType,data);
    }
}
