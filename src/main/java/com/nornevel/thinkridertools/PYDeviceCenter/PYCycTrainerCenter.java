/*
 * Keeps one cycling-trainer BLE API object for the process and forwards its callbacks as
 * broadcasts with the action "PYCycTrainerCenter", each carrying a PYDataNotify whose notifyId is
 * a PYDeviceCenterType ordinal. startCycTrainerCenter must be called first, because every
 * forwarding handler dereferences bleDeviceApi and centerContext. Unlike the chainring center, it
 * keeps no device state and starts no follow-up reads. Connection status, base info, pairing, gear
 * ratio and every DFU event are passed straight through, and the remaining callbacks are ignored.
 */
package com.nornevel.thinkridertools.PYDeviceCenter;

import android.content.Context;
import android.content.Intent;

import com.belnolix.oneblekit.BleDFU.OBKBleDfuModel;
import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKBleBaseInfo;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.CycTrainer.API.OBKApiCycTrainer;
import com.belnolix.oneblekit.CycTrainer.API.OBKApiCycTrainerCallback;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycGearRatioInfo;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycPairingInfo;

public class PYCycTrainerCenter
{
    /**
     * Shared instance; volatile so the unlocked null check in getInstance sees a fully built
     * object.
     */
    private static volatile PYCycTrainerCenter g_cycSingle;

    /**
     * Null until startCycTrainerCenter runs; each handler reads its bleMacAddress as the deviceId
     * of the notice it sends.
     */
    public OBKApiCycTrainer bleDeviceApi;
    Context centerContext;
    /**
     * Built during field initialisation, before the constructor body, and handed to every
     * OBKApiCycTrainer that startCycTrainerCenter creates.
     */
    private OBKApiCycTrainerCallback m_apiCycTrainerCallback=initApiCycTrainerCallback();

    private PYCycTrainerCenter() {} // 单例模式

    /**
     * The outer null test avoids locking after creation; the inner one stops two racing threads
     * from each building an instance.
     */
    public static PYCycTrainerCenter getInstance()
    {
        if (g_cycSingle == null)
        {
            // The lock object is PYChainingCenter.class, the same one the chainring and remote
            // centers use, so creating any of them briefly blocks the others; the null checks
            // still concern only g_cycSingle.
            synchronized (PYChainingCenter.class)
            {
                if (g_cycSingle == null)
                {
                    g_cycSingle = new PYCycTrainerCenter();
                }
            }
        }
        return g_cycSingle;
    }


    // 开启蓝牙中心，传参Activity.getApplicationContext()
    public void startCycTrainerCenter(Context context){
        // The application context outlives any Activity, so broadcasts keep working and no
        // Activity is held by the singleton.
        centerContext=context.getApplicationContext();
        bleDeviceApi=new OBKApiCycTrainer(centerContext,m_apiCycTrainerCallback);
        bleDeviceApi.registerBleListenerReceiver();
    }

    private OBKApiCycTrainerCallback initApiCycTrainerCallback(){
        // Handlers ignore the API passed to them and use the field bleDeviceApi, so a single
        // trainer is reported per center; empty bodies drop their events.
        OBKApiCycTrainerCallback apiCallback=new OBKApiCycTrainerCallback() {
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

            // Battery readings are dropped here; this center keeps no battery value, unlike the
            // chainring center.
            @Override
            public void deviceBattery(int i, OBKApiBase obkApiBase) {

            }

            @Override
            public void bleConnectStatusLog(String s, OBKApiBase obkApiBase) {

            }

            // 设备的连接状态
            @Override
            public void bleConnectStatus(OBKBleDeviceStatus status, OBKApiBase apiBase) {
                // Connection status goes out under id 0 for every state, and, unlike the chainring
                // center, no read is requested on connect.
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterStatus.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=status;

                // Receivers tell this center's notices from the others' by this action string,
                // since the notifyId values overlap across centers.
                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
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

            // 设备基本信息
            @Override
            public void deviceBaseInfo(OBKBleBaseInfo bleBaseInfo, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                // Base info is sent under id 1, the same id the other centers use for their base
                // info.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDeviceInfo.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=bleBaseInfo;

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备的配对状态
            @Override
            public void realPairingInfo(OBKCycPairingInfo pairingInfo, OBKApiCycTrainer trainer) {
                PYDataNotify dataNotify=new PYDataNotify();
                // Pairing info is sent under PYDeviceCenterCycControl, id 8, so receivers must
                // look for that constant and not a pairing-named one.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterCycControl.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=pairingInfo;

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备的齿比
            @Override
            public void realGearRatioInfo(OBKCycGearRatioInfo gearRatioInfo, OBKApiCycTrainer trainer) {
                PYDataNotify dataNotify=new PYDataNotify();
                // Gear ratio is sent under PYDeviceCenterCycGear, id 9, the last constant in the
                // enum.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterCycGear.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=gearRatioInfo;

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备的固件信息
            @Override
            public void dfuInfo(OBKBleDfuModel dfuModel, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                // DFU info is broadcast under id 3 here instead of being stored as in the
                // chainring center.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuInfo.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=dfuModel;

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备的固件版本
            @Override
            public void dfuVersion(OBKDfuVersionModel dfuVersionModel, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                // The DFU version is broadcast under id 5; this center requests nothing further
                // after it.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuVersion.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=dfuVersionModel;

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            @Override
            public void dfuMode(boolean b, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuMode.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // dataModel is a boxed Boolean under id 4, so the receiver's cast depends on
                // notifyId.
                dataNotify.dataModel=b;

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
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

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            @Override
            public void dfuResult(boolean b, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuResult.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // The result is a boxed Boolean under id 7.
                dataNotify.dataModel=b;

                Intent intent = new Intent("PYCycTrainerCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }
        };

        return apiCallback;
    }
}
