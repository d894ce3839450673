/*
 * Wraps a manager controller set up for the fight device type and turns its events into calls on
 * the app's FBKApiFightCallBack. The constructor builds the controller around the anonymous
 * listener below. Connection events and common results pass through that listener, and numbered
 * results are decoded into typed callbacks. The three public commands send an enum ordinal, plus
 * an optional payload, to the same controller, and their outcomes come back later through
 * bleConnectResult.
 */
package com.belnolix.fitblekit.API.Fight;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Fight.Command.FBKFightSandbag;
import com.belnolix.fitblekit.Protocol.Fight.Command.FightCmdNumber;
import com.belnolix.fitblekit.Protocol.Fight.Protocol.FBKFightInfo;
import com.belnolix.fitblekit.Protocol.Fight.Protocol.FightResultNumber;

import java.util.List;
import java.util.Map;

public class FBKApiFight extends FBKApiBsaeMethod {

    private static final String TAG = "FBKApiFight";

    /**
     * Receiver for every event this class forwards; it is set once in the constructor and is used
     * by each listener method.
     */
    protected FBKApiFightCallBack m_apiFightCallBack;

    public FBKApiFight(Context context, FBKApiFightCallBack callBack) {
        // The listener field is declared below the constructor, but instance field initializers
        // run before the constructor body, so the controller receives a non-null listener here.
        this.m_managerController = new FBKManagerController(context, this.m_managerControllerCallBack);
        this.m_managerController.setDeviceType(FBKBleDeviceType.BleDeviceFight);
        this.m_apiFightCallBack = callBack;
    }

    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {
        @Override
        public void bleConnectError(String ErrorMessage, FBKManagerController managerController) {
            m_apiFightCallBack.bleConnectError(ErrorMessage, FBKApiFight.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus bleDeviceStatus, FBKManagerController managerController) {
            // Keeps the inherited connected flag in step with each status change before the app
            // hears about it.
            isConnected = isBleConnected(bleDeviceStatus);
            m_apiFightCallBack.bleConnectStatus(bleDeviceStatus, FBKApiFight.this);
        }

        @Override
        public void bleConnectStatusLog(String statusLog, FBKManagerController managerController) {
            m_apiFightCallBack.bleConnectStatusLog(statusLog, FBKApiFight.this);
        }

        // Write acknowledgements from the controller stop here and reach the app through no
        // callback.
        @Override
        public void bleWriteDataResult(boolean isSucceed, FBKManagerController managerController) {

        }

        @Override
        public void bleCommonResult(Object resultData, FBKManagerController managerController) {
            // Common results arrive as an untyped Object and are cast to a raw Map for the shared
            // base handler, so a non-Map result would throw ClassCastException.
            commonCmdResult((Map) resultData, m_apiFightCallBack);
        }

        @Override
        public void bleConnectInfo(String informationString, FBKManagerController managerController) {
            m_apiFightCallBack.bleConnectInfo(informationString, FBKApiFight.this);
        }

        @Override
        public void bleConnectResult(Object resultData, int resultNumber, FBKManagerController managerController) {
            // The result number is used as an index into FightResultNumber, so the controller's
            // numbering must match that enum's declaration order; a number outside its range
            // throws ArrayIndexOutOfBoundsException, and values with no branch below are dropped.
            FightResultNumber resultType = FightResultNumber.values()[resultNumber];
            if (resultType == FightResultNumber.FightResultInfo) {
                // Each branch casts resultData to the type the callback expects: FBKFightInfo for
                // live data and Boolean for the three command outcomes.
                m_apiFightCallBack.realTimeFight((FBKFightInfo) resultData, FBKApiFight.this);
            } else if (resultType == FightResultNumber.FightResultEnterDfu) {
                m_apiFightCallBack.enterDfuResult((Boolean) resultData, FBKApiFight.this);
            } else if (resultType == FightResultNumber.FightResultTurnOffDevice) {
                m_apiFightCallBack.turnOffDeviceResult((Boolean) resultData, FBKApiFight.this);
            } else if (resultType == FightResultNumber.FightResultSetSandbag) {
                m_apiFightCallBack.setSandbagResult((Boolean) resultData, FBKApiFight.this);
            }
        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> bluetoothGattCharacteristics, FBKManagerController managerController) {

        }
    };

    /**************************** Fight API **************************************/



    public void enterDfuMode() {
        // The command is identified by its position in FightCmdNumber, so reordering that enum
        // changes the number sent; the result arrives as FightResultEnterDfu.
        int m_cmdNumber = FightCmdNumber.FightCmdEnterDfu.ordinal();
        this.m_managerController.receiveApiCmd(m_cmdNumber, null);
    }


    public void turnOffDevice() {
        int m_cmdNumber = FightCmdNumber.FightCmdTurnOffDevice.ordinal();
        this.m_managerController.receiveApiCmd(m_cmdNumber, null);
    }

    /***** 响应App对沙包的配置  */
    public void setSandbag(FBKFightSandbag sandbag) {
        int m_cmdNumber = FightCmdNumber.FightCmdSetSandbag.ordinal();
        // The sandbag settings object is passed through unchanged as the command payload; the
        // outcome comes back through setSandbagResult.
        this.m_managerController.receiveApiCmd(m_cmdNumber, sandbag);
    }

}
