/*
 * Probes a connected BLE device to report which features it supports, then disconnects. When the
 * manager controller reports the discovered characteristics, checkBleConnectUuids records which of
 * four known notify UUIDs are present and schedules a one-shot Timer. After checkTime milliseconds
 * the task classifies the device into a FBKFunction, delivers it through deviceFunction and
 * disconnects. Other controller events are forwarded to the same FBKBleFunctionCallBack, and an
 * HRV flag tracks whether heart-rate results carried interval data.
 */
package com.belnolix.fitblekit.API.BleFunction;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 文件功能：设备性能判断类，正常返回设备支持的功能
 */
public class FBKBleFunction extends FBKApiBsaeMethod {
    private final static String TAG = "FBKBleFunction";

    //自定义的代理
    protected FBKBleFunctionCallBack m_bleFunctionCallBack;

    //是否有HRV数据
    private boolean m_isHaveHRV = false;
    //正常连接后，经过定时（毫秒，默认500）后判断UUID是否有对应的结果
    private double checkTime = 500;

    //自定义的管理类代理
    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {
        @Override
        public void bleConnectError(String error, FBKManagerController managerController) {
            m_bleFunctionCallBack.bleConnectError(error, FBKBleFunction.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus connectStatus, FBKManagerController managerController) {

            isConnected = isBleConnected(connectStatus);
            if (connectStatus == FBKBleDeviceStatus.BleDisconnected || connectStatus == FBKBleDeviceStatus.BleReconnect) {
                m_isHaveHRV = false;
            }
            m_bleFunctionCallBack.bleConnectStatus(connectStatus, FBKBleFunction.this);
        }

        @Override
        public void bleConnectStatusLog(String logString, FBKManagerController managerController) {
            m_bleFunctionCallBack.bleConnectStatusLog(logString, FBKBleFunction.this);
        }

        @Override
        public void bleConnectInfo(String information, FBKManagerController managerController) {
            m_bleFunctionCallBack.bleConnectInfo(information, FBKBleFunction.this);
        }

        @Override
        public void bleCommonResult(Object resultData, FBKManagerController managerController) {
            commonCmdResult((Map) resultData, m_bleFunctionCallBack);
        }

        @Override
        public void bleWriteDataResult(boolean isSucceed, FBKManagerController managerController) {


        }

        @Override
        public void bleConnectResult(Object resultData, int resultKey, FBKManagerController managerController) {
            // resultKey indexes FBKResultType's values, so it must be a valid ordinal. For the ECG
            // real-time heart-rate kind the result is read as a map, and a null or empty interval
            // list leaves the HRV flag unchanged.
            baseResultData(resultData, resultKey, m_bleFunctionCallBack);

            if (FBKResultType.values()[resultKey] == FBKResultType.FBKECGResultRealHR) {
                List<Integer> intervalDatas = (List<Integer>) ((Map) resultData).get("interval");
                if (intervalDatas != null && intervalDatas.size() > 0) {
                    m_isHaveHRV = true;
                }
            }
        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> charUuidArray, FBKManagerController managerController) {
            checkBleConnectUuids(charUuidArray);
        }

    };

    /**
     * 类的初始化，在调用扫描或连接设备时，必须先调用初始化方法
     *
     * @param context 上下文
     */
    public FBKBleFunction(Context context, FBKBleFunctionCallBack bleFunctionCallBack) {
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_managerController.setDeviceType(FBKBleDeviceType.BleFunction);

        this.m_bleFunctionCallBack = bleFunctionCallBack;
        m_apiBaseCallBack = this.m_bleFunctionCallBack;
    }

    /**
     * Runs on the characteristics the controller reports. Each one is compared against the
     * heart-rate, old-band, common and ECG notify UUIDs, and a match sets the corresponding flag.
     */
    public void checkBleConnectUuids(List<BluetoothGattCharacteristic> charUuidArray) {
        boolean isHave2A37 = false;
        boolean isHaveEC09 = false;
        boolean isHaveFC20 = false;
        boolean isHaveFD19 = false;
        for (int i = 0; i < charUuidArray.size(); i++) {
            BluetoothGattCharacteristic uuid = charUuidArray.get(i);
            if (uuid.getUuid().equals(UUID.fromString(FBKBleUuids.UUID_HEARTRATE_NOTIFY))) {
                //心率特征2A37
                isHave2A37 = true;
            } else if (uuid.getUuid().equals(UUID.fromString(FBKBleUuids.UUID_OLDBAND_NOTIFYFC20))) {
                //老手环特征FC20
                isHaveFC20 = true;
            } else if (uuid.getUuid().equals(UUID.fromString(FBKBleUuids.UUID_COMMON_NOTIFY))) {
                //新手环特征FD19
                isHaveFD19 = true;
            } else if (uuid.getUuid().equals(UUID.fromString(FBKBleUuids.ECG_NOTIFY_UUID))) {
                //心电特征EC09
                isHaveEC09 = true;
            }
        }

        //计时器
        final Timer timer = new Timer();
        TimerTask timerTask = null;
        // The flags are copied into final locals so the anonymous TimerTask can capture them.
        final boolean finalIsHave2A37 = isHave2A37;
        final boolean finalIsHaveEC09 = isHaveEC09;
        final boolean finalIsHaveFC20 = isHaveFC20;
        final boolean finalIsHaveFD19 = isHaveFD19;

        // java.util.Timer runs the task on its own background thread, so deviceFunction is called
        // on that thread rather than the caller's. A new Timer is created per call, so each
        // characteristic report leads to its own classification and disconnection.
        timerTask = new TimerTask() {
            @Override
            public void run() {

                FBKFunction function = new FBKFunction();

                // A device counts as a heart-rate type only if it exposes the heart-rate or ECG
                // characteristic, and the ECG characteristic takes precedence over the band ones.
                // For example, a device with only the old-band FC20 characteristic falls to
                // FunctionTypeOther, while one with 2A37 and FD19 becomes FunctionTypeNew with
                // records, HR and HRV.
                if (finalIsHave2A37 || finalIsHaveEC09) {
                    if (finalIsHaveEC09) {
                        //心电
                        function.setFunctionType(BleFunctionType.FunctionTypeECG);
                        function.setHaveRecord(false);
                        // An ECG device reports HR and HRV only when it also has the heart-rate
                        // characteristic.
                        function.setHR(finalIsHave2A37);
                        function.setHRV(finalIsHave2A37);
                        function.setECG(true);

                    } else if (finalIsHaveFC20) {
                        //老手环
                        function.setFunctionType(BleFunctionType.FunctionTypeOld);
                        function.setHaveRecord(true);
                        function.setHR(true);
                        function.setHRV(true);
                        function.setECG(false);
                    } else if (finalIsHaveFD19) {
                        //新手环
                        function.setFunctionType(BleFunctionType.FunctionTypeNew);
                        function.setHaveRecord(true);
                        function.setHR(true);
                        function.setHRV(true);
                        function.setECG(false);
                    } else {
                        //仅有心率
                        function.setFunctionType(BleFunctionType.FunctionTypeNew);
                        function.setHaveRecord(false);
                        function.setHR(true);
                        function.setHRV(true);
                        function.setECG(false);
                    }

                } else {
                    //其他蓝牙
                    function.setFunctionType(BleFunctionType.FunctionTypeOther);
                    function.setHaveRecord(false);
                    function.setHR(false);
                    function.setHRV(false);
                    function.setECG(false);

                }

                // The result is delivered before disconnection is requested. Cancelling the timer
                // afterwards ends its thread once this single task has run.
                m_bleFunctionCallBack.deviceFunction(function, FBKBleFunction.this);
                disconnectBle();
                timer.cancel();

            }
        };
        // The cast to long drops any fraction, so 500.9 becomes 500 ms. A negative delay makes
        // Timer.schedule throw IllegalArgumentException.
        timer.schedule(timerTask, (long) checkTime);

    }

    public double getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(double checkTime) {
        this.checkTime = checkTime;
    }
}
