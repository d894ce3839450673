/*
 * Wraps a BLE remote device behind callback-style request methods. Each public request records a
 * pending model (timeout, send time, callback) in a group keyed by command ordinal, then hands the
 * command to the BLE manager's sender. Replies come back through the manager callback built in
 * initBleManagerCallBack, which turns the result code into a result type and completes every
 * waiting request in the matching group. A one-second timer, running only while connected, fails
 * requests whose age exceeds their limit. Caller threads, the manager callback and the timer
 * thread all touch the pending groups, so every access takes m_dataLock.
 */
package com.belnolix.oneblekit.Remote.API;

import com.belnolix.oneblekit.core.internal.ble.manager.BleManager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKApiGroupModel;
import com.belnolix.oneblekit.Common.API.OBKApiModel;
import com.belnolix.oneblekit.Common.API.OBKApiResultType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.Remote.Cmd.OBKRemoteCmdType;
import com.belnolix.oneblekit.Remote.Protocol.OBKRemoteResultType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OBKApiRemote extends OBKApiBase {

    public static final String TAG = "OBKApiRemote";
    public Context                      apiContext;
    public OBKApiRemoteCallback         m_apiRemodeCallback;
    /**
     * Drives timeOutModel while the device is connected; it is replaced on each connect and
     * cancelled on any other status.
     */
    public Timer m_timeOutTimer;
    public OBKBleManagerCallBack        m_bleManagerCallBack;
    /**
     * Pending requests, one group per command ordinal; groups are never removed, only emptied, and
     * all access is guarded by m_dataLock.
     */
    public List<OBKApiGroupModel>       m_cmdArray;
    public Lock                         m_dataLock;


    public OBKApiRemote(Context context, OBKApiRemoteCallback apiRemoteCallback) {

        apiContext                  = null;
        apiContext                  = context.getApplicationContext();
        m_apiRemodeCallback         = apiRemoteCallback;
        // The manager callback has to exist before the BleManager is built below, because it is
        // passed to that constructor.
        m_bleManagerCallBack        = initBleManagerCallBack();
        m_apiBaseCallBack           = apiRemoteCallback;

        m_cmdArray                  = new ArrayList<OBKApiGroupModel>();
        m_dataLock                  = new ReentrantLock();
        // The BleManager receives the context as passed, not the application context kept above.
        m_bleManager                = new BleManager(context, m_bleManagerCallBack);
        m_bleManager.setDeviceType(OBKBleDeviceType.BleDeviceRemode);
    }

    //#############################添加方法###################################

    private void addCmdModel(OBKApiModel cmdModel){

        // Appends the request to the group with the same command ordinal, or starts a new group
        // that copies this request's result type and result ordinal. Repeated calls for one
        // command therefore queue in one group, and the next matching reply answers all of them.
        m_dataLock.lock();

        boolean isExisted           = false;
        for(int i=0; i<m_cmdArray.size(); i++){
            OBKApiGroupModel obkApiGroupModel = m_cmdArray.get(i);
            if(obkApiGroupModel.cmdEnum == cmdModel.cmdEnum){
                obkApiGroupModel.callArray.add(cmdModel);
                isExisted           = true;
                break;
            }
        }

        if(isExisted == false){

            OBKApiGroupModel newGroupModel   = new OBKApiGroupModel();
            newGroupModel.resultType    = cmdModel.resultType;
            newGroupModel.cmdEnum       = cmdModel.cmdEnum;
            newGroupModel.resultEnum    = cmdModel.resultEnum;
            newGroupModel.callArray.add(cmdModel);
            m_cmdArray.add(newGroupModel);
        }

        m_dataLock.unlock();
    }


    //#############################命令回调方法###############################

    private void callCmdModel(OBKRemoteResultType resultType, Object resultData){

        // Finds the first group whose result ordinal equals the reply's and calls onSuccess with
        // the same result data on every request that was waiting when the reply came. Each one is
        // taken out of the group as it is answered, so it is answered once, and a request added
        // from inside a callback waits for the next reply. A reply with no matching group, or with
        // an empty one, does nothing. The callbacks run while the lock is held.
        m_dataLock.lock();
        try {

        for(int i=0; i<m_cmdArray.size(); i++){
            OBKApiGroupModel obkApiGroupModel = m_cmdArray.get(i);
            if(obkApiGroupModel.resultEnum == resultType.ordinal()){
                int waitingCount = obkApiGroupModel.callArray.size();
                for(int j=0; j<waitingCount; j++){
                    OBKApiModel apiModel = obkApiGroupModel.callArray.remove(0);
                    OBKAllCmdCallback allCmdCallback = apiModel.modelCmdCallback;
                    if(allCmdCallback != null){
                        allCmdCallback.onSuccess(resultData);
                    }
                }

                break;
            }
        }

        } finally {
            m_dataLock.unlock();
        }
    }

    //#############################超时定时器##################################

    private  void startTimeOutTimer(){

        // A fresh Timer is needed on each connect because stopTimeOutTimer cancels the old one,
        // and a cancelled Timer rejects new tasks.
        m_timeOutTimer             = new Timer();
        TimerTask timerTask         = new TimerTask() {

            @Override
            public void run() {
                timeOutModel();
            }
        };

        //第一个1000   当前经过时间 第一次执行后， 第二个1000   执行间隔时间
        m_timeOutTimer.schedule(timerTask, 1000, 1000);
    }

    private void stopTimeOutTimer(){
        if(m_timeOutTimer != null){
            m_timeOutTimer.cancel();
        }
    }

    private void timeOutModel(){

        m_dataLock.lock();
        try {

        // Whole seconds, the same unit the request methods store in cmdTimestamp.
        long newTimeNumber      = System.currentTimeMillis()/1000;

        for(int i=0; i<m_cmdArray.size(); i++){
            OBKApiGroupModel obkApiGroupModel = m_cmdArray.get(i);

            // Walks backwards so that remove(j) does not shift entries that are still to be
            // checked.
            for(int j=obkApiGroupModel.callArray.size()-1; j>=0 ; j--){
                OBKApiModel apiModel = obkApiGroupModel.callArray.get(j);

                long timeOff        = newTimeNumber-apiModel.cmdTimestamp;

                // With cmdTimestamp 100 and timeOutNumber 3, now 103 keeps the request and now 104
                // fails it with "TimeOut". A negative age, as after the system clock moves back,
                // also fails it.
                if((timeOff>apiModel.timeOutNumber)||(timeOff<0)){
                    OBKAllCmdCallback allCmdCallback = apiModel.modelCmdCallback;
                    if(allCmdCallback != null){
                        allCmdCallback.onError("TimeOut");
                    }

                    obkApiGroupModel.callArray.remove(j);
                }
            }
        }

        } finally {
            m_dataLock.unlock();
        }
    }

    //#############################基础回调方法###############################

    private OBKBleManagerCallBack initBleManagerCallBack(){

        return new OBKBleManagerCallBack() {

            @Override
            public void bleDevelopLog(String instruction, int time, BleManager bleManager) {

            }

            @Override
            public void bleConnectStatus(OBKBleDeviceStatus bleStatus, BleManager bleManager) {

                // isConnected is a base-class field and is updated before the outer callback sees
                // the new status.
                isConnected                             = isBleConnected(bleStatus);
                m_apiRemodeCallback.bleConnectStatus(bleStatus, OBKApiRemote.this);

                // The timer runs only while connected. Requests left pending over a disconnect
                // therefore get no error until a later connect, when their old timestamps make
                // them fail on the first tick.
                if(bleStatus == OBKBleDeviceStatus.BleConnected){

                    startTimeOutTimer();
                }else{

                    stopTimeOutTimer();
                }
            }

            @Override
            public void bleConnectStatusLog(String instruction, BleManager bleManager) {

                m_apiRemodeCallback.bleConnectStatusLog(instruction, OBKApiRemote.this);
            }

            @Override
            public void bleConnectError(String errorCode, BleManager bleManager) {

                m_apiRemodeCallback.bleConnectError(errorCode, OBKApiRemote.this);
            }

            @Override
            public void bleConnectInfo(String instruction, BleManager bleManager) {

                m_apiRemodeCallback.bleConnectLog(instruction, OBKApiRemote.this);
            }

            @Override
            public void bleResultData(Object resultdata, int resultCode, BleManager bleManager) {

                // resultCode is used as an index into OBKRemoteResultType.values(), so it must be
                // a valid ordinal or the indexing throws. The group it matches is the one whose
                // resultEnum was set from the same enum.
                OBKRemoteResultType resultType = OBKRemoteResultType.values()[resultCode];
                callCmdModel(resultType, resultdata);
            }

            @Override
            public void bleBaseResultData(Object resultdata, int resultCode, BleManager bleManager) {

                // Results outside the command path go to the base class, with the remote callback
                // as their receiver.
                baseResultData(resultdata, resultCode, m_apiRemodeCallback);
            }

            @Override
            public void bleConnectDevice(BluetoothDevice device, BleManager bleManager) {
                // Keeps the device the manager connected to in the base-class field bleDevice.
                bleDevice                           = device;
            }

        };
    }

    //#############################API方法#####################################

    public void getPairing(
            OBKAllCmdCallback modelCmdCallback){

        // Every request method follows this pattern: it fills a pending model, registers it, then
        // sends. Registering first means a reply that arrives quickly already finds its waiter.
        OBKApiModel obkApiModel         = new OBKApiModel();
        obkApiModel.cmdSortNumber       = getCmdSortNumber();
        obkApiModel.resultType          = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum             = OBKRemoteCmdType.OBKRemodeCmdGetPairing.ordinal();
        obkApiModel.resultEnum          = OBKRemoteResultType.OBKRemodeResultGetPairing.ordinal();
        // Allows 10 seconds, where the other requests allow 3.
        obkApiModel.timeOutNumber       = 10;
        obkApiModel.cmdTimestamp        = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback    = modelCmdCallback;

        addCmdModel(obkApiModel);
        m_bleManager.cmdReceiver.receiveApiCmd(OBKRemoteCmdType.OBKRemodeCmdGetPairing.ordinal(), null);
    }

    public void setPairing(long setPairingNumber,
            OBKAllCmdCallback modelCmdCallback){

        OBKApiModel obkApiModel         = new OBKApiModel();
        obkApiModel.cmdSortNumber       = getCmdSortNumber();
        obkApiModel.resultType          = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum             = OBKRemoteCmdType.OBKRemodeCmdSetPairing.ordinal();
        obkApiModel.resultEnum          = OBKRemoteResultType.OBKRemodeResultSetPairing.ordinal();
        obkApiModel.timeOutNumber       = 3;
        obkApiModel.cmdTimestamp        = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback    = modelCmdCallback;

        addCmdModel(obkApiModel);

        // The pairing number travels as a boxed Long payload.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKRemoteCmdType.OBKRemodeCmdSetPairing.ordinal(), setPairingNumber);
    }

    public void activateDevice(OBKActivateInfo activateInfo,
            OBKAllCmdCallback modelCmdCallback){

        OBKApiModel obkApiModel         = new OBKApiModel();
        obkApiModel.cmdSortNumber       = getCmdSortNumber();
        obkApiModel.resultType          = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum             = OBKRemoteCmdType.OBKRemodeCmdSetActivate.ordinal();
        obkApiModel.resultEnum          = OBKRemoteResultType.OBKRemodeResultSetActivate.ordinal();
        obkApiModel.timeOutNumber       = 3;
        obkApiModel.cmdTimestamp        = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback    = modelCmdCallback;

        addCmdModel(obkApiModel);
        // The activation info object is passed through unchanged as the payload.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKRemoteCmdType.OBKRemodeCmdSetActivate.ordinal(), activateInfo);
    }

    public void getActivateInfo(
            OBKAllCmdCallback modelCmdCallback) {

        OBKApiModel obkApiModel         = new OBKApiModel();
        obkApiModel.cmdSortNumber       = getCmdSortNumber();
        obkApiModel.resultType          = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum             = OBKRemoteCmdType.OBKRemodeCmdGetActivate.ordinal();
        obkApiModel.resultEnum          = OBKRemoteResultType.OBKRemodeResultGetActivate.ordinal();
        obkApiModel.timeOutNumber       = 3;
        obkApiModel.cmdTimestamp        = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback    = modelCmdCallback;

        addCmdModel(obkApiModel);
        m_bleManager.cmdReceiver.receiveApiCmd(OBKRemoteCmdType.OBKRemodeCmdGetActivate.ordinal(), null);
    }
}
