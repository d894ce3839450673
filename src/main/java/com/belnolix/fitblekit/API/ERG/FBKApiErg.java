/*
 * Wraps a manager controller set to the ERG device type and passes its connection events on to the
 * caller's FBKApiErgCallBack. Each public method sends one FBKErgCmdId command, by ordinal,
 * through receiveApiCmd. Replies arrive later through bleConnectResult, which first lets
 * baseResultData handle shared device information. It then turns each ERG result type into the
 * callback's argument form: 1-or-other codes become booleans, info becomes string maps, and an
 * invalid-command code becomes an FBKErgCmdId value.
 */
package com.belnolix.fitblekit.API.ERG;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.ERG.FBKErgCmdId;

import java.util.List;
import java.util.Map;

public class FBKApiErg extends FBKApiBsaeMethod {


    private static final String TAG = "FBKApiErg";
    protected FBKApiErgCallBack m_apiErgCallBack;


    /**
     * generate api with context.
     * must realize the interface FBKApiErgCallBack.
     */
    public FBKApiErg(Context context, FBKApiErgCallBack apiErgCallBack) {
        // m_managerControllerCallBack is set by its field initializer before this line runs, so
        // the controller gets a listener that is not null.
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        m_managerController.setDeviceType(FBKBleDeviceType.BleDeviceERG);

        m_apiErgCallBack = apiErgCallBack;
        m_apiBaseCallBack = apiErgCallBack;
    }


    /**
     * manager call back.
     */
    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {

        @Override
        public void bleConnectError(String errorString, FBKManagerController managerController) {
            m_apiErgCallBack.bleConnectError(errorString, FBKApiErg.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus deviceStatus, FBKManagerController managerController) {
            // isConnected is updated before the status is passed on, so a listener that checks it
            // inside the callback sees the new state.
            isConnected = isBleConnected(deviceStatus);

            m_apiErgCallBack.bleConnectStatus(deviceStatus, FBKApiErg.this);
        }

        @Override
        public void bleConnectStatusLog(String logString, FBKManagerController managerController) {
            m_apiErgCallBack.bleConnectStatusLog(logString, FBKApiErg.this);
        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> gattCharacteristics, FBKManagerController managerController) {

        }

        @Override
        public void bleCommonResult(Object object, FBKManagerController managerController) {
            // A raw Map cast; the object is expected to be the common-command result map.
            commonCmdResult((Map) object, m_apiErgCallBack);
        }

        @Override
        public void bleConnectInfo(String infoString, FBKManagerController managerController) {
            m_apiErgCallBack.bleConnectInfo(infoString, FBKApiErg.this);
        }

        @Override
        public void bleWriteDataResult(boolean result, FBKManagerController managerController) {

        }

        @Override
        public void bleConnectResult(Object object, int result, FBKManagerController managerController) {
            baseResultData(object, result, m_apiErgCallBack);

            // result is used as an index into FBKResultType.values(); a value outside that range
            // throws ArrayIndexOutOfBoundsException.
            FBKResultType resultType = FBKResultType.values()[result];
            // These types are fully handled by baseResultData above, and are listed so that they
            // do not reach the ERG branches below.
            if (resultType == FBKResultType.ResultPower ||
                    resultType == FBKResultType.ResultFirmVersion ||
                    resultType == FBKResultType.ResultHardVersion ||
                    resultType == FBKResultType.ResultSoftVersion ||
                    resultType == FBKResultType.ResultSystemData ||
                    resultType == FBKResultType.ResultModelString ||
                    resultType == FBKResultType.ResultSerialNumber ||
                    resultType == FBKResultType.ResultManufacturerName) {
                // 已由 baseResultData 处理

            } else if (resultType == FBKResultType.ErgResultRealTimeData) {
                m_apiErgCallBack.realTimeErg(object, FBKApiErg.this);

            } else if (resultType == FBKResultType.ErgResultEnterZero) {
                // Only the code 1 means success; for example, 0 or 2 becomes false.
                boolean result1 = ((int) object == 1) ? true : false;
                m_apiErgCallBack.enterZeroResult(result1, FBKApiErg.this);

            } else if (resultType == FBKResultType.ErgResultZeroInfo) {
                Map<String, String> result1 = (Map<String, String>) object;
                m_apiErgCallBack.zeroInfo(result1, FBKApiErg.this);

            } else if (resultType == FBKResultType.ErgResultEnterCalibration) {
                boolean result1 = ((int) object == 1) ? true : false;
                m_apiErgCallBack.enterCalibrationResult(result1, FBKApiErg.this);

            } else if (resultType == FBKResultType.ErgResultCalibrationInfo) {
                Map<String, String> result1 = (Map<String, String>) object;
                m_apiErgCallBack.calibrationInfo(result1, FBKApiErg.this);

            } else if (resultType == FBKResultType.ErgResultSetFrequency) {
                boolean result1 = ((int) object == 1) ? true : false;
                m_apiErgCallBack.setFrequencyResult(result1, FBKApiErg.this);
            } else if (resultType == FBKResultType.ErgResultGetFrequency) {
                // The sampling frequency is passed on as the raw integer the device reported.
                int result1 = (int) object;
                m_apiErgCallBack.samplingFrequency(result1, FBKApiErg.this);

            } else if (resultType == FBKResultType.ErgResultInvalidCmd) {
                // The device names the command it rejected by a number, which indexes FBKErgCmdId.
                // This is the reverse of the ordinal used when sending.
                int invalidInt = (int) object;

                FBKErgCmdId invalidCmd = FBKErgCmdId.values()[invalidInt];
                m_apiErgCallBack.invalidCmd(invalidCmd, FBKApiErg.this);

            }
        }
    };


    /**
     * 进入调零模式
     */
    public void enterZeroMode() {
        // The reply comes back as ErgResultEnterZero to enterZeroResult; getZeroInfo then asks for
        // the zeroing state.
        int cmdInt = FBKErgCmdId.ErgometerEnterZero.ordinal();
        // Commands that take no value still pass a String payload of "", following the same
        // receiveApiCmd form.
        m_managerController.<String>receiveApiCmd(cmdInt, "");
    }

    /**
     * 获取调零状态
     */
    public void getZeroInfo() {
        int cmdInt = FBKErgCmdId.ErgometerZeroInfo.ordinal();
        m_managerController.<String>receiveApiCmd(cmdInt, "");
    }

    /**
     * 进入定标模式
     */
    public void enterCalibrationMode() {
        // The reply comes back as ErgResultEnterCalibration to enterCalibrationResult;
        // getCalibrationInfo reads the calibration state.
        int cmdInt = FBKErgCmdId.ErgometerEnterCalibration.ordinal();
        m_managerController.<String>receiveApiCmd(cmdInt, "");
    }

    /**
     * 获取定标状态
     */
    public void getCalibrationInfo() {
        int cmdInt = FBKErgCmdId.ErgometerCalibrationInfo.ordinal();
        m_managerController.<String>receiveApiCmd(cmdInt, "");
    }

    /**
     * 设置采样频率
     *
     * @param sampling 设置的采样频率
     */
    public void setSamplingFrequency(int sampling) {
        int cmdInt = FBKErgCmdId.ErgometerSetFrequency.ordinal();
        // The value is passed through without a range check; the device's reply comes back as
        // ErgResultSetFrequency to setFrequencyResult.
        m_managerController.<Integer>receiveApiCmd(cmdInt, sampling);
    }

    /**
     * 获取当前采样频率
     */
    public void getSamplingFrequency() {
        int cmdInt = FBKErgCmdId.ErgometerGetFrequency.ordinal();
        // The reply comes back as ErgResultGetFrequency, and its integer is passed to
        // samplingFrequency.
        m_managerController.<String>receiveApiCmd(cmdInt, "");
    }

}
