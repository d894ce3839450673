/*
 * Drives a KTBBQ Bluetooth device through an FBKManagerController and reports its replies to an
 * FBKApiKTBBQCallBack. Each public command packs its arguments into an FBKKTBBQCmdValue (value,
 * channel id, value status) or an empty string, then passes it to receiveApiCmd under the ordinal
 * of an FBKKTBBQCmdEnum constant. Replies come back through the anonymous controller callback,
 * which turns the result index into an FBKKTBBQResultEnum and forwards the unpacked fields to the
 * user callback. The constructor must run first, since it creates the controller that every
 * command uses, and connection events keep the inherited isConnected flag current.
 */
package com.belnolix.fitblekit.API.KTBBQ;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Command.FBKKTBBQCmdEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQCmdValue;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQResultValue;

import java.util.List;
import java.util.Map;

/**
 * FBKKit API for KTBBQ
 */
public class FBKApiKTBBQ extends FBKApiBsaeMethod {

    /**
     * API回調
     */
    protected FBKApiKTBBQCallBack m_apiKTBBQCallBack;

    /**
     * M/C管理回調
     */
    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {
        @Override
        public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController controller) {
            // The inherited isConnected flag is updated before the user callback runs, so code
            // inside that callback that reads the connection state sees the new status.
            isConnected = isBleConnected(status);
            m_apiKTBBQCallBack.bleConnectStatus(status, FBKApiKTBBQ.this);
        }

        @Override
        public void bleConnectError(String error, FBKManagerController controller) {
            m_apiKTBBQCallBack.bleConnectError(error, FBKApiKTBBQ.this);
        }

        @Override
        public void bleConnectResult(Object object, int index, FBKManagerController controller) {
            // The index is read as an ordinal of FBKKTBBQResultEnum, so the controller and this
            // enum must list results in the same order. An index outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            FBKKTBBQResultEnum fbkResultEnum = FBKKTBBQResultEnum.values()[index];
            // The MAC and version checks are separate ifs ahead of the else-if chain. Because one
            // enum value matches at most one constant, no more than one callback fires for each
            // result.
            if (fbkResultEnum == FBKKTBBQResultEnum.BBQDeviceMac) {
                m_apiKTBBQCallBack.deviceMacAddress(object, FBKApiKTBBQ.this);
            }
            if (fbkResultEnum == FBKKTBBQResultEnum.BBQDeviceVersion) {
                m_apiKTBBQCallBack.deviceVersion(object, FBKApiKTBBQ.this);
            }
            if (fbkResultEnum == FBKKTBBQResultEnum.BBQRealData) {
                m_apiKTBBQCallBack.realTimeData(object, FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQTemAck) {
                // In every acknowledgement and query branch, the object is cast to
                // FBKKTBBQResultValue. A payload of any other type throws ClassCastException here.
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.setTemperatureResult(sendObject.isStatus(), sendObject.getChannelId(), sendObject.isMax(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQTimeAck) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.setTimeResult(sendObject.isStatus(), sendObject.getChannelId(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQUnitAck) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.setUnitResult(sendObject.isStatus(), sendObject.getChannelId(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQGetUnit) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                // The reported value is used as an ordinal of FBKKTBBQUnits, which mirrors
                // setBBQUnit sending units.ordinal(). For example, a value of 1 becomes the enum's
                // second constant. A value outside the enum's range throws.
                FBKKTBBQUnits status = FBKKTBBQUnits.values()[sendObject.getValue()];
                m_apiKTBBQCallBack.getUnitResult(status, sendObject.getChannelId(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQGetTem) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.getTemperatureResult(sendObject.getValue(), sendObject.getChannelId(), sendObject.isMax(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQDeleteTem) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.deleteTemperatureResult(sendObject.isStatus(), sendObject.getChannelId(), sendObject.isMax(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQReadyAlarm) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.readyAlarmResult(sendObject.isStatus(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQSetAlarm) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.setAlarmResult(sendObject.isStatus(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQDeleteAlarm) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                m_apiKTBBQCallBack.deleteAlarmResult(sendObject.isStatus(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQGetAlarm) {
                FBKKTBBQResultValue sendObject = (FBKKTBBQResultValue) object;
                // The callback receives a flag, not the raw alarm number. It is true only when
                // getAlarmNo() returns 0. For example, an alarm number of 3 yields false, and the
                // value is still passed on unchanged.
                boolean isAlarmNoZero = false;
                if (sendObject.getAlarmNo() == 0) {
                    isAlarmNoZero = true;
                }
                m_apiKTBBQCallBack.getAlarmResult(sendObject.isStatus(), isAlarmNoZero, sendObject.getValue(), FBKApiKTBBQ.this);
            } else if (fbkResultEnum == FBKKTBBQResultEnum.BBQGetChannelTime) {
            }
        }

        @Override
        public void bleWriteDataResult(boolean isSucceed, FBKManagerController controller) {

        }

        @Override
        public void bleConnectStatusLog(String statusLogString, FBKManagerController controller) {
            m_apiKTBBQCallBack.bleConnectStatusLog(statusLogString, FBKApiKTBBQ.this);
        }

        @Override
        public void bleCommonResult(Object object, FBKManagerController controller) {
            // Replies shared by all device types arrive as a raw Map. They go to the inherited
            // commonCmdResult together with the KTBBQ callback, so that the base class can report
            // them.
            commonCmdResult((Map) object, m_apiKTBBQCallBack);
        }

        @Override
        public void bleConnectInfo(String macString, FBKManagerController controller) {
            m_apiKTBBQCallBack.bleConnectInfo(macString, FBKApiKTBBQ.this);
        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> valueArray, FBKManagerController controller) {

        }
    };

    /**
     * Constructor
     *
     * @param context
     * @param apiBaseCallBack
     */
    public FBKApiKTBBQ(Context context, FBKApiKTBBQCallBack apiBaseCallBack) {
        // The controller receives this instance's callback object, which is how every connection
        // event and result returns to the dispatch code above. The device type is set right after
        // creation, before any command can be sent.
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_managerController.setDeviceType(FBKBleDeviceType.BleKTBBQ);
        m_apiKTBBQCallBack = apiBaseCallBack;
        // The same callback object is stored twice. The typed field serves the KTBBQ-specific
        // events, and the base-class field serves the common handling in the parent.
        m_apiBaseCallBack = apiBaseCallBack;
    }

    /**
     * Customize connection scan parameters
     *
     * @param scanTime scanning time
     * @param rssi     rssi
     * @param avg      average count
     */
    public void editDefaultPara(int scanTime, int rssi, int avg) {
        // The scan settings pass straight to the controller. This class does no range checks on
        // scanTime, rssi or avg.
        m_managerController.editDefaultPara(scanTime, rssi, avg);
    }

    /**
     * -----------------------------------------------KTBBQCommand-----------------------------------------------
     * Get device mac address
     */
    public void getMacAddress() {
        // The command id is the enum constant's ordinal, so reordering FBKKTBBQCmdEnum changes
        // which command the controller sees. Commands with no arguments send an empty string as
        // the payload.
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetMacAddress.ordinal(), "");
    }

    /**
     * Get device version
     */
    public void getDeviceVersion() {
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetVersion.ordinal(), "");
    }

    /**
     * Upgrade
     */
    @Override
    public void enterOTAMode() {
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.EnterOTAMode.ordinal(), "");
    }

    /**
     * set channel temperature
     *
     * @param data
     * @param channel
     * @param isMax
     */
    public void setBBQTemperature(int data, int channel, boolean isMax) {
        // The isMax flag is encoded as a value status of 1 or 0. For example,
        // setBBQTemperature(80, 2, true) sends value 80, channel 2 and status 1. The same flag
        // comes back in the reply through isMax().
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        commandValue.setValue(data);
        commandValue.setChannelId(channel);
        if (isMax) {
            commandValue.setValueStatus(1);
        } else {
            commandValue.setValueStatus(0);
        }
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetBBQTemperature.ordinal(), commandValue);
    }

    /**
     * Set timer
     *
     * @param data
     * @param channel
     */
    public void setBBQTime(int data, int channel) {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        commandValue.setValue(data);
        commandValue.setChannelId(channel);
        // A timer has no max or min variant, so the status is fixed at 0.
        commandValue.setValueStatus(0);
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetBBQTime.ordinal(), commandValue);
    }

    /**
     * Set temperature unit
     *
     * @param units
     * @param channel
     */
    public void setBBQUnit(FBKKTBBQUnits units, int channel) {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        // The unit is sent as its enum ordinal, and the BBQGetUnit reply is decoded the same way.
        // The declaration order of FBKKTBBQUnits must therefore stay in step with the device.
        commandValue.setValue(units.ordinal());
        commandValue.setChannelId(channel);
        commandValue.setValueStatus(0);
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetBBQUnits.ordinal(), commandValue);
    }

    /**
     * Get temperature unit
     *
     * @param channel
     */
    public void getBBQUnit(int channel) {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        // For this query only the channel matters, so the value is fixed at 1 and the status at 0.
        // The reply arrives as getUnitResult with the decoded unit.
        commandValue.setValue(1);
        commandValue.setChannelId(channel);
        commandValue.setValueStatus(0);
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetBBQUnits.ordinal(), commandValue);
    }

    /**
     * Get temperature
     *
     * @param channel
     * @param isMax
     */
    public void getBBQTemperature(int channel, boolean isMax) {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        // The value is fixed at 1 for the query. The isMax flag chooses, through status 1 or 0,
        // which stored temperature the device reports in getTemperatureResult.
        commandValue.setValue(1);
        commandValue.setChannelId(channel);
        if (isMax) {
            commandValue.setValueStatus(1);
        } else {
            commandValue.setValueStatus(0);
        }
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetBBQTemperature.ordinal(), commandValue);
    }

    /**
     * Delete temperature
     *
     * @param channel
     * @param isMax
     */
    public void deleteBBQTemperature(int channel, boolean isMax) {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        // The value is again fixed at 1, and status 1 or 0 selects the max or the other stored
        // temperature to remove. The outcome returns through deleteTemperatureResult.
        commandValue.setValue(1);
        commandValue.setChannelId(channel);
        if (isMax) {
            commandValue.setValueStatus(1);
        } else {
            commandValue.setValueStatus(0);
        }
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.DeleteTemperature.ordinal(), commandValue);
    }

    /**
     * Start alarm
     */
    public void readyAlarm() {
        // The alarm commands do not target a probe channel, so each one sends channel 1 and takes
        // no channel argument.
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        commandValue.setValue(1);
        commandValue.setChannelId(1);
        commandValue.setValueStatus(0);
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.ReadyAlarm.ordinal(), commandValue);
    }

    /**
     * Set up alarm clock
     *
     * @param data
     */
    public void setAlarmTime(int data) {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        commandValue.setValue(data);
        commandValue.setChannelId(1);
        // Of the alarm commands, only this one sends a status of 1. The given data goes out as the
        // value, and the outcome returns through setAlarmResult.
        commandValue.setValueStatus(1);
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetAlarmTime.ordinal(), commandValue);
    }

    /**
     * Delete alarm
     */
    public void deleteAlarmTime() {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        // Delete sends a value of 0, whereas the other alarm commands send 1 or the caller's data.
        // The outcome returns through deleteAlarmResult.
        commandValue.setValue(0);
        commandValue.setChannelId(1);
        commandValue.setValueStatus(0);
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.DeleteAlarmTime.ordinal(), commandValue);
    }

    /**
     * Get the current alarm
     */
    public void getAlarmTime() {
        FBKKTBBQCmdValue commandValue = new FBKKTBBQCmdValue();
        // The reply comes back as getAlarmResult, with the status, a flag that is true when the
        // alarm number is 0, and the alarm value.
        commandValue.setValue(1);
        commandValue.setChannelId(1);
        commandValue.setValueStatus(0);
        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetAlarmTime.ordinal(), commandValue);
    }

}
