/*
 * Provides the app-facing API for an arm band: each public request becomes a command index from
 * FBKArmBandCmd plus a payload, handed to an FBKManagerController built in the constructor.
 * Results come back through the anonymous controller listener, which routes each result type to
 * one method of FBKApiArmBandCallBack. Besides forwarding, it keeps HRV session state:
 * enterHRVMode(true, ...) resets the counters, and real-time heart rate results during a session
 * add to a heart-rate sum, a reading count and a list of RR intervals. A session ends with an
 * averaged summary when the device sends HRV data, when enterHRVMode(false, ...) is called, or
 * when the link drops. It also records whether the connected device exposes the maximum oxygen
 * uptake characteristic, which readMaxOxygen reads by UUID.
 */
package com.belnolix.fitblekit.API.ArmBand;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.ArmBand.FBKArmBandCmd;
import com.belnolix.fitblekit.Protocol.ArmBand.FBKArmBandPrivate;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaAcceleration;
import com.belnolix.fitblekit.Tools.FBKTemAlgorithm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
    臂带接口
 */
public class FBKApiArmBand extends FBKApiBsaeMethod
{
    private static final String TAG = "FBKApiArmBand"; // 接口名称
    /**
     * Typed listener for arm band results; the constructor stores the same object as the base
     * listener too.
     */
    protected FBKApiArmBandCallBack m_apiArmBandCallBack; // UI回调接口

    // 温度算法
    private FBKTemAlgorithm m_temAlgorithm = new FBKTemAlgorithm();
    /**
     * Collects every RR interval string from real-time heart rate results while an HRV session
     * runs; it is cleared on each session start and after a disconnect summary, and each summary
     * gets a copy.
     */
    private List<String> m_rriArray = new ArrayList<String>(); // HRV结果数组(RRI)
    /**
     * True from enterHRVMode(true, ...) until the first summary; only while true do heart-rate
     * results feed the sums, and only then do the stop and disconnect paths emit a summary,
     * whereas the HRV data result emits one without checking it.
     */
    private boolean m_isStartHRV = false; // 是否启动HRV
    /**
     * A running sum rather than one reading: each real-time heart rate during a session is added,
     * and the reported average is this divided by m_hrvHrNumber.
     */
    private int m_hrvHeartRate = 0; // HRV的心率
    private int m_hrvHrNumber = 0; // HRV心率个数

    /**
     * Starts false and is rewritten from each characteristic list the controller delivers, so it
     * can go back from true to false.
     */
    public boolean isHaveMaxOxygen = false; // 是否包含最大摄氧量特征

    /*
        构造方法
        @param  context             上下文
        @param  armBandCallBack     回调接口
     */
    public FBKApiArmBand(final Context context, FBKApiArmBandCallBack armBandCallBack) {
        // 初始化管理类
        this.m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        // The controller built on the previous line already received a non-null listener:
        // m_managerControllerCallBack is declared further down, but field initializers run before
        // the constructor body.
        this.m_managerController.setDeviceType(FBKBleDeviceType.BleArmBand);
        this.m_apiArmBandCallBack = armBandCallBack;  // 设置接口回调
        // Both listener fields reference one object, so base-class handling and the arm band
        // dispatch below report to the same listener.
        this.m_apiBaseCallBack = armBandCallBack; // 设置回调给基类
    }

    // 管理类回调接口
    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {

        // 连接状态
        @Override
        public void bleConnectStatus(FBKBleDeviceStatus deviceStatus, FBKManagerController managerController) {
            // Refreshed first, so it already reflects deviceStatus when the HRV summary and the
            // status callback below run.
            isConnected = isBleConnected(deviceStatus);
            // A link drop during an HRV session closes it here with whatever was gathered; the
            // summary goes out before the status callback, so the listener receives the partial
            // result first.
            if ((deviceStatus == FBKBleDeviceStatus.BleDisconnected) && (m_isStartHRV == true)) {
                // Integer average of the collected heart rates: readings 70, 72 and 75 give 217 /
                // 3 = 72, and a session with no readings reports 0 instead of dividing by zero.
                int averageHeartRate = 0;
                if (m_hrvHrNumber != 0) {
                    averageHeartRate = m_hrvHeartRate / m_hrvHrNumber;
                }
                // 发送心跳数据
                Map<String, Object> hrvMap = new HashMap<String, Object>();
                hrvMap.put("heartRate", String.valueOf(averageHeartRate));
                // A copy of the list is passed, so clearing it below does not empty what a
                // receiver keeps.
                hrvMap.put("RRIInterval", new ArrayList<String>(m_rriArray));
                // false marks this disconnect-triggered summary; the device-result and
                // enterHRVMode(false, ...) summaries pass true.
                m_apiArmBandCallBack.HRVResultData(false, hrvMap, FBKApiArmBand.this);
                m_isStartHRV = false;
                m_rriArray.clear();
            }
            m_apiArmBandCallBack.bleConnectStatus(deviceStatus, FBKApiArmBand.this);
        }

        // 连接状态日志
        @Override
        public void bleConnectStatusLog(String statusLog, FBKManagerController managerController) {
            // Log, error and info events are forwarded unchanged, with this API object given as
            // the source.
            m_apiArmBandCallBack.bleConnectStatusLog(statusLog, FBKApiArmBand.this);
        }

        // 连接错误
        @Override
        public void bleConnectError(String errorInfo, FBKManagerController managerController) {
            m_apiArmBandCallBack.bleConnectError(errorInfo, FBKApiArmBand.this);
        }

        // 指令结果
        @Override
        public void bleCommonResult(Object resultObject, FBKManagerController managerController) {
            // Unchecked cast: the controller must deliver a Map here, otherwise a
            // ClassCastException is thrown before the shared handler runs.
            commonCmdResult((Map<String, Object>)resultObject, m_apiArmBandCallBack);
        }

        // 写数据结果
        @Override
        public void bleWriteDataResult(boolean writeResult, FBKManagerController managerController) {
        }

        // 连接UUID
        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> uuidArray, FBKManagerController managerController) {
            // Scans the discovered characteristics for the max oxygen one and stops at the first
            // match; a null list would throw before the flag is updated.
            boolean isHave = false;
            for (int iCount = 0; iCount < uuidArray.size(); iCount++) {
                if (uuidArray.get(iCount).getUuid().equals(UUID.fromString(FBKBleUuids.UUID_COMMON_MAXOXY))) {
                    isHave = true;
                    break;
                }
            }
            isHaveMaxOxygen = isHave;
        }

        // 连接提示信息
        @Override
        public void bleConnectInfo(String connectInfo, FBKManagerController managerController) {
            m_apiArmBandCallBack.bleConnectInfo(connectInfo, FBKApiArmBand.this);
        }

        // 蓝牙数据结果
        @SuppressWarnings("unchecked")
        @Override
        public void bleConnectResult(Object resultData, int analyticalType, final FBKManagerController managerController)
        {
            // Runs for every result before the dispatch below; a type that no branch matches gets
            // only this shared handling.
            baseResultData(resultData, analyticalType, m_apiArmBandCallBack); // 基础数据结果

            // analyticalType is an index into FBKResultType, so a value outside its range throws
            // ArrayIndexOutOfBoundsException before anything is forwarded. Each branch tests one
            // type, so at most one listener method below fires per result.
            if (FBKResultType.values()[analyticalType] == FBKResultType.ResultRealTimeHR) { // 实时心率

                Map<String, Object> realTimeMap = (Map<String, Object>)resultData;
                // Readings count toward HRV only during a session, while the reading itself is
                // forwarded below either way. heartRate must be a numeric string or
                // Integer.valueOf throws; a missing interval list just adds no RR values.
                if (m_isStartHRV == true) {
                    m_hrvHeartRate += Integer.valueOf((String)realTimeMap.get("heartRate"));
                    m_hrvHrNumber++;
                    List<String> rhvArray = (List<String>)realTimeMap.get("interval");
                    if (rhvArray != null) {
                        for (int iCount = 0; iCount < rhvArray.size(); iCount++) {
                            String getRri = rhvArray.get(iCount);
                            m_rriArray.add(getRri);
                        }
                    }
                }

                m_apiArmBandCallBack.realTimeHeartRate(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultMaxOxygen)) { // 读取最大摄氧量结果回调
                // The (int) casts in this chain need resultData to be an Integer: another type
                // throws ClassCastException and null throws NullPointerException.
                m_apiArmBandCallBack.maxOxyResult((int)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultRTStepFrequency)) { // 实时步频数据

                m_apiArmBandCallBack.realTimeStepFrequency(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKAnalyticalRTSkinTemperature)) { // 实时肤温

                m_apiArmBandCallBack.armBandSkinTemperature(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultRecordData)) { // 获取历史数据

                m_apiArmBandCallBack.armBandRecord(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultRTTem)) { // 实时体温

                // The listener receives the string map that the temperature algorithm computes
                // from the raw reading, not the raw data.
                Map<String, String> tempMap = m_temAlgorithm.algorithmBodyTemperature((Map<String, Object>)resultData);
                m_apiArmBandCallBack.armBandTemperature(tempMap, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultRTSPO2)) { // 实时氧 ResultRTSPO2

                m_apiArmBandCallBack.armBandSPO2(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultHRVData)) { // HRV结果

                // Same averaging as on disconnect, but this path does not check m_isStartHRV, and
                // the counters are reset only by a session start, so the average uses whatever
                // they still hold.
                int averageHeartRate = 0;
                if (m_hrvHrNumber != 0) {
                    averageHeartRate = m_hrvHeartRate / m_hrvHrNumber;
                }
                // 发送心跳数据
                Map<String, Object> hrvMap = (Map<String, Object>)resultData;
                hrvMap.put("heartRate", String.valueOf(averageHeartRate));
                hrvMap.put("RRIInterval", new ArrayList<String>(m_rriArray));
                // Unlike the disconnect path, m_rriArray is not cleared here. The next
                // enterHRVMode(true, ...) clears it; the result holds a copy.
                m_apiArmBandCallBack.HRVResultData(true, resultData, FBKApiArmBand.this);

                // Ends the session so later heart-rate results stop accumulating and a following
                // enterHRVMode(false, ...) or disconnect sends no second summary.
                m_isStartHRV = false;
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultGetAge)) { // 获取本设备年龄

                m_apiArmBandCallBack.getAge((int)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultSetAge)) { // 设置年龄

                m_apiArmBandCallBack.setAgeStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultSetShock)) { // 设置震动强度

                m_apiArmBandCallBack.setShockStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultGetShock)) { // 获取震动强度

                m_apiArmBandCallBack.getShockStatus(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultCloseShock)) { // 关闭震动

                m_apiArmBandCallBack.closeShockStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultSetMaxInterval)) { // 设置最大心率

                m_apiArmBandCallBack.setMaxIntervalStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultGetMaxInterval)) { // 获取最大心率

                m_apiArmBandCallBack.getMaxInterval((int)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultSetLightSwitch)) { // 设置灯带开关

                m_apiArmBandCallBack.setLightSwitchStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultGetLightSwitch)) { // 获取灯带开关

                m_apiArmBandCallBack.getLightSwitch((int)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultGetSetting)) { // 获取设备信息

                m_apiArmBandCallBack.getSettting(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultInvalidCmd)) { // 无效指令

                // Maps the device's raw command code to the enum: 0x7 to 0xd and 0x11 to 0x13 each
                // have a value, and any other code, including 0xe to 0x10, becomes
                // InvalidCmdUnknow. For example 0x12 yields InvalidCmdGetLightSwitch.
                int invalidCmd = (int)resultData;
                ArmBandInvalidCmd getInvalidCmd = ArmBandInvalidCmd.InvalidCmdUnknow;
                if (invalidCmd == 0x7) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdGetAge;
                } else if (invalidCmd == 0x8) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdSetAge;
                } else if (invalidCmd == 0x9) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdSetShock;
                } else if (invalidCmd == 0xa) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdGetShock;
                } else if (invalidCmd == 0xb) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdCloseShock;
                } else if (invalidCmd == 0xc) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdSetMaxHr;
                } else if (invalidCmd == 0xd) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdGetMaxHR;
                } else if (invalidCmd == 0x11) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdSetLightSwitch;
                } else if (invalidCmd == 0x12) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdGetLightSwitch;
                } else if (invalidCmd == 0x13) {
                    getInvalidCmd = ArmBandInvalidCmd.InvalidCmdGetSetting;
                }
                m_apiArmBandCallBack.invalidCmd(getInvalidCmd, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultColorShock)) { // 开启关闭彩光震动

                m_apiArmBandCallBack.setColorShockStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultColorInterval)) { // 实时彩光间隔时间

                m_apiArmBandCallBack.setColorIntervalStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultClearRecord)) { // 清除设备记录

                m_apiArmBandCallBack.clearRecordStatus(true, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultMacAddress)) { // 获取蓝牙地址

                m_apiArmBandCallBack.deviceMacAddress(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultAllVersion)) { // 设备版本

                m_apiArmBandCallBack.totalVersion(resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultECG)) { // ECG数据,不回调

            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.ResultAcceleration)) { // 加速度数据

                // Unchecked cast: because of erasure the elements are not checked as Double until
                // the listener reads them.
                List<Double> accelerationArray = (List<Double>)resultData;
                m_apiArmBandCallBack.accelerationData(accelerationArray, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultFiveZone)) { // 设置五分区

                // The boolean casts in this and the next two branches need a Boolean result; any
                // other type throws ClassCastException.
                m_apiArmBandCallBack.setPrivateFiveZone((boolean)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultOpenShow)) { // 开启监听

                m_apiArmBandCallBack.openSettingShow((boolean)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultCloseShow)) { // 关闭监听

                m_apiArmBandCallBack.closeSettingShow((boolean)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultSetSPO2)) { // 设置血氧模式

                // Only a status of exactly 1 counts as success; 0 or any other value is reported
                // as false, and the get branch below uses the same rule.
                int spo2Status = (int)resultData;
                boolean isSetOK = false;
                if (spo2Status == 1) {
                    isSetOK = true;
                }
                m_apiArmBandCallBack.setSPO2Result(isSetOK, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultGetSPO2)) { // 获取血氧模式

                int getSpo2Status = (int)resultData;
                boolean isGetOK = false;
                if (getSpo2Status == 1) {
                    isGetOK = true;
                }
                m_apiArmBandCallBack.getSPO2Result(isGetOK, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultGetSPO2DATA)) { // 获取血氧数据

                m_apiArmBandCallBack.getSPO2Data((int)resultData, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultTurnOffDevice)) { // 关机

                // As with the SPO2 status, only 1 means the device accepted the shutdown.
                m_apiArmBandCallBack.trunOffDevice((int)resultData == 1, FBKApiArmBand.this);
            } else if ((FBKResultType.values()[analyticalType] == FBKResultType.FBKArmBandResultAccData)) { // 加速度数据

                // Unlike the ResultAcceleration branch, which passes a list of Double, this branch
                // passes an FBKParaAcceleration object to a separate listener method.
                m_apiArmBandCallBack.showAccelerationData((FBKParaAcceleration)resultData, FBKApiArmBand.this);
            }
        }
    };

    // 读取最大摄氧量
    public void readMaxOxygen() {
        // Reads the characteristic by UUID instead of going through receiveApiCmd, and it does not
        // look at isHaveMaxOxygen, so callers can check that flag first.
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_MAXOXY);
    }

    /*
        设置UTC(时间戳)
        @param  timeDate    时间
     */
    public void setUTC(Date timeDate) {
        // Every command method follows this pattern: the controller receives the position of a
        // constant in FBKArmBandCmd plus a payload, so reordering that enum changes the number
        // sent. Commands without an argument pass an empty string.
        int armbandCmd = FBKArmBandCmd.ArmBandCmdSetTime.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, timeDate);
    }

    /*
        设置心率参数
        @param  maxHr       参数值
     */
    public void setMaxHr(int maxHr) {
        // Sends ArmBandCmdMaxHR, a different command from the ArmBandCmdSetMaxInterval that
        // setMaxInterval sends.
        int armbandCmd = FBKArmBandCmd.ArmBandCmdMaxHR.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, maxHr);
    }

    /*
        获取臂带历史数据
     */
    public void getArmBandRecord() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetTotalRecord.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        启动HRV模式
        @param      isStartHRV      是否启动
        @param      isNormal        是否发送指令给设备
     */
    public void enterHRVMode(boolean isStartHRV, boolean isNormal) {
        // isNormal only decides whether the device is told; the bookkeeping below runs either way,
        // so passing false starts or ends an HRV session on the app side alone.
        if (isNormal) {
            int armbandCmd = FBKArmBandCmd.ArmBandCmdEnterHRVMode.ordinal();
            m_managerController.receiveApiCmd(armbandCmd, isStartHRV);
        }

        // 是否启动HRV模式
        if (isStartHRV) {
            // A start always resets the sums and the RR list, even while a session is running, so
            // a repeated start discards the earlier readings.
            m_hrvHeartRate = 0;
            m_hrvHrNumber = 0;
            m_rriArray.clear();
            m_isStartHRV = true;
        } else {
            // HRV结果
            if (m_isStartHRV) {
                // A stop yields a summary only during a session, so stopping twice sends one
                // summary. Example: readings 60 and 65 give 125 / 2 = 62 by integer division.
                int averageHeartRate = 0;
                if (m_hrvHrNumber != 0) {
                    averageHeartRate = m_hrvHeartRate / m_hrvHrNumber;
                }

                // 发送心跳数据
                Map<String, Object> hrvMap = new HashMap<String, Object>();
                hrvMap.put("heartRate", String.valueOf(averageHeartRate));
                hrvMap.put("RRIInterval", new ArrayList<String>(m_rriArray));
                // On this path the RR list is not cleared. The callback gets a copy, which the
                // next start leaves intact.
                m_apiArmBandCallBack.HRVResultData(true, hrvMap, FBKApiArmBand.this);
                m_isStartHRV = false;
            }
        }
    }

    /*
        启动SPO2模式
        @param  isStartSPO2     是否启动
     */
    public void enterSPO2Mode(boolean isStartSPO2) {
        // Only the command is sent; unlike enterHRVMode, no local state changes here or in
        // enterTemperatureMode.
        int armbandCmd = FBKArmBandCmd.ArmBandCmdEnterSPO2Mode.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, isStartSPO2);
    }

    /*
        启动温度模式
        @param  isStartTemp     是否启动温度模式
     */
    public void enterTemperatureMode(boolean isStartTemp) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdEnterTemMode.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, isStartTemp);
    }

    /*
        设置HRV测量时间
        @param  hrvTime     测量时间
     */
    public void setHrvTime(int hrvTime) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdSetHrvTime.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, hrvTime);
    }

    /*
        获取设备年龄
     */
    public void getDeviceAge() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetAge.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        设置年龄
        @param  age     年龄
     */
    public void setDeviceAge(int age) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdSetAge.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, age);
    }

    /*
        设置震动强度
        @param  shockNumber     强度等级
     */
    public void setShock(int shockNumber) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdSetShock.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, shockNumber);
    }

    /*
        获取震动值
     */
    public void getShock() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetShock.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        关闭震动
     */
    public void closeShock() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdCloseShock.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        设置最大心率
        @param  maxNumber   最大心率
     */
    public void setMaxInterval(int maxNumber) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdSetMaxInterval.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, maxNumber);
    }

    /*
        获取最大心率
     */
    public void getMaxInterval() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetMaxInterval.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        设置灯带开关
        @param  isOpen      开关状态
     */
    public void setLightSwitch(boolean isOpen) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdSetLightSwitch.ordinal();
        // The flag goes to the controller as a Boolean payload; encoding it for the device is left
        // to the controller.
        m_managerController.receiveApiCmd(armbandCmd, isOpen);
    }

    /*
        获取灯带开关
     */
    public void getLightSwitch() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetLightSwitch.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        获取设备信息
     */
    public void getDeviceSetting() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetSetting.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        设置彩光震动开关
        @param      isOpen      开关
     */
    public void setColorShock(boolean isOpen) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdColorShock.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, isOpen);
    }

    /*
        设置彩光间隔时间
        @param  colorNumber         间隔时间
     */
    public void setColorInterval(int colorNumber) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdColorInterval.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, colorNumber);
    }

    /*
        清除设备记录
     */
    public void clearRecord() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdClearRecord.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        获取设备物理地址
     */
    public void getDeviceMacAddress() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetMacAddress.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        获取设备版本号
     */
    public void getDeviceVersion() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetVersion.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        设备进入OTA状态
     */
    @Override
    public void enterOTAMode() {
        // Overrides the base version, so the OTA request goes out as the arm band's own command
        // index.
        int armbandCmd = FBKArmBandCmd.ArmBandCmdEnterOTA.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        设置加速度数据模式
        @param      dataFrequency       参数设置
     */
    public void setDataFrequency(int dataFrequency) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdDataFrequency.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, dataFrequency);
    }

    /*
        设置五分区
        @param  privateArray    分区数组
     */
    public void setPrivateFiveZone(List<FBKArmBandPrivate> privateArray) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdFiveZone.ordinal();
        // The zone list is passed on as given, with no check of its size or contents here.
        m_managerController.receiveApiCmd(armbandCmd, privateArray);
    }

    /*
        开启监听
     */
    public void openSettingShow() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdOpenShow.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        关闭监听
     */
    public void closeSettingShow() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdCloseShow.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        设置SPO2模式
        @param  isOpen      开关
        @param  time        时间(s)
     */
    public void setSPO2Mode(boolean isOpen, int time) {
        // The controller receives one map rather than two arguments: switch holds 1 or 0 and time
        // the seconds, so setSPO2Mode(true, 30) sends switch 1 and time 30.
        Map<String, Object> privateMap = new HashMap<String, Object>();
        privateMap.put("switch", isOpen ? 1 : 0); // 1=open,0=close
        privateMap.put("time", time);
        int armbandCmd = FBKArmBandCmd.ArmBandCmdSetSPO2Mode.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, privateMap);
    }

    /*
        获取血氧私有模式
     */
    public void getSPO2Mode() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetSPO2Mode.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        获取血氧数据
     */
    public void getSPO2Data() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdGetSPO2Data.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        关闭设备
     */
    public void turnOffDevice() {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdTurnOffDevice.ordinal();
        m_managerController.receiveApiCmd(armbandCmd, "");
    }

    /*
        获取加速度数据
        @param      isShow      是否显示
     */
    public void showAccelerationData(boolean isShow) {
        int armbandCmd = FBKArmBandCmd.ArmBandCmdAcceData.ordinal();
        // Sends isShow as a Boolean payload, whereas setDataFrequency sends an int for the same
        // acceleration feature.
        m_managerController.receiveApiCmd(armbandCmd, isShow);
    }
}
