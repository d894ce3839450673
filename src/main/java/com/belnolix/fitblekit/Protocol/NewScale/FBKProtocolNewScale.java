/*
 * Connects a body-fat scale's BLE link to the app. Notifications from the common notify
 * characteristic are parsed by FBKAnalytical, and each result comes back through
 * m_analyticalCallBack. Version, send-success and ack results are handled here, and all other
 * results go to the base callback. API commands become byte commands from FBKCommandList, which
 * FBKSendCommand queues and writes through m_sendCmdCallBack. Receiving the device version
 * re-enters receiveApiCmd with the current time.
 */
package com.belnolix.fitblekit.Protocol.NewScale;

import android.bluetooth.BluetoothGattCharacteristic;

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
 * @Description: FitbleKit 体脂秤协议
 */
public class FBKProtocolNewScale extends FBKProtocolBase {

    //类名
    private static final String TAG = "FBKProtocolNewScale";

    //指令列表
    private FBKCommandList m_commandList;

    //指令发送方管理
    private FBKSendCommand m_sendCommand;

    //解析指令器
    private FBKAnalytical m_analytical;


    /**
     * Field initializers run before this body, so both callbacks exist when the sender and the
     * parser are built.
     */
    public FBKProtocolNewScale(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;

        m_commandList = new FBKCommandList();
        m_sendCommand = new FBKSendCommand(m_sendCmdCallBack);
        m_analytical = new FBKAnalytical(m_analyticalCallBack);
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic){
        // Only data from the common notify UUID is parsed; any other characteristic stops after
        // the base class.
        super.receiveBleData(characteristic);

        //处理协议内部的指令反馈 例如鉴权、时间同步、同步等
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY)){
            byte[] bytes = characteristic.getValue();
            m_analytical.receiveBleData(bytes);
        }
    }

    //解析蓝牙返回的数据的回调
    private FBKAnalyticalCallBack m_analyticalCallBack = new FBKAnalyticalCallBack() {
        // This class has no sync-status branch, so record and syncing results fall through to the
        // base callback like any other data type.
        @Override
        public void bleAnalyticalData(Object resultData, FBKResultType resultType, FBKAnalytical analyticalClass) {

            //设备协议版本
            if (resultType == FBKResultType.ResultDeviceVersion){
                if ((int)resultData != 1){
                    //此版本暂不支持，请更换最新版本Demo
                }
                // Version 1 is set on the command list whatever the device reported.
                m_commandList.protocolVersion = 1;

                //回控时间
                receiveApiCmd(FBKNewTrackerCmd.NTrackerCmdSetTime.ordinal(),new Date(System.currentTimeMillis()));
            }
            //回复发送指令成功
            else if (resultType == FBKResultType.ResultSendSuseed){
                int key = (int)resultData;
                // The acknowledged command's key goes to the sender's queue.
                m_sendCommand.sendCmdSuseed(key);
            }
            //批量发送指令中，有指令反馈
            else if (resultType == FBKResultType.ResultAck){
                int key = (int)resultData;
                // The command list builds the reply for the ack key, and the sender sends it.
                m_sendCommand.sendAckCommand(m_commandList.getAckCmd(key));
            }else {
                //解析数据回调
                m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolNewScale.this);
            }
        }
    };

    //发送指令的回调
    private FBKSendCmdCallBack m_sendCmdCallBack = new FBKSendCmdCallBack() {
        @Override
        public void writeBleData(byte[] byteData, FBKSendCommand sendCommand) {
            //外部发送指令到蓝牙
            m_protocolBaseCallBack.writeBleData(byteData, FBKProtocolNewScale.this);
        }
    };

    @Override
    public void receiveApiCmd(int apiCmd, Object object) {
        super.receiveApiCmd(apiCmd, object);

        // The integer indexes FBKNewScaleCmd.values(); an out-of-range value throws
        // ArrayIndexOutOfBoundsException, and an unmatched command queues nothing.
        FBKNewScaleCmd scaleCmd = FBKNewScaleCmd.values()[apiCmd];
        if (scaleCmd == FBKNewScaleCmd.NScaleCmdSetTime){
            Date date = (Date) object;
            m_sendCommand.insertQueueData(m_commandList.setUtc(date));
        }
        //设置秤类型
        else if (scaleCmd == FBKNewScaleCmd.NScaleCmdSetType){
            // The type fills the first argument of setScaleInfo with 0 as the second; a null
            // object throws NullPointerException on unboxing.
            m_sendCommand.insertQueueData(m_commandList.setScaleInfo((int) object,0));
        }
        //设置重量单位
        else if (scaleCmd == FBKNewScaleCmd.NScaleCmdSetUnit){
            // The unit uses the same setScaleInfo builder, with 8 as the first argument and the
            // unit as the second.
            m_sendCommand.insertQueueData(m_commandList.setScaleInfo(8,(int) object));
        }
    }

    @Override
    public void bleErrorReconnect() {
        // The parser is told of the BLE error after the base class handles the reconnect.
        super.bleErrorReconnect();
        m_analytical.receiveBleError();
    }
}
