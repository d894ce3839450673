/*
 * Connects a heart-rate device through a manager controller and forwards its events to the app's
 * FBKApiHeartRateCallBack. While HRV mode is on, every real-time reading adds its heart rate to a
 * running sum and count and appends its RR intervals to a list. The session ends either through
 * enterHRVMode(false) or through a disconnect. Either way the app gets one HRV map holding the
 * integer mean heart rate and a copy of the intervals. Device commands are sent as
 * FBKOldTrackerCmd ordinals, and their outcomes return through the listener's result switch.
 */
package com.belnolix.fitblekit.API.HeartRate;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.OldTracker.FBKOldTrackerCmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBKApiHeartRate extends FBKApiBsaeMethod {
    //Log tag
    private static final String TAG = "FBKApiHeartRate";

    protected FBKApiHeartRateCallBack m_apiHeartRateCallBack;

    public FBKApiHeartRate(Context context, FBKApiHeartRateCallBack callBack) {
        this.m_managerController = new FBKManagerController(context, this.m_managerControllerCallBack);
        this.m_managerController.setDeviceType(FBKBleDeviceType.BleHeartRate);
        this.m_apiHeartRateCallBack = callBack;
        // The same callback is also stored as the base callback so that inherited handling such as
        // baseResultData can reach it.
        this.m_apiBaseCallBack = this.m_apiHeartRateCallBack;
    }

    /**
     * RR interval strings gathered during the current HRV session, in arrival order; it is cleared
     * on start and on disconnect.
     */
    private List<String> m_rriArray = new ArrayList<>();
    /***** 以下为HRV部分 ****/
    private boolean m_isStartHRV = false;
    /**
     * Running sum of the heart rates received during HRV mode and the number of readings added to
     * it; both are reset to zero only when a session starts.
     */
    private int m_hrvHeartRate = 0;
    private int m_hrvHrNumber = 0;

    /**
     * Built by a field initializer, so it exists before the constructor body passes it to the
     * controller.
     */
    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {
        @Override
        public void bleConnectError(String ErrorMessage, FBKManagerController managerController) {
            m_apiHeartRateCallBack.bleConnectError(ErrorMessage, FBKApiHeartRate.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus bleDeviceStatus, FBKManagerController managerController) {
            isConnected = isBleConnected(bleDeviceStatus);

            // A disconnect during an HRV session closes the session with the data collected so
            // far, before the status itself is forwarded.
            if (bleDeviceStatus == FBKBleDeviceStatus.BleDisconnected && m_isStartHRV) {
                int m_hrvAverageIBI = 0;
                if (m_hrvHrNumber != 0) {
                    // Integer division truncates the mean: readings 70, 72 and 75 sum to 217 over
                    // 3, giving 72. A count of zero reports 0 instead of dividing.
                    m_hrvAverageIBI = m_hrvHeartRate / m_hrvHrNumber;
                }
                Map<String, Object> m_resultHrvMap = new HashMap<>();
                m_resultHrvMap.put("heartRate", String.valueOf(m_hrvAverageIBI));
                // A copy of the list is handed over, so the clear below leaves what the callback
                // received intact.
                m_resultHrvMap.put("RRIInterval", new ArrayList<>(m_rriArray));
                // isStop is false here to mark an end caused by disconnection rather than by
                // enterHRVMode(false).
                m_apiHeartRateCallBack.HRHrvResultData(false, m_resultHrvMap, FBKApiHeartRate.this);

                m_isStartHRV = false;
                m_rriArray.clear();
            }

            m_apiHeartRateCallBack.bleConnectStatus(bleDeviceStatus, FBKApiHeartRate.this);
        }

        @Override
        public void bleConnectStatusLog(String statusLog, FBKManagerController managerController) {
            m_apiHeartRateCallBack.bleConnectStatusLog(statusLog, FBKApiHeartRate.this);
        }

        @Override
        public void bleWriteDataResult(boolean isSucceed, FBKManagerController managerController) {
        }

        @Override
        public void bleCommonResult(Object resultData, FBKManagerController managerController) {
            commonCmdResult((Map) resultData, m_apiHeartRateCallBack);
        }

        @Override
        public void bleConnectInfo(String informationString, FBKManagerController managerController) {
            m_apiHeartRateCallBack.bleConnectInfo(informationString, FBKApiHeartRate.this);
        }

        @Override
        public void bleConnectResult(Object resultData, int resultNumber, FBKManagerController managerController) {
            // Every result goes to the inherited base handler first, and the heart-rate specific
            // dispatch below runs afterwards.
            baseResultData(resultData, resultNumber, m_apiHeartRateCallBack);

            // Result numbers index FBKResultType directly, so they must follow its declaration
            // order; an out-of-range number throws ArrayIndexOutOfBoundsException.
            FBKResultType resultType = FBKResultType.values()[resultNumber];
            if (resultType == FBKResultType.ResultRealTimeHR) {
                Map<String, Object> realMap = (Map<String, Object>) resultData;

                if (m_isStartHRV) {
                    // The heart rate arrives as a String and is parsed with Integer.valueOf, so a
                    // missing or non-numeric value throws NumberFormatException and leaves the
                    // count unchanged.
                    m_hrvHeartRate = m_hrvHeartRate + Integer.valueOf((String) realMap.get("heartRate"));
                    m_hrvHrNumber = m_hrvHrNumber + 1;
                    // A reading with no interval list still counts toward the mean but adds no
                    // intervals.
                    List<String> rrArray = (List<String>) realMap.get("interval");
                    if (null != rrArray) {
                        for (int i = 0; i < rrArray.size(); i++) {
                            String rriNumber = rrArray.get(i);
                            m_rriArray.add(rriNumber);
                        }
                    }
                }
                // Real-time readings reach the app whether or not HRV mode is on.
                m_apiHeartRateCallBack.realTimeHeartRate(realMap, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultRecordData) {
                m_apiHeartRateCallBack.heartRateRecord(resultData, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultSetShock) {
                // This result type is taken as success, so status is always true here and in the
                // other set, close and clear branches.
                m_apiHeartRateCallBack.setHRShockStatus(true, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultGetShock) {
                m_apiHeartRateCallBack.getHRShockStatus(resultData, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultCloseShock) {
                m_apiHeartRateCallBack.closeHRShockStatus(true, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultSetMaxInterval) {
                m_apiHeartRateCallBack.setHRMaxIntervalStatus(true, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultSetLightSwitch) {
                m_apiHeartRateCallBack.setHRLightSwitchStatus(true, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultColorShock) {
                m_apiHeartRateCallBack.setHRColorShockStatus(true, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultColorInterval) {
                m_apiHeartRateCallBack.setHRColorIntervalStatus(true, FBKApiHeartRate.this);
            } else if (resultType == FBKResultType.ResultClearRecord) {
                m_apiHeartRateCallBack.clearHRRecordStatus(true, FBKApiHeartRate.this);
            }
        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> bluetoothGattCharacteristics, FBKManagerController managerController) {

        }
    };


    /**************************** HeartRate API **************************************/

    /***** 获取存储心率   */
    public void getHeartRateRecord() {
        int m_cmdNumber = FBKOldTrackerCmd.OldTrackerCmdGetTotalRecord.ordinal();
        // An empty string is sent as the payload for commands that carry no data.
        this.m_managerController.receiveApiCmd(m_cmdNumber, "");
    }


    /**
     * Passing true always starts a fresh session and discards any samples from a session still
     * running. Passing false reports once and only if a session is active, so a second stop
     * produces no callback.
     */
    public void enterHRVMode(boolean isStart) {
        if (isStart) {
            m_hrvHeartRate = 0;
            m_hrvHrNumber = 0;
            m_rriArray.clear();
            m_isStartHRV = true;
        } else {
            if (m_isStartHRV) {
                int m_hrvAverageIBI = 0;
                if (m_hrvHrNumber != 0) {
                    m_hrvAverageIBI = m_hrvHeartRate / m_hrvHrNumber;
                }
                Map<String, Object> m_resultHrvMap = new HashMap<>();
                m_resultHrvMap.put("heartRate", String.valueOf(m_hrvAverageIBI));
                // Unlike the disconnect path, the list is not cleared here; the map holds a copy,
                // so it keeps its intervals when the next start clears the list.
                m_resultHrvMap.put("RRIInterval", new ArrayList<>(m_rriArray));
                // isStop is true to mark an end requested by the app.
                m_apiHeartRateCallBack.HRHrvResultData(true, m_resultHrvMap, FBKApiHeartRate.this);

                m_isStartHRV = false;
            }
        }
    }

    /***** 修改蓝牙设备名称   */
    public void resetDeviceName(String name) {
        int m_cmdNumber = FBKOldTrackerCmd.OldTrackerCmdResetName.ordinal();
        this.m_managerController.receiveApiCmd(m_cmdNumber, name);
    }

    /***** 设置震动 ****/
    public void setShock(int shockTimes) {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdSetShock.ordinal();
        // The int is passed as the payload; setHRShockStatus reports the outcome.
        this.m_managerController.receiveApiCmd(m_cmdNumber, shockTimes);
    }

    /***** 获取震动 ****/
    public void getShock() {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdGetShock.ordinal();
        this.m_managerController.receiveApiCmd(m_cmdNumber, "");
    }

    /***** 关闭震动 ****/
    public void closeShock() {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdCloseShock.ordinal();
        this.m_managerController.receiveApiCmd(m_cmdNumber, "");
    }

    /***** 心率上限 ****/
    public void setMaxInterval(int maxNumber) {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdMaxInterval.ordinal();
        // setHRMaxIntervalStatus reports the outcome.
        this.m_managerController.receiveApiCmd(m_cmdNumber, maxNumber);
    }

    /***** 指示灯开关 ****/
    public void setLightSwitch(boolean isOpen) {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdLightSwitch.ordinal();
        // The flag is passed as the payload; setHRLightSwitchStatus reports the outcome.
        this.m_managerController.receiveApiCmd(m_cmdNumber, isOpen);
    }

    /***** 设置炫彩灯震动 ****/
    public void setColorShock(boolean isOpen) {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdColorShock.ordinal();
        this.m_managerController.receiveApiCmd(m_cmdNumber, isOpen);
    }

    /***** 设置炫彩灯指示心率区间******/
    public void setColorInterval(int intervalNumber) {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdColorInterval.ordinal();
        this.m_managerController.receiveApiCmd(m_cmdNumber, intervalNumber);
    }

    /***** 历史心率数据清空******/
    public void clearRecord() {
        int m_cmdNumber = FBKOldTrackerCmd.OTrackerCmdClearRecord.ordinal();
        // clearHRRecordStatus reports the outcome.
        this.m_managerController.receiveApiCmd(m_cmdNumber, "");
    }

}
