/*
 * Turns chainring requests into pending entries that are answered by later device replies or
 * failed by a one-second timer, on top of a BleManager set to the chainring device type. Each API
 * method builds an OBKApiModel with a command ordinal, an expected result ordinal, a timeout in
 * seconds and its send second, registers it with addCmdModel, then passes the command to the
 * manager's cmdReceiver. Replies come back through the manager callback: power info goes straight
 * to the user, and other results go to callCmdModel. m_cmdArray is touched from the caller's
 * thread, the BLE callback thread and the timer thread, so every access holds m_dataLock.
 */
package com.belnolix.oneblekit.Chainring.API;

import com.belnolix.oneblekit.core.internal.ble.manager.BleManager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Chainring.Cmd.OBKChainringCmdType;
import com.belnolix.oneblekit.Chainring.Protocol.OBKChainPowerInfo;
import com.belnolix.oneblekit.Chainring.Protocol.OBKChainResultType;
import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKApiGroupModel;
import com.belnolix.oneblekit.Common.API.OBKApiModel;
import com.belnolix.oneblekit.Common.API.OBKApiResultType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OBKApiChainring extends OBKApiBase {

    public static final String TAG = "OBKApiChainring";


    /**
     * Holds the application context, so keeping this object alive does not also keep an Activity
     * alive.
     */
    public Context apiContext = null;

    /**
     * The same callback is also stored in the inherited m_apiBaseCallBack; this typed copy is what
     * the connection, log and power events call.
     */
    public OBKApiChainringCallBack m_apiChainCallBack;
    /**
     * Field initializers run before the constructor body, so this is already non-null when it is
     * handed to BleManager in the constructor.
     */
    public OBKBleManagerCallBack m_bleManagerCallBack = initBleManagerCallBack();

    /**
     * One group per command ordinal, each holding its pending calls in arrival order. Groups are
     * never removed; only their callArray is emptied.
     */
    public List<OBKApiGroupModel> m_cmdArray = new ArrayList<OBKApiGroupModel>();
    public Lock m_dataLock = new ReentrantLock();

    public OBKApiChainring(Context context, OBKApiChainringCallBack apiChainringCallBack) {
        super();
        apiContext = context.getApplicationContext();
        m_apiChainCallBack = apiChainringCallBack;
        m_apiBaseCallBack = apiChainringCallBack;

        // From here on, every connection, log and data event from the manager arrives through
        // m_bleManagerCallBack.
        m_bleManager = new BleManager(context, m_bleManagerCallBack);
        m_bleManager.setDeviceType(OBKBleDeviceType.BleDeviceChainring);
    }

    /**
     * Finds the group by cmdEnum with a linear scan. A new group copies resultType, cmdEnum and
     * resultEnum from its first model. Later models with the same cmdEnum join it without their
     * resultEnum being compared. Two getDeviceInfo calls made before any reply end up as two
     * entries in one group, and one reply answers both.
     */
    private void addCmdModel(OBKApiModel apiModel) {
        m_dataLock.lock();

        boolean isExist = false;
        for (int i=0;i<m_cmdArray.size();i++) {
            OBKApiGroupModel chainGroup = m_cmdArray.get(i);
            if (chainGroup.cmdEnum == apiModel.cmdEnum) {
                chainGroup.callArray.add(apiModel);
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            OBKApiGroupModel addGroup = new OBKApiGroupModel();
            addGroup.resultType = apiModel.resultType;
            addGroup.cmdEnum = apiModel.cmdEnum;
            addGroup.resultEnum = apiModel.resultEnum;
            addGroup.callArray.add(apiModel);
            m_cmdArray.add(addGroup);
        }

        m_dataLock.unlock();
    }

    /**
     * Matches on resultEnum, not cmdEnum. Every call pending in the first matching group when the
     * result came gets onSuccess with the same data, and each is taken out of the group as it is
     * answered, so a call added from inside a callback waits for the next result. If no group
     * matches, the result is dropped. Callbacks run on the BLE callback thread while the lock is
     * held.
     */
    private void callCmdModel(OBKChainResultType chainResultType, Object data) {
        m_dataLock.lock();
        try {

        for (int i=0;i<m_cmdArray.size();i++) {
            OBKApiGroupModel groupModel = m_cmdArray.get(i);

            if (groupModel.resultEnum == chainResultType.ordinal()) {
                int waitingCount = groupModel.callArray.size();
                for (int j=0;j<waitingCount;j++) {
                    OBKApiModel apiModel = groupModel.callArray.remove(0);
                    if (apiModel.modelCmdCallback != null) {
                        apiModel.modelCmdCallback.onSuccess(data);
                    }
                }

                break;
            }
        }

        } finally {
            m_dataLock.unlock();
        }
    }

    private OBKBleManagerCallBack initBleManagerCallBack() {
        OBKBleManagerCallBack result = new OBKBleManagerCallBack() {
            @Override
            public void bleConnectStatus(OBKBleDeviceStatus deviceStatus, BleManager bleManager) {
                // The inherited isConnected is updated before the user is notified, so the user
                // callback already sees the new state.
                isConnected = isBleConnected(deviceStatus);

                m_apiChainCallBack.bleConnectStatus(deviceStatus, OBKApiChainring.this);

                // Timeout checks run only while connected. Any other status stops the timer, and
                // entries still pending stay in the list until the timer runs again.
                if (deviceStatus == OBKBleDeviceStatus.BleConnected) {
                    startTimeOutTimer();
                } else {
                    stopTimeOutTimer();
                }
            }

            @Override
            public void bleConnectError(String errorStr, BleManager bleManager) {
                m_apiChainCallBack.bleConnectError(errorStr, OBKApiChainring.this);
            }

            @Override
            public void bleConnectInfo(String connectStr, BleManager bleManager) {
                m_apiChainCallBack.bleConnectLog(connectStr, OBKApiChainring.this);
            }

            @Override
            public void bleResultData(Object resultData, int resultType, BleManager bleManager) {
                // resultType must be a valid OBKChainResultType ordinal. An out-of-range value
                // throws ArrayIndexOutOfBoundsException here.
                OBKChainResultType chainResultType = OBKChainResultType.values()[resultType];
                // Power info is a stream, not a reply. It skips the pending list and goes straight
                // to realPowerData.
                if (chainResultType == OBKChainResultType.OBKChainResultPowerInfo) {
                    m_apiChainCallBack.realPowerData((OBKChainPowerInfo)resultData, OBKApiChainring.this);
                } else {
                    callCmdModel(chainResultType, resultData);
                }
            }

            @Override
            public void bleBaseResultData(Object resultData, int resultType, BleManager bleManager) {
                // Results shared by all device types are handled by the inherited baseResultData,
                // which reports them to the chainring callback.
                baseResultData(resultData, resultType, m_apiChainCallBack);
            }

            @Override
            public void bleDevelopLog(String developStr, int developType, BleManager bleManager) {

            }

            @Override
            public void bleConnectDevice(BluetoothDevice connectDevice, BleManager bleManager) {
                // Keeps the connected device in the inherited bleDevice field.
                bleDevice = connectDevice;
            }

            @Override
            public void bleConnectStatusLog(String statusLogStr, BleManager bleManager) {
                m_apiChainCallBack.bleConnectStatusLog(statusLogStr, OBKApiChainring.this);
            }
        };
        return result;
    }

    public Timer m_timeOutTimer;
    /** 启动timeOut检测 */
    private void startTimeOutTimer() {
        m_timeOutTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timeOutModel();
            }
        };
        // The first check runs after 1000 ms and then every 1000 ms on the Timer's own thread,
        // which is why timeOutModel takes the lock.
        m_timeOutTimer.schedule(timerTask, 1000, 1000);
    }
    /** 停止timeOut检测 */
    private void stopTimeOutTimer() {
        // A cancelled Timer can't be scheduled again, which is why startTimeOutTimer always builds
        // a new one.
        if (m_timeOutTimer != null) {
            m_timeOutTimer.cancel();
        }
    }

    /**
     * Works in whole seconds. With timeOutNumber 3 and a send second of 100, a difference of 3 at
     * second 103 is kept, and a difference of 4 at second 104 expires. Given the one-second tick,
     * the real wait is about 3 to 5 seconds.
     */
    private void timeOutModel() {
        m_dataLock.lock();
        try {
        long timestamp = System.currentTimeMillis()/1000;
        for (int i=0;i<m_cmdArray.size();i++) {
            OBKApiGroupModel groupModel = m_cmdArray.get(i);
            // Walks backwards so that remove(j) only shifts entries that have already been
            // checked.
            for (int j=groupModel.callArray.size()-1;j>=0;j--) {
                OBKApiModel apiModel = groupModel.callArray.get(j);
                long callTimeStamp = (timestamp-apiModel.cmdTimestamp);
                // A negative difference means the wall clock moved back since the call was made.
                // Such entries expire at once instead of waiting for the clock to catch up.
                if (callTimeStamp > apiModel.timeOutNumber || callTimeStamp < 0) {
                    if (apiModel.modelCmdCallback != null) {
                        apiModel.modelCmdCallback.onError("TimeOut");
                    }
                    groupModel.callArray.remove(j);
                }
            }
        }
        } finally {
            m_dataLock.unlock();
        }
    }

    // ---- [ API Method ] ------------------------------------------------

    /**
     * 进入Ship模式
     */
    public void enterShipMode(OBKAllCmdCallback allCmdCallback) {
        // Every API method follows this pattern. Only the command/result ordinals, the timeout and
        // the payload differ.
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdShipMode.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultShipMode.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        // The entry is registered before the command is sent, so a reply that arrives quickly
        // still finds its waiter.
        addCmdModel(obkApiModel);
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdShipMode.ordinal(), null);
    }

    /**
     * 进入零校准模式
     */
    public void enterZeroCalMode(OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdZeroCal.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultZeroCal.ordinal();
        // Zero calibration gets 10 seconds before timing out, while every other command here gets
        // 3.
        obkApiModel.timeOutNumber = 10;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdZeroCal.ordinal(), null);
    }

    /**
     * 发送激活信息
     */
    public void activateDevice(OBKActivateInfo obkActivateInfo, OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdActivate.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultActivate.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        // The activation info is the command payload. The other request-only commands send null.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdActivate.ordinal(), obkActivateInfo);
    }
    /**
     * 获取激活信息
     */
    public void getActivateInfo(OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdActivateInfo.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultActivateInfo.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdActivateInfo.ordinal(), null);
    }

    /**
     * 获取链盘信息
     */
    public void getDeviceInfo(OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdDeviceInfo.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultDeviceInfo.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdDeviceInfo.ordinal(), null);
    }

    /**
     * 开关功率
     */
    public void powerSwitch(boolean isOn, OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdPowerSwitch.ordinal();
        // Completion is signalled by OBKChainResultPowerAck. The power readings that follow arrive
        // separately through realPowerData.
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultPowerAck.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        // isOn is autoboxed to a Boolean payload for the command receiver.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdPowerSwitch.ordinal(), isOn);
    }

    /**
     * 功率微调
     */
    public void powerTuning(int tuningPowerSum, OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdPowerTuning.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultPowerTuning.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        // tuningPowerSum is autoboxed to an Integer and passed on without any range check here.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdPowerTuning.ordinal(), tuningPowerSum);
    }

    /**
     * 获取功率微调值
     */
    public void getPowerTuning(OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdPowerTuningInfo.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultPowerTuningInfo.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdPowerTuningInfo.ordinal(), null);
    }

    /**
     * 开关自动调零功能
     */
    public void powerAutoCalSwitch(boolean isOn, OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdAutoCalSwitch.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultAutoCalSwitch.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        // The switch state travels as a Boolean payload. The reply is matched on
        // OBKChainResultAutoCalSwitch.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdAutoCalSwitch.ordinal(), isOn);
    }

    /**
     * 获取自动调零状态
     */
    public void getPowerAutoCalSwitch(OBKAllCmdCallback allCmdCallback) {
        OBKApiModel obkApiModel = new OBKApiModel();
        obkApiModel.cmdSortNumber = getCmdSortNumber();
        obkApiModel.resultType = OBKApiResultType.OBKApiResultNormal;
        obkApiModel.cmdEnum = OBKChainringCmdType.OBKChainCmdAutoCalSwitchInfo.ordinal();
        obkApiModel.resultEnum = OBKChainResultType.OBKChainResultAutoCalSwitchInfo.ordinal();
        obkApiModel.timeOutNumber = 3;
        obkApiModel.cmdTimestamp = System.currentTimeMillis()/1000;
        obkApiModel.modelCmdCallback = allCmdCallback;

        addCmdModel(obkApiModel);
        // The state is read back with a null payload. It arrives as the data of onSuccess for
        // OBKChainResultAutoCalSwitchInfo.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKChainringCmdType.OBKChainCmdAutoCalSwitchInfo.ordinal(), null);
    }

}
