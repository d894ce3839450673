/*
 * Wraps a manager controller set to the ECG device type and passes its connection events on to the
 * caller's FBKApiECGCallBack. ECG results are decoded here: each waveform chunk goes to the
 * listener and to a heart-rate calculator, and each positive heart rate is timestamped and
 * reported. While HRV mode is on, those heart rates are summed and their interval strings
 * collected. When HRV is stopped or the device disconnects, this state becomes one result of an
 * average heart rate plus the interval list. Commands are sent through receiveApiCmd, keyed by
 * ECGCmdNumber ordinals, and the device's replies come back through bleConnectResult.
 */
package com.belnolix.fitblekit.API.ECG;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.ECG.Command.ECGShowColor;
import com.belnolix.fitblekit.Protocol.ECG.ECGCmdNumber;
import com.belnolix.fitblekit.Tools.FBKECGFilter;
import com.belnolix.fitblekit.Tools.FBKECGHeartRate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBKApiECG extends FBKApiBsaeMethod {

    private static final String TAG = "FBKApiECG";

    /**
     * The HRV result map receives a copy of this list, so a listener holding that map is not
     * affected when it is cleared here or on the next enterHRVMode(true).
     */
    private List<String> m_rriArray = new ArrayList<String>(); //请在结束时，清除数组

    /**
     * Set by enterHRVMode(true) and read by getHeartRateData to decide whether to accumulate. It
     * is reset when HRV is stopped or the device disconnects, so each session is reported once.
     */
    private boolean m_isStartHRV = false; //是否开启了HRV
    /**
     * Integer sum and count give an integer average with the remainder dropped; for example, rates
     * 72, 75 and 80 sum to 227, and 227 / 3 reports "75".
     */
    private int m_hrvHeartRate = 0;//心率的总和
    private int m_hrvHrNumber = 0;//心率的个数

    private FBKECGFilter m_ecgFilter = new FBKECGFilter();
    private FBKECGHeartRate m_ecgHR = new FBKECGHeartRate();

    private int ECGFILERNUMBER = 250;

    protected FBKApiECGCallBack m_apiECGCallBack;


    /**
     * generate api with context.
     * must realize the interface FBKApiECGCallBack
     */
    public FBKApiECG(Context context, FBKApiECGCallBack apiECGCallBack) {
        // The field initializer for m_managerControllerCallBack runs before this constructor body,
        // so the listener handed to the controller is already set.
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_managerController.setDeviceType(FBKBleDeviceType.BleECG);

        m_apiECGCallBack = apiECGCallBack;
        // The same listener is kept as the base-class callback too, so base and ECG events reach
        // one object.
        m_apiBaseCallBack = apiECGCallBack;
    }


    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {

        @Override
        public void bleConnectError(String string, FBKManagerController controller) {
            m_apiECGCallBack.bleConnectError(string, FBKApiECG.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController controller) {
            isConnected = isBleConnected(status);

            // A disconnect in the middle of an HRV session ends it with isStop false, while a stop
            // through enterHRVMode(false) reports true.
            if (status == FBKBleDeviceStatus.BleDisconnected && m_isStartHRV) {
                int arithHeart = 0;
                // With no heart rate collected, the count is zero and the report is "0" rather
                // than a division by zero.
                if (m_hrvHrNumber != 0) {
                    arithHeart = m_hrvHeartRate / m_hrvHrNumber;
                }

                Map<String, Object> hrvData = new HashMap<String, Object>();
                hrvData.put("heartRate", String.valueOf(arithHeart));
                hrvData.put("RRIInterval", new ArrayList<String>(m_rriArray));

                m_apiECGCallBack.ECGHrvResultData(false, hrvData, FBKApiECG.this);

                m_isStartHRV = false;
                // Cleared right after the callback; the RRIInterval list given to the listener is
                // a copy and keeps its contents.
                m_rriArray.clear();
            }
            // The status goes out after any HRV result, so the listener gets the final HRV data
            // before the disconnect notice.
            m_apiECGCallBack.bleConnectStatus(status, FBKApiECG.this);
        }

        @Override
        public void bleConnectStatusLog(String log, FBKManagerController controller) {
            m_apiECGCallBack.bleConnectStatusLog(log, FBKApiECG.this);
        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> gattCharacteristics, FBKManagerController controller) {

        }

        @Override
        public void bleCommonResult(Object object, FBKManagerController controller) {
            commonCmdResult((Map<String, Object>) object, m_apiECGCallBack);
        }

        @Override
        public void bleConnectInfo(String string, FBKManagerController controller) {
            m_apiECGCallBack.bleConnectInfo(string, FBKApiECG.this);
        }

        @Override
        public void bleWriteDataResult(boolean isSuccess, FBKManagerController controller) {

        }

        @Override
        public void bleConnectResult(Object object, int resultInt, FBKManagerController controller) {
            // Every result goes to baseResultData first; the ECG-specific types are then handled
            // below.
            baseResultData(object, resultInt, m_apiECGCallBack);

            // resultInt is used as an index into FBKResultType.values(), so a value outside that
            // range throws ArrayIndexOutOfBoundsException.
            FBKResultType resultType = FBKResultType.values()[resultInt];
            if (resultType == FBKResultType.FBKArmBandResultECG) {
                Map<String, Object> dataMap = (Map<String, Object>) object;

                List<String> ecg = (List<String>) dataMap.get("ECG");
                // The map must contain an Integer "sortNo"; unboxing a missing value throws
                // NullPointerException.
                int sort = (Integer) dataMap.get("sortNo");

                // 获取实时波形数据
                m_apiECGCallBack.realTimeECG(ecg, sort, FBKApiECG.this);

                // 通过自定义方法，获取心率
                getHeartRateData(ecg);

            } else if (resultType == FBKResultType.FBKArmBandResultECGColor) {

                // For the colour and switch replies, the object is a Boolean, not a map.
                boolean result = (boolean) object;
                m_apiECGCallBack.setColorResult(result, FBKApiECG.this);

            } else if (resultType == FBKResultType.FBKArmBandResultECGSwitch) {

                boolean result = (boolean) object;
                m_apiECGCallBack.ecgSwitchResult(result, FBKApiECG.this);
            }
        }
    };


    /**
     * 设备颜色设置
     */
    public void setDeviceColor(ECGShowColor showColor) {
        int cmdID = ECGCmdNumber.ECGSetColor.ordinal();
        // The device's reply comes back as FBKArmBandResultECGColor and is passed to
        // setColorResult.
        m_managerController.<ECGShowColor>receiveApiCmd(cmdID, showColor);
    }


    /**
     * 进入HRV模式。
     */
    public void enterHRVMode(boolean isSwitch) {
        if (isSwitch) {
            // Starting a session resets the sum, count and interval list. Calling this again while
            // a session is running drops the earlier data without reporting it.
            m_hrvHeartRate = 0;
            m_hrvHrNumber = 0;
            m_rriArray.clear();
            m_isStartHRV = true;
        } else {
            // Stopping when no session is running does nothing and sends no result.
            if (m_isStartHRV) {
                int arithHeart = 0;
                if (m_hrvHrNumber != 0) {
                    arithHeart = m_hrvHeartRate / m_hrvHrNumber;
                }

                Map<String, Object> hrvData = new HashMap<String, Object>();
                hrvData.put("heartRate", String.valueOf(arithHeart));
                hrvData.put("RRIInterval", new ArrayList<String>(m_rriArray));

                m_apiECGCallBack.ECGHrvResultData(true, hrvData, FBKApiECG.this);

                m_isStartHRV = false;
            }
        }
    }

    /**
     * 自定义方法，获取实时心率
     *
     * @param dataArray ECG波形
     */
    private void getHeartRateData(List<String> dataArray) {
        // A null map means this chunk gave no heart rate, and nothing is reported.
        Map<String, Object> dataMap = m_ecgHR.ecgHeartRate(dataArray);

        if (dataMap != null) {
            // "heartRate" must be a numeric string, or Integer.valueOf throws
            // NumberFormatException; values of zero or less are skipped.
            int arithHeart = Integer.valueOf((String) dataMap.get("heartRate"));

            if (arithHeart > 0) {
                Map<String, Object> hrMap = new HashMap<String, Object>();
                // The result is copied so that the timestamp keys are added to a new map, not to
                // the calculator's map.
                hrMap.putAll(dataMap);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Whole seconds since the epoch, with the milliseconds cut off by integer
                // division; createTime is the same moment in local time.
                long timeStamp = System.currentTimeMillis() / 1000;
                String strTime = simpleDateFormat.format(new Date());
                hrMap.put("timeStamps", String.valueOf(timeStamp));
                hrMap.put("createTime", strTime);

                m_apiECGCallBack.realTimeHR(hrMap, FBKApiECG.this);

                if (m_isStartHRV) {
                    m_hrvHeartRate += arithHeart;
                    m_hrvHrNumber++;

                    // Intervals are added in the order received; if there is no "interval" entry,
                    // the heart rate still counts toward the average.
                    List<String> interval = (List<String>) hrMap.get("interval");
                    if (interval != null) {
                        for (int i1 = 0; i1 < interval.size(); i1++) {
                            String rriNumber = interval.get(i1);
                            m_rriArray.add(rriNumber);
                        }
                    }
                }
            }
        }
    }


    public void enterECGMode(boolean isOpen) {

    }


    /**
     * 数据流开关
     */
    public void ecgDataSwitch(boolean isOpen) {
        // The device's reply comes back as FBKArmBandResultECGSwitch and is passed to
        // ecgSwitchResult.
        int cmdId = ECGCmdNumber.ECGSendSwitch.ordinal();
        m_managerController.<Boolean>receiveApiCmd(cmdId, isOpen);
    }

}
