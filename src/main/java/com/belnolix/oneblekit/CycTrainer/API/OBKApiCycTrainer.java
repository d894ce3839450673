/*
 * Wraps a BleManager for a cycling-trainer device and turns its asynchronous results into
 * per-request callbacks. Each public request builds an OBKApiModel, registers it in m_cmdArray
 * under its command ordinal, then hands the command to the manager's cmdReceiver. When the manager
 * reports a result, bleResultData forwards pairing and gear-ratio data to the app callback, then
 * completes every pending request that waits on that result ordinal. A one-second timer fails
 * requests that wait too long, and it runs only while the device is connected. m_dataLock guards
 * m_cmdArray across the BLE callback thread, the timer thread and callers.
 */
package com.belnolix.oneblekit.CycTrainer.API;

import com.belnolix.oneblekit.core.internal.ble.manager.BleManager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.API.OBKApiGroupModel;
import com.belnolix.oneblekit.Common.API.OBKApiModel;
import com.belnolix.oneblekit.Common.API.OBKApiResultType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.CycTrainer.Cmd.OBKCycTrainerCmdType;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycGearRatioInfo;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycPairingInfo;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycTrainerResultType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 锻炼车 API接口
 */
public class OBKApiCycTrainer extends OBKApiBase {
    public static final String TAG = "OBKApiCycTrainer";

    //  上下文
    public Context apiContext = null;
    //  蓝牙管理器核心回调
    public OBKBleManagerCallBack m_bleManagerCallBack = null;
    //  api管理器核心回调
    public OBKApiCycTrainerCallback m_apiCycTrainerCallback;

    //  命令列表
    public List<OBKApiGroupModel> m_cmdArray = new ArrayList<>();
    //  命令列表锁
    public Lock m_dataLock = new ReentrantLock();
    //  定时器（处理timeout）
    public Timer m_timeOutTimer;


    //  构造器
    public OBKApiCycTrainer(Context context, OBKApiCycTrainerCallback apiCycTrainerCallback) {
        //  初始化参数
        apiContext = context.getApplicationContext();
        // The same callback object serves as both the trainer listener and the base-class
        // listener, so baseResultData and the trainer methods report to one receiver.
        this.m_apiCycTrainerCallback = apiCycTrainerCallback;
        this.m_apiBaseCallBack = apiCycTrainerCallback;
        //  蓝牙管理器设置

        m_bleManagerCallBack = initBleManagerCallBack();

        // The callback must be built before this line because the manager takes it at
        // construction; the manager gets the original context while apiContext keeps the
        // application context.
        m_bleManager = new BleManager(context, m_bleManagerCallBack);
        m_bleManager.setDeviceType(OBKBleDeviceType.BleDeviceCycTrainer);

    }



    /**
     * 添加命令数据
     * @param model OBKApiModel
     */
    private void addCmdModel(OBKApiModel model) {
        m_dataLock.lock();

        // A group holds every pending request for one command ordinal, so a repeated request joins
        // the existing group and one reply completes all the duplicates.
        boolean isNew = true;
        for (int i = 0; i < m_cmdArray.size(); i ++) {
            OBKApiGroupModel groupModel = m_cmdArray.get(i);
            if (groupModel.cmdEnum == model.cmdEnum) {
                isNew = false;
                groupModel.callArray.add(model);
                break;
            }
        }
        // The early return has to release the lock itself, since no try/finally wraps this method.
        if (!isNew) {
            m_dataLock.unlock();
            return;
        }

        // A new group takes its result ordinal from its first request; later requests share it
        // because each public method pairs a command with one fixed result.
        OBKApiGroupModel groupModel = new OBKApiGroupModel();
        groupModel.resultType = model.resultType;
        groupModel.cmdEnum = model.cmdEnum;
        groupModel.resultEnum = model.resultEnum;
        groupModel.callArray.add(model);
        m_cmdArray.add(groupModel);

        m_dataLock.unlock();
    }

    /**
     * 接收数据命令处理
     * @param resultType OBKCycTrainerResultType
     * @param object Object
     */
    private void callCmdModel(OBKCycTrainerResultType resultType, Object object) {
        m_dataLock.lock();
        try {
        for (int i = 0; i < m_cmdArray.size(); i ++) {
            OBKApiGroupModel model = m_cmdArray.get(i);
            // Matching uses the result ordinal, not the command ordinal: a gear-ratio reply
            // completes the group whose resultEnum is OBKCycTrainerResultGetGearRatio.ordinal(). A
            // result with no matching group is dropped without notice.
            if (model.resultEnum != resultType.ordinal()) {
                continue;
            }
            // Every waiting caller receives the same object, and the callbacks run on the BLE
            // callback thread while the lock is held.
            // Only the requests waiting when the result came are answered, each taken out of the
            // group as it is, so a request added from inside a callback waits for the next result.
            int waitingCount = model.callArray.size();
            for (int j = 0; j < waitingCount; j ++)
            {
                OBKAllCmdCallback modelCmdCallback = model.callArray.remove(0).modelCmdCallback;
                if (modelCmdCallback != null) {
                    modelCmdCallback.onSuccess(object);
                }
            }
            // The emptied group stays in m_cmdArray, so the next request for that command reuses
            // it; the break is there because each result ordinal has at most one group.
            break;
        }
        } finally {
            m_dataLock.unlock();
        }
    }

    /**
     * BleManager回调结果
     * @return OBKBleManagerCallBack
     */
    private OBKBleManagerCallBack initBleManagerCallBack() {
        OBKBleManagerCallBack bleManagerCallBack = new OBKBleManagerCallBack() {
            @Override
            public void bleBaseResultData(Object object, int type, BleManager bleManager) {
                // Base results go to the shared base handler, which reports to this instance's
                // trainer callback.
                baseResultData(object,type,m_apiCycTrainerCallback);
            }
            //  已连接的蓝牙设备
            @Override
            public void bleConnectDevice(BluetoothDevice bluetoothDevice, BleManager bleManager) {
                bleDevice = bluetoothDevice;
            }
            //  蓝牙连接状态
            @Override
            public void bleConnectStatus(OBKBleDeviceStatus bleDeviceStatus, BleManager bleManager) {
                //  修改连接状态
                isConnected = isBleConnected(bleDeviceStatus);
                //  返回状态
                m_apiCycTrainerCallback.bleConnectStatus(bleDeviceStatus,(OBKApiCycTrainer)OBKApiCycTrainer.this);
                //  timeout处理
                if (bleDeviceStatus == OBKBleDeviceStatus.BleConnected) {
                    // Timeouts are checked only while connected, so a request issued while
                    // disconnected stays pending until a later connection starts the timer or its
                    // reply arrives.
                    startTimeOutTimer();
                } else {
                    // Any status other than connected stops the timer. A cancelled Timer cannot be
                    // reused, so startTimeOutTimer builds a new one on each connect.
                    stopTimeOutTimer();
                }
            }
            //  蓝牙连接状态变化日志
            @Override
            public void bleConnectStatusLog(String statusLog, BleManager bleManager) {
                m_apiCycTrainerCallback.bleConnectStatusLog(statusLog,(OBKApiCycTrainer)OBKApiCycTrainer.this);
            }
            //  蓝牙连接信息
            @Override
            public void bleConnectInfo(String info, BleManager bleManager) {
                m_apiCycTrainerCallback.bleConnectLog(info,(OBKApiCycTrainer)OBKApiCycTrainer.this);
            }

            //  蓝牙连接错误
            @Override
            public void bleConnectError(String error, BleManager bleManager) {
                m_apiCycTrainerCallback.bleConnectError(error,(OBKApiCycTrainer)OBKApiCycTrainer.this);
            }

            //  蓝牙开发日志
            @Override
            public void bleDevelopLog(String log, int type, BleManager bleManager) {

            }

            //  蓝牙返回数据结果
            @Override
            public void bleResultData(Object object, int type, BleManager bleManager) {

                // The int type is an index into OBKCycTrainerResultType.values(), so the manager's
                // numbering must follow this enum's declaration order. A value outside that range
                // throws ArrayIndexOutOfBoundsException.
                OBKCycTrainerResultType resultType = OBKCycTrainerResultType.values()[type];

                // Pairing and gear-ratio results are pushed to the app as live updates whether or
                // not a request is waiting. The casts expect the manager to send the matching info
                // class for each type.
                if (resultType == OBKCycTrainerResultType.OBKCycTrainerResultGetPairing) {
                    OBKCycPairingInfo pairingInfo = (OBKCycPairingInfo)object;
                    m_apiCycTrainerCallback.realPairingInfo(pairingInfo,(OBKApiCycTrainer)OBKApiCycTrainer.this);
                } else if (resultType == OBKCycTrainerResultType.OBKCycTrainerResultGetGearRatio) {
                    OBKCycGearRatioInfo gearRatioInfo = (OBKCycGearRatioInfo)object;
                    m_apiCycTrainerCallback.realGearRatioInfo(gearRatioInfo,(OBKApiCycTrainer)OBKApiCycTrainer.this);
                }

                //  api回调
                callCmdModel(resultType,object);
            }
        };
        return bleManagerCallBack;
    }

    private void startTimeOutTimer() {
        //  定时器
        m_timeOutTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timeOutModel();
            }
        };
        // The first check runs one second after connecting and then every second, on the Timer's
        // own thread.
        m_timeOutTimer.schedule(task,1000,1000);
    }

    private void stopTimeOutTimer() {
        if (m_timeOutTimer != null) {
            m_timeOutTimer.cancel();
        }
    }

    private void timeOutModel() {
        m_dataLock.lock();
        try {

        // Times are whole seconds since the epoch, the same unit as the cmdTimestamp set in each
        // request method.
        long time = System.currentTimeMillis() / 1000;
        for (int i = 0; i < m_cmdArray.size(); i ++) {
            OBKApiGroupModel model = m_cmdArray.get(i);
            // Walking backwards lets remove(j) drop an entry without skipping the one after it.
            for (int j = model.callArray.size() - 1; j >= 0; j --) {
                OBKApiModel apiModel = model.callArray.get(j);
                long cmdTimestamp = time - apiModel.cmdTimestamp;
                // A request fails once more than timeOutNumber seconds have passed. With
                // timeOutNumber 3 and cmdTimestamp 100, a check at 103 gives 3 and keeps the
                // request, while a check at 104 gives 4 and fails it. A negative difference, from
                // the clock going back, also fails it.
                if (cmdTimestamp > apiModel.timeOutNumber || cmdTimestamp < 0) {
                    OBKAllCmdCallback modelCmdCallback = apiModel.modelCmdCallback;
                    if (modelCmdCallback != null) {
                        // The request is removed after the error, so a late reply no longer
                        // reaches this caller.
                        modelCmdCallback.onError("TimeOut");
                    }
                    model.callArray.remove(j);
                }
            }
        }
        } finally {
            m_dataLock.unlock();
        }
    }

    /**
     * 获取传动齿轮
     * @param modelCmdCallback OBKAllCmdCallback
     */
    public void getGearRatio(OBKAllCmdCallback modelCmdCallback) {

        OBKApiModel model = new OBKApiModel();
        // cmdSortNumber comes from the base class and is stored on the model; nothing in this file
        // reads it.
        model.cmdSortNumber = getCmdSortNumber();
        model.resultType = OBKApiResultType.OBKApiResultNormal;
        model.cmdEnum = OBKCycTrainerCmdType.OBKCycTrainerCmdGetGearRatio.ordinal();
        model.resultEnum = OBKCycTrainerResultType.OBKCycTrainerResultGetGearRatio.ordinal();
        // Gear-ratio reads get 10 seconds; every other request here gets 3.
        model.timeOutNumber = 10;
        model.cmdTimestamp = System.currentTimeMillis() / 1000;
        model.modelCmdCallback = modelCmdCallback;

        // Registration comes before sending, so a reply that arrives quickly on another thread
        // already finds the waiting request.
        addCmdModel(model);

        // A read carries no payload, so null is passed.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKCycTrainerCmdType.OBKCycTrainerCmdGetGearRatio.ordinal(), null);
    }

    /**
     * 获取设备配对信息
     * @param modelCmdCallback OBKAllCmdCallback
     */
    public void getPairingInfo(OBKAllCmdCallback modelCmdCallback) {

        OBKApiModel model = new OBKApiModel();
        model.cmdSortNumber = getCmdSortNumber();
        model.resultType = OBKApiResultType.OBKApiResultNormal;
        model.cmdEnum = OBKCycTrainerCmdType.OBKCycTrainerCmdGetPairing.ordinal();
        model.resultEnum = OBKCycTrainerResultType.OBKCycTrainerResultGetPairing.ordinal();
        model.timeOutNumber = 3;
        model.cmdTimestamp = System.currentTimeMillis() / 1000;
        model.modelCmdCallback = modelCmdCallback;

        addCmdModel(model);

        m_bleManager.cmdReceiver.receiveApiCmd(OBKCycTrainerCmdType.OBKCycTrainerCmdGetPairing.ordinal(), null);
    }

    /**
     * 设置传动齿轮
     * @param gearRatioInfo 传动齿轮信息
     * @param modelCmdCallback OBKAllCmdCallback
     */
    public void setGearRatio(int gearRatioInfo, OBKAllCmdCallback modelCmdCallback) {

        OBKApiModel model = new OBKApiModel();
        model.cmdSortNumber = getCmdSortNumber();
        model.resultType = OBKApiResultType.OBKApiResultNormal;
        model.cmdEnum = OBKCycTrainerCmdType.OBKCycTrainerCmdSetGearRatio.ordinal();
        model.resultEnum = OBKCycTrainerResultType.OBKCycTrainerResultSetGearRatio.ordinal();
        model.timeOutNumber = 3;
        model.cmdTimestamp = System.currentTimeMillis() / 1000;
        model.modelCmdCallback = modelCmdCallback;

        addCmdModel(model);

        // The raw int is the payload of the set command. Completion arrives as
        // OBKCycTrainerResultSetGearRatio, which has no live callback in bleResultData.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKCycTrainerCmdType.OBKCycTrainerCmdSetGearRatio.ordinal(), gearRatioInfo);

    }

    /**
     * 设置设备配对信息
     * @param pairingInfo 配对信息
     * @param modelCmdCallback OBKAllCmdCallback
     */
    public void setPairingInfo(OBKCycPairingInfo pairingInfo, OBKAllCmdCallback modelCmdCallback) {

        OBKApiModel model = new OBKApiModel();
        model.cmdSortNumber = getCmdSortNumber();
        model.resultType = OBKApiResultType.OBKApiResultNormal;
        model.cmdEnum = OBKCycTrainerCmdType.OBKCycTrainerCmdSetPairing.ordinal();
        // Set pairing completes on OBKCycTrainerResultSetPairing, which only the pending request's
        // onSuccess sees.
        model.resultEnum = OBKCycTrainerResultType.OBKCycTrainerResultSetPairing.ordinal();
        model.timeOutNumber = 3;
        model.cmdTimestamp = System.currentTimeMillis() / 1000;
        model.modelCmdCallback = modelCmdCallback;

        addCmdModel(model);

        // The pairing object is handed to the command receiver as the payload.
        m_bleManager.cmdReceiver.receiveApiCmd(OBKCycTrainerCmdType.OBKCycTrainerCmdSetPairing.ordinal(), pairingInfo);

    }

}
