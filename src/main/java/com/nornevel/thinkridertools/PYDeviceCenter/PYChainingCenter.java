/*
 * Keeps one chainring BLE API object for the process and turns its callbacks into broadcasts with
 * the action "PYChainingCenter", each carrying a PYDataNotify. startChainingCenter must run before
 * any callback arrives, because the handlers read bleDeviceApi and centerContext. A connection
 * starts a chain of reads: the connected status asks for the battery, the battery reply asks for
 * DFU info, and the DFU info reply asks for the DFU version. Those three results are kept in
 * public fields; of them only the battery level is also broadcast, as are status, base info,
 * real-time power and DFU mode, progress and result.
 */
package com.nornevel.thinkridertools.PYDeviceCenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belnolix.oneblekit.BleDFU.OBKBleDfuModel;
import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.belnolix.oneblekit.Chainring.API.OBKApiChainring;
import com.belnolix.oneblekit.Chainring.API.OBKApiChainringCallBack;
import com.belnolix.oneblekit.Chainring.Protocol.OBKChainPowerInfo;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKBleBaseInfo;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;

public class PYChainingCenter
{
    private final static String TAG = "PYChainingCenter";
    /**
     * Shared instance; volatile so a thread that finds it non-null without taking the lock also
     * sees a fully built object.
     */
    private static volatile PYChainingCenter g_chianSingle;

    /**
     * Created in startChainingCenter and null until then; callers use it to drive the device, and
     * every handler reads its bleMacAddress as the deviceId of a notice.
     */
    public OBKApiChainring bleDeviceApi;
    Context centerContext;

    /**
     * Set only by deviceBattery; -1 means no battery reply has arrived since the instance was
     * created.
     */
    public int batteryNo = -1;
    /**
     * Start as empty models and are replaced, not filled in, by dfuInfo and dfuVersion, so a
     * reference taken earlier keeps the old object.
     */
    public OBKBleDfuModel dfuInfoModel=new OBKBleDfuModel();
    public OBKDfuVersionModel versionInfoModel=new OBKDfuVersionModel();

    /**
     * Built during field initialisation, before the private constructor body runs, so every
     * OBKApiChainring that startChainingCenter creates gets this same callback object.
     */
    private OBKApiChainringCallBack m_apiChainCallBack=initApiTL610CallBack();

    private PYChainingCenter() {} // 单例模式

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating one.
     */
    public static PYChainingCenter getInstance()
    {
        if (g_chianSingle == null)
        {
            synchronized (PYChainingCenter.class)
            {
                if (g_chianSingle == null)
                {
                    g_chianSingle = new PYChainingCenter();
                }
            }
        }
        return g_chianSingle;
    }


    // 开启蓝牙中心，传参Activity.getApplicationContext()
    public void startChainingCenter(Context context){
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold on to an Activity and can still send broadcasts after it ends.
        centerContext=context.getApplicationContext();
        if (bleDeviceApi != null) {
            return;
        }
        bleDeviceApi=new OBKApiChainring(centerContext,m_apiChainCallBack);
        bleDeviceApi.registerBleListenerReceiver();
    }

    // 开启蓝牙链轮回调数据中心
    private OBKApiChainringCallBack initApiTL610CallBack(){
        // Each handler gets the reporting API as its last argument but ignores it and uses the
        // field bleDeviceApi instead, so one center serves one device at a time.
        OBKApiChainringCallBack apiCallback=new OBKApiChainringCallBack() {
            @Override
            public void bleConnectLog(String s, OBKApiBase obkApiBase) {
                // Connection log text is the only thing written to logcat; the other empty
                // handlers here drop their events.
                Log.e(TAG,"bleConnectLog --- "+s);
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

            @Override
            public void deviceBattery(int i, OBKApiBase obkApiBase) {
                // Second step of the read chain: store and broadcast the level, then request DFU
                // info so that dfuInfo is called next.
                batteryNo=i;
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterBattery.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // The level is stored as a boxed Integer.
                dataNotify.dataModel=i;

                Intent intent = new Intent("PYChainingCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
                bleDeviceApi.getDFUInfo();
                Log.e(TAG,"deviceBattery ------"+batteryNo);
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

            // 设备基本信息回调
            @Override
            public void deviceBaseInfo(OBKBleBaseInfo baseInfoModel, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                // notifyId is the enum ordinal, for example PYDeviceCenterDeviceInfo gives 1, so
                // receivers compare against ordinal() and reordering the enum changes every id.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDeviceInfo.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=baseInfoModel;

                Intent intent = new Intent("PYChainingCenter"); //广播里的action
                // The notice travels as a Serializable extra, so whatever is put in dataModel has
                // to be serializable too for the intent to be written.
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            //-- 实时数据监听回调
            // 实时功率数据通知回调
            @Override
            public void realPowerData(OBKChainPowerInfo powerInfoModel, OBKApiChainring obkApiChainring) {
                PYDataNotify dataNotify=new PYDataNotify();
                // PYDeviceCenterRealData gives id 2; among these centers only the chainring one
                // sends it.
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterRealData.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=powerInfoModel;

                Intent intent = new Intent("PYChainingCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            // 设备的连接状态
            @Override
            public void bleConnectStatus(OBKBleDeviceStatus obkBleDeviceStatus, OBKApiBase apiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterStatus.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                dataNotify.dataModel=obkBleDeviceStatus;

                Intent intent = new Intent("PYChainingCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播

                // The status broadcast above goes out for every state first; only BleConnected
                // then starts the read chain with a battery request.
                if (obkBleDeviceStatus==OBKBleDeviceStatus.BleConnected){
                    bleDeviceApi.readDeviceBattery();
                }
            }

            // 获取设备的版本信息
            @Override
            public void dfuInfo(OBKBleDfuModel dfuModel, OBKApiBase apiBase) {
                // Third step: replace the stored model and ask for the version. Unlike the trainer
                // and remote centers, DFU info is kept here and not broadcast.
                dfuInfoModel=dfuModel;
                bleDeviceApi.getDFUVersion();
                Log.e(TAG,"dfuInfo ------"+dfuInfoModel.toString());
            }

            // 获取版本
            @Override
            public void dfuVersion(OBKDfuVersionModel dfuVersionModel, OBKApiBase apiBase) {
                // Last step of the chain; nothing more is requested after the version arrives.
                versionInfoModel=dfuVersionModel;
                Log.e(TAG,"dfuVersion ------"+versionInfoModel.toString());
            }

            @Override
            public void dfuMode(boolean b, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuMode.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // dataModel holds a boxed Boolean under id 4, so receivers must pick the cast from
                // notifyId.
                dataNotify.dataModel=b;

                Intent intent = new Intent("PYChainingCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            @Override
            public void dfuProgress(int i, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuProgress.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // Progress is stored as a boxed Integer under id 6.
                dataNotify.dataModel=i;

                Intent intent = new Intent("PYChainingCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }

            @Override
            public void dfuResult(boolean b, OBKApiBase obkApiBase) {
                PYDataNotify dataNotify=new PYDataNotify();
                dataNotify.notifyId= PYDeviceCenterType.PYDeviceCenterDfuResult.ordinal();
                dataNotify.deviceId=bleDeviceApi.bleMacAddress;
                // The result is stored as a boxed Boolean under id 7.
                dataNotify.dataModel=b;

                Intent intent = new Intent("PYChainingCenter"); //广播里的action
                intent.putExtra("data",dataNotify);   //广播中传递的数据(内容为data里的数据)
                centerContext.sendBroadcast(intent);  //发送广播
            }


        };

        return apiCallback;
    }

}
