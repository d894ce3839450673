/*
 * Handles the bike computer protocol by adding command sending and packet parsing to the common
 * characteristic handling inherited from the base. API commands arrive as ordinals, are turned
 * into byte frames by the command list and queued in the sender, whose callback forwards them to
 * the owner's writeBleData. Notify-channel data goes to the analytical parser, and its callback
 * either drives the sender (send confirmations and acks) or passes results and sync status up to
 * the owner. The version report also fixes the command list's protocol version and queues a time
 * update with the current clock.
 */
package com.belnolix.fitblekit.Protocol.BikeComputer;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKAnalytical;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKAnalyticalCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKCommandList;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKSendCmdCallBack;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKSendCommand;
import com.belnolix.fitblekit.Protocol.NewTracker.FBKNewTrackerCmd;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.Date;

/**
 * 描述: 码表协议管家
 */

public class FBKProtocolBikeComputer extends FBKProtocolBase {

    private static final String TAG = FBKProtocolBikeComputer.class.getSimpleName();

    public FBKProtocolBikeComputer(FBKProtocolBaseCallBack protocolCallBack) {

        m_protocolBaseCallBack = protocolCallBack;

        // The anonymous callback fields are initialized before this constructor body runs, so both
        // callbacks are non-null when passed in here.
        m_commandList = new FBKCommandList();
        m_sendCommand = new FBKSendCommand(m_sendCmdCallBack);
        m_analytical = new FBKAnalytical(m_analyticalCallBack);
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        // 调用协议基类的各个状态回调接口
        super.receiveBleData(characteristic);

        // The base has already reported any common characteristic, and only the notify UUID is
        // parsed further here.
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY)) {
            // 实现接口 FBKAnalyticalCallBack 对底层的蓝牙推送数据进行二次解析
            m_analytical.receiveBleData(characteristic.getValue());
        }
    }

    @Override
    public void receiveApiCmd(int command, Object object) {
        super.receiveApiCmd(command, object);

        // An ordinal outside FBKBikeComputerCmd's range throws, and each branch casts object to a
        // fixed type, so passing the wrong type throws a ClassCastException.
        FBKBikeComputerCmd cmd = FBKBikeComputerCmd.values()[command];
        if (cmd == FBKBikeComputerCmd.BikeComputerCmdSetTime) {
            Date date = (Date) object;
            m_sendCommand.insertQueueData(m_commandList.setUtc(date));
        } else if (cmd == FBKBikeComputerCmd.BikeComputerCmdGetFitList) {
            m_sendCommand.insertQueueData(m_commandList.getFitNameList());
        } else if (cmd == FBKBikeComputerCmd.BikeComputerCmdGetFitFile) {
            m_sendCommand.insertQueueData(m_commandList.getFitFile((String) object));
        } else if (cmd == FBKBikeComputerCmd.BikeComputerCmdDeleteFit) {
            // The three delete commands differ only in the mode number 1, 2 or 3 passed with the
            // file name.
            m_sendCommand.insertQueueData(m_commandList.deleteFitFile((String) object, 1));
        } else if (cmd == FBKBikeComputerCmd.BikeComputerCmdDeleteFitHis) {
            m_sendCommand.insertQueueData(m_commandList.deleteFitFile((String) object, 2));
        } else if (cmd == FBKBikeComputerCmd.BikeComputerCmdDeleteFitAll) {
            m_sendCommand.insertQueueData(m_commandList.deleteFitFile((String) object, 3));
        } else if (cmd == FBKBikeComputerCmd.BikeComputerCmdSetZone) {
            m_sendCommand.insertQueueData(m_commandList.setFitTimeZone((Integer) object));
        }
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
        // Lets the parser react to the connection error after the base hook runs.
        m_analytical.receiveBleError();
    }

    private FBKSendCmdCallBack m_sendCmdCallBack = new FBKSendCmdCallBack() {
        @Override
        public void writeBleData(byte[] bytes, FBKSendCommand sendCommand) {

            // Every queued frame leaves through the owner's writeBleData, tagged with this
            // protocol.
            m_protocolBaseCallBack.writeBleData(bytes, FBKProtocolBikeComputer.this);
        }
    };

    private FBKAnalyticalCallBack m_analyticalCallBack = new FBKAnalyticalCallBack() {
        @Override
        public void bleAnalyticalData(Object objData, FBKResultType resultType, FBKAnalytical analytical) {

            if (resultType == FBKResultType.ResultDeviceVersion) {
                int deviceVersion = (int) objData;
                if (deviceVersion != 1) {
                }

                // 不论外设上报的版本，协议版本固定为 1
                m_commandList.protocolVersion = 1;

                // The ordinal is taken from the tracker's command enum, and receiveApiCmd looks it
                // up in FBKBikeComputerCmd.
                int command = FBKNewTrackerCmd.NTrackerCmdSetTime.ordinal();
                Date date = new Date(System.currentTimeMillis());
                FBKProtocolBikeComputer.this.receiveApiCmd(command, date);
            } else if (resultType == FBKResultType.ResultSendSuseed) {

                int realNumber = (int) objData;
                // The number carried with the confirmation is passed to the sender so it can
                // settle that queued command.
                m_sendCommand.sendCmdSuseed(realNumber);

            } else if (resultType == FBKResultType.ResultAck) {

                int count = (int) objData;
                // The count is turned into an ack frame and sent through the sender's ack path
                // rather than the normal queue.
                m_sendCommand.sendAckCommand(m_commandList.getAckCmd(count));

            } else if (resultType == FBKResultType.ResultRecordData) {

                // Reports sync over before the record itself, so listeners see the status change
                // before the data.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.BleSyncOver, FBKProtocolBikeComputer.this);
                m_protocolBaseCallBack.analyticalBleData(objData, resultType.ordinal(), FBKProtocolBikeComputer.this);

            } else if (resultType == FBKResultType.ResultSyncing) {
                // A syncing result only updates the status, and no data is delivered.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.Blesynchronizing, FBKProtocolBikeComputer.this);
            } else {
                // Any other result is passed up unchanged with its ordinal.
                m_protocolBaseCallBack.analyticalBleData(objData, resultType.ordinal(), FBKProtocolBikeComputer.this);
            }
        }
    };

    private FBKCommandList m_commandList;
    private FBKSendCommand m_sendCommand;
    private FBKAnalytical m_analytical;
}
