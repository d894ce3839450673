/*
 * Drives a pedal power meter over BLE: each public command method records a pending request,
 * grouped by command type, and then hands the command to the BleManager's command handler. Replies
 * come back through the manager callback built in initBleManagerCallBack; power readings go
 * straight to the app callback, while every other result completes and clears all pending requests
 * that wait on that result type. A one-second timer, running only while connected, fails requests
 * older than their timeout. m_dataLock guards the pending list, because the timer ticks on its own
 * thread.
 */
package com.belnolix.oneblekit.Pedal.API;

import com.belnolix.oneblekit.core.internal.ble.manager.BleManager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Chainring.Protocol.OBKChainPowerInfo;
import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKApiGroupModel;
import com.belnolix.oneblekit.Common.API.OBKApiModel;
import com.belnolix.oneblekit.Common.API.OBKApiResultType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.Pedal.Cmd.OBKPedalCmdType;
import com.belnolix.oneblekit.Pedal.Protocol.OBKPedalResultType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OBKApiPedal extends OBKApiBase {
    public static final String TAG = "OBKApiPedal";
    /**
     * Holds the application context derived from the constructor argument; the BleManager receives
     * the original context instead.
     */
    public Context apiContext = null;
    /**
     * App-facing callback; the same object is also stored as the inherited m_apiBaseCallBack.
     */
    public OBKApiPedalCallback m_apiPedalCallBack;;
    public OBKBleManagerCallBack m_bleManagerCallBack;
    /**
     * Created anew on each BleConnected report and cancelled on any other status; null until the
     * first connection.
     */
    public Timer m_timeOutTimer;
    //commandArray
    public List<OBKApiGroupModel> m_cmdArray = new ArrayList<>();
    //dataLock
    public Lock m_dataLock = new ReentrantLock();

    public OBKApiPedal(Context context,
                        OBKApiPedalCallback apiPedalCallback) {
        super();
        apiContext = context.getApplicationContext();
        // The manager callback must exist before BleManager is built, because it is passed into
        // its constructor.
        m_bleManagerCallBack = initBleManagerCallBack();
        m_apiPedalCallBack = apiPedalCallback;
        m_apiBaseCallBack = apiPedalCallback;
        m_bleManager = new BleManager(context, m_bleManagerCallBack);
        m_bleManager.setDeviceType(OBKBleDeviceType.BleDevicePedal);
    }

    //添加命令到数组里
    private void addCmdModel(OBKApiModel cmdModel) {
        // Appends the request to the group whose cmdEnum matches, or starts a new group copying
        // its result type and enums. Repeated calls of the same command share one group, so a
        // single reply answers them all; cmdEnum and resultEnum must be set first, since later
        // lookups match on them.
        m_dataLock.lock();

        boolean findFlag = false;
        for (int i = 0; i < m_cmdArray.size(); i++) {
            OBKApiGroupModel groupModel = m_cmdArray.get(i);
            if (groupModel.cmdEnum == cmdModel.cmdEnum) {
                findFlag = true;
                groupModel.callArray.add(cmdModel);
                break;
            }
        }
        if (!findFlag) {
            OBKApiGroupModel groupModel = new OBKApiGroupModel();
            groupModel.resultType = cmdModel.resultType;
            groupModel.cmdEnum = cmdModel.cmdEnum;
            groupModel.resultEnum = cmdModel.resultEnum;
            groupModel.callArray.add(cmdModel);
            m_cmdArray.add(groupModel);
        }
        m_dataLock.unlock();
    }

    //callCmdModel
    private  void callCmdModel(OBKPedalResultType resultType, Object resultObj){

        // Finds the first group waiting on this result type and calls onSuccess with the same
        // result object for every request pending in it when the result came, taking each out of
        // the group; a request added from inside a callback waits for the next result. Example:
        // two getDeviceInfo calls made before the reply both receive that one reply. A result with
        // no matching group, or with an empty one, is ignored.
        m_dataLock.lock();
        try {

        for (int i = 0; i < m_cmdArray.size(); i++) {
            OBKApiGroupModel groupModel = m_cmdArray.get(i);
            // Matches on resultEnum, not cmdEnum, because replies arrive tagged with their result
            // type.
            if (groupModel.resultEnum != resultType.ordinal()) {
                continue;
            }
            int waitingCount = groupModel.callArray.size();
            for (int j = 0; j < waitingCount; j++) {
                // Taking each request out inside the lock keeps the timer from later failing
                // requests that already succeeded.
                OBKApiModel apiModel = groupModel.callArray.remove(0);
                OBKAllCmdCallback cmdCallback = apiModel.modelCmdCallback;
                if (cmdCallback != null) {
                    cmdCallback.onSuccess(resultObj);
                }
            }
            break;
        }
        } finally {
            m_dataLock.unlock();
        }
    }

    //initBleManagerCallBack
    private OBKBleManagerCallBack initBleManagerCallBack(){
        // Adapts BleManager events to the app callback, passing this object as the source.
        OBKBleManagerCallBack bleManagerCallBack = new OBKBleManagerCallBack() {
            @Override
            public void bleConnectInfo(String info, BleManager bleManager) {
                m_apiPedalCallBack.bleConnectLog(info, OBKApiPedal.this);
            }

            @Override
            public void bleConnectError(String info, BleManager bleManager) {
                m_apiPedalCallBack.bleConnectError(info, OBKApiPedal.this);
            }

            @Override
            public void bleConnectDevice(BluetoothDevice scanDevice, BleManager bleManager) {
                // Only records the device in the inherited bleDevice field; the app is not told.
                bleDevice = scanDevice;
            }

            @Override
            public void bleConnectStatusLog(String info, BleManager bleManager) {
                m_apiPedalCallBack.bleConnectStatusLog(info, OBKApiPedal.this);
            }

            @Override
            public void bleDevelopLog(String info, int cmdEnum, BleManager bleManager) {
            }

            @Override
            public void bleConnectStatus(OBKBleDeviceStatus status, BleManager bleManager) {
                // isConnected is updated before the app is told. A BleConnected report starts the
                // timeout timer and any other status stops it, so pending requests only expire
                // while connected.
                isConnected = isBleConnected(status);
                m_apiPedalCallBack.bleConnectStatus(status, OBKApiPedal.this);
                if (status == OBKBleDeviceStatus.BleConnected){
                    startTimeOutTimer();
                }else{
                    stopTimeOutTimer();
                }
            }

            @Override
            public void bleResultData(Object resultData, int resultEnum, BleManager bleManager) {
                // The ordinal is mapped back to the enum, so resultEnum must be a valid index of
                // OBKPedalResultType, or the array lookup throws ArrayIndexOutOfBoundsException.
                OBKPedalResultType type = OBKPedalResultType.values()[resultEnum];
                // Power readings go to realPowerData cast to OBKChainPowerInfo and never complete
                // a pending request; every other result type settles its matching group.
                if (type == OBKPedalResultType.OBKPedalResultPowerInfo){
                    m_apiPedalCallBack.realPowerData((OBKChainPowerInfo)resultData, OBKApiPedal.this);
                } else{
                    callCmdModel(type, resultData);
                }
            }

            @Override
            public void bleBaseResultData(Object resultData, int resultEnum, BleManager bleManager) {
                // Base results go to the inherited baseResultData together with the app callback.
                baseResultData(resultData, resultEnum, m_apiPedalCallBack);
            }
        } ;
        return bleManagerCallBack;
    }

    //activateDevice
    public void activateDevice(OBKActivateInfo activateInfo, OBKAllCmdCallback allCmdCallback){
        // Every command method follows this pattern: fill an OBKApiModel with a fresh sort number,
        // matching command and result ordinals, a timeout of 3 and a timestamp in whole seconds,
        // register it, then fire the command. Registering before firing means a reply cannot
        // arrive before its request is recorded.
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdActivate.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultActivate.ordinal();
        // Compared by timeOutModel against the whole-second timestamp set on the next line.
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdActivate.ordinal(), activateInfo);
    }

    //getActivateInfo
    public void getActivateInfo(OBKAllCmdCallback allCmdCallback){
        // Sends no payload; the reply completes every pending OBKPedalResultActivateInfo request.
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdActivateInfo.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultActivateInfo.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdActivateInfo.ordinal(), null);
    }

    //getDeviceInfo
    public void getDeviceInfo(OBKAllCmdCallback allCmdCallback){
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdDeviceInfo.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultDeviceInfo.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdDeviceInfo.ordinal(), null);
    }

    //powerSwitch
    public void powerSwitch(boolean openFlag, OBKAllCmdCallback allCmdCallback){
        // The boolean is boxed and passed on as the payload; how it is encoded is left to the
        // command handler.
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdPowerSwitch.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultPowerSwitch.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdPowerSwitch.ordinal(), openFlag);
    }

    //setCrankLength
    public void setCrankLength(double crankLength, OBKAllCmdCallback allCmdCallback){
        // Sends the length scaled by ten and truncated to an int: 172.5 becomes 1725, and 172.56
        // also becomes 1725.
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdSetCrankLength.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultSetCrankLength.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdSetCrankLength.ordinal(), Double.valueOf(crankLength * 10.0).intValue());
    }

    //powerTuning
    public void powerTuning(int powerScale, OBKAllCmdCallback allCmdCallback){
        // powerScale is passed through unchanged, with no range check in this method.
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdPowerTuning.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultPowerTuning.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdPowerTuning.ordinal(), powerScale);
    }

    //getPowerTuning
    public void getPowerTuning(OBKAllCmdCallback allCmdCallback){
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdPowerTuningInfo.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultPowerTuningInfo.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdPowerTuningInfo.ordinal(), null);
    }

    //userCalDevice
    public void userCalDevice(OBKAllCmdCallback allCmdCallback){
        // Sends OBKPedalCmdPowerUserCal with no payload; completion comes only from an
        // OBKPedalResultPowerUserCal reply.
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdPowerUserCal.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultPowerUserCal.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdPowerUserCal.ordinal(), null);
    }

    //powerAutoCalSwitch
    public void powerAutoCalSwitch(boolean openFlag, OBKAllCmdCallback allCmdCallback){
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdAutoCalSwitch.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultAutoCalSwitch.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdAutoCalSwitch.ordinal(), openFlag);
    }

    //getPowerAutoCalSwitch
    public void getPowerAutoCalSwitch(OBKAllCmdCallback allCmdCallback){
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdAutoCalSwitchInfo.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultAutoCalSwitchInfo.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdAutoCalSwitchInfo.ordinal(), null);
    }

    //enterShipMode
    public void enterShipMode(OBKAllCmdCallback allCmdCallback){
        // As with every command here, the callback gets either onSuccess with the reply or onError
        // from the timer, never both, because whichever comes first removes the request under the
        // lock.
        OBKApiModel apiModel = new OBKApiModel();
        apiModel.cmdSortNumber = getCmdSortNumber();
        apiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        apiModel.cmdEnum = OBKPedalCmdType.OBKPedalCmdShipMode.ordinal();
        apiModel.resultEnum = OBKPedalResultType.OBKPedalResultShipMode.ordinal();
        apiModel.timeOutNumber = 3;
        apiModel.cmdTimestamp = System.currentTimeMillis() / 1000L;
        apiModel.modelCmdCallback = allCmdCallback;
        addCmdModel(apiModel);
        //fire
        m_bleManager.cmdReceiver.receiveApiCmd(OBKPedalCmdType.OBKPedalCmdShipMode.ordinal(), null);
    }

    //startTimeOutTimer
    private void startTimeOutTimer(){
        // A new Timer is made per connection because a cancelled Timer cannot schedule again;
        // ticks run every second after a one-second delay, on the Timer's own thread.
        m_timeOutTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timeOutModel();
            }
        };
        m_timeOutTimer.schedule(timerTask, 1000, 1000);
    }

    //stopTimeOutTimer
    private void stopTimeOutTimer(){
        // Null before the first connection; cancelling stops further ticks but leaves pending
        // requests in place.
        if (m_timeOutTimer != null){
            m_timeOutTimer.cancel();
        }
    }

    //timeOutModel
    private void timeOutModel() {
        // Runs on each tick. With whole-second timestamps, a request sent at second 100 with a
        // timeout of 3 survives the ticks that read 101 to 103 and fails on the first tick reading
        // 104, since 104 - 100 = 4 > 3.
        m_dataLock.lock();
        try {
        long curTimeInterval = (System.currentTimeMillis() / 1000L);
        for (int i = 0; i < m_cmdArray.size(); i++) {
            OBKApiGroupModel groupModel = m_cmdArray.get(i);
            // Walks backwards so that removing index j does not shift the entries still to be
            // checked.
            for (int j = groupModel.callArray.size() - 1; j >= 0; j--) {
                OBKApiModel apiModel = groupModel.callArray.get(j);
                long deffTimeInterval = curTimeInterval - apiModel.cmdTimestamp;
                // Failing on a negative difference keeps a backward clock change from leaving a
                // request pending until the clock catches up.
                if (deffTimeInterval > apiModel.timeOutNumber || deffTimeInterval < 0) {//超时 或 时间为负数
                    OBKAllCmdCallback blockCmdModel = apiModel.modelCmdCallback;
                    if (blockCmdModel != null) {
                        blockCmdModel.onError("TimeOut");
                    }
                    //删除
                    groupModel.callArray.remove(j);
                }
            }
        }
        } finally {
            m_dataLock.unlock();
        }
    }
}
