/*
 * Keeps one BLE remote API object for the process and relays its callbacks as broadcasts with the
 * action "PYRemoteCenter", each carrying a PYDataNotify. startRemoteCenter must run before any
 * callback, because the handlers dereference bleDeviceApi and centerContext. Connection status,
 * base info and every DFU event are forwarded unchanged with a PYDeviceCenterType ordinal as their
 * id. Battery and the other informational callbacks are dropped, and no follow-up reads are
 * issued.
 */
package com.nornevel.thinkridertools.PYDeviceCenter;

import android.content.Context;
import android.content.Intent;

import com.belnolix.oneblekit.BleDFU.OBKBleDfuModel;
import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKBleBaseInfo;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Remote.API.OBKApiRemote;
import com.belnolix.oneblekit.Remote.API.OBKApiRemoteCallback;

public class PYRemoteCenter
{
    /**
     * Shared instance; volatile so the unlocked null test in getInstance sees a fully constructed
     * object.
     */
    private static volatile PYRemoteCenter g_remoteSingle;

    /**
     * Null until startRemoteCenter runs; handlers read its bleMacAddress to fill deviceId.
     */
    public OBKApiRemote bleDeviceApi;
    Context centerContext;
    /**
     * Created during field initialisation, before the constructor body, and passed to every
     * OBKApiRemote that startRemoteCenter builds.
     */
    private OBKApiRemoteCallback m_apiRemoteCallBack=initApiRemoteCallback();

    private PYRemoteCenter() {} // 单例模式

    /**
     * The outer test skips locking once created; the inner test keeps two racing threads from each
     * creating an instance.
     */
    public static PYRemoteCenter getInstance()
    {
        if (g_remoteSingle == null)
        {
            // Locks on PYChainingCenter.class, the object shared with the chainring and trainer
            // centers, so their first creations take turns; the null checks concern only
            // g_remoteSingle.
            synchronized (PYChainingCenter.class)
            {
                if (g_remoteSingle == null)
                {
                    g_remoteSingle = new PYRemoteCenter();
                }
            }
        }
        return g_remoteSingle;
    }


    // 开启蓝牙中心，传参Activity.getApplicationContext()
    public void startRemoteCenter(Context context){
        // The application context is kept so the singleton does not hold an Activity and can
        // broadcast after it ends.
        centerContext=context.getApplicationContext();
        bleDeviceApi=new OBKApiRemote(centerContext,m_apiRemoteCallBack);
        bleDeviceApi.registerBleListenerReceiver();
    }

    private OBKApiRemoteCallback initApiRemoteCallback(){
        // Every handler uses the field bleDeviceApi rather than the API passed in, so the center
        // reports one remote at a time; empty bodies drop their events.
        OBKApiRemoteCallback apiCallback=new OBKApiRemoteCallback() {
            @Override
            public void bleConnectLog(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleConnectError(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleVersion(Object o, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleMacAddress(Object o, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleOtaCustomerName(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleDevelopLog(String s, int i, OBKApiBase obkApiBase) {

            }

            // Battery readings are ignored; no value is stored, unlike in the chainring center.
            @Override
            public void deviceBattery(int i, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleConnectStatusLog(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceManufacturerName(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceModelString(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceSerialNumber(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceHardware(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceFirmware(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceSoftware(String s, OBKApiBase obkApiBase) {

            }

            @Override
            public void deviceSystemData(byte[] bytes, OBKApiBase obkApiBase) {

            }

            // 设备的连接状态
            @Override
            public void bleConnectStatus(OBKBleDeviceStatus bleDeviceStatus, OBKApiBase apiBase) {
                // Status is sent under id 0 for every state, with no read requested on connect.
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterStatus.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=bleDeviceStatus;

                // Receivers separate this center's notices by this action, because ids such as 0
                // are also sent by the other centers.
                Intent intent = new Intent("PYRemoteCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备基本信息
            @Override
            public void deviceBaseInfo(OBKBleBaseInfo bleBaseInfo, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                // Base info is sent under id 1.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDeviceInfo.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=bleBaseInfo;

                Intent intent = new Intent("PYRemoteCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备的固件信息
            @Override
            public void dfuInfo(OBKBleDfuModel dfuModel, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                // DFU info is broadcast under id 3, not stored.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuInfo.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=dfuModel;

                Intent intent = new Intent("PYRemoteCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备的固件版本
            @Override
            public void dfuVersion(OBKDfuVersionModel dfuVersionModel, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                // The DFU version is broadcast under id 5.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuVersion.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=dfuVersionModel;

                Intent intent = new Intent("PYRemoteCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            @Override
            public void dfuMode(boolean b, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuMode.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // dataModel holds a boxed Boolean under id 4, so receivers pick the cast from
                // notifyId.
                dataNotify.dataModel=b;

                Intent intent = new Intent("PYRemoteCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            @Override
            public void dfuProgress(int i, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuProgress.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // Progress is a boxed Integer under id 6.
                dataNotify.dataModel=i;

                Intent intent = new Intent("PYRemoteCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            @Override
            public void dfuResult(boolean b, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuResult.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // The result is a boxed Boolean under id 7, the last DFU notice this center sends.
                dataNotify.dataModel=b;

                Intent intent = new Intent("PYRemoteCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }
        };

        return apiCallback;
    }
}
