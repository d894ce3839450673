/*
 * Connects a kettlebell's BLE link to the app. Notifications from the common notify characteristic
 * go to an FBKAnalytical parser. Its results return through m_analyticalCallBack, where protocol
 * housekeeping is handled here and everything else goes to the base callback along with sync
 * status. Outgoing commands are built by FBKCommandList, queued in FBKSendCommand and written out
 * through m_sendCmdCallBack. When the device reports its version, receiveApiCmd is re-entered with
 * the current time without any call from the app.
 */
package com.belnolix.fitblekit.Protocol.KettleBell;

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
 * @Description: FitbleKit 壶铃协议
 */
public class FBKProtocolKettleBell extends FBKProtocolBase {

    //类名
    private static final String TAG = "FBKProtocolKettleBell";

    //指令列表
    private FBKCommandList m_commandList;

    //指令发送方管理
    private FBKSendCommand m_sendCommand;

    //解析指令器
    private FBKAnalytical m_analytical;


    /**
     * The two callback fields are set by their initializers before this body runs, so the sender
     * and the parser receive non-null callbacks.
     */
    public FBKProtocolKettleBell(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;

        m_commandList = new FBKCommandList();
        m_sendCommand = new FBKSendCommand(m_sendCmdCallBack);
        m_analytical = new FBKAnalytical(m_analyticalCallBack);
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic){
        // The base class sees every characteristic first; only data from the common notify UUID
        // reaches the parser, and other UUIDs are ignored here.
        super.receiveBleData(characteristic);

        //处理协议内部的指令反馈 例如鉴权、时间同步、同步等
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY)){
            byte[] bytes = characteristic.getValue();
            m_analytical.receiveBleData(bytes);
        }
    }

    //解析蓝牙返回的数据的回调
    private FBKAnalyticalCallBack m_analyticalCallBack = new FBKAnalyticalCallBack() {
        // Protocol housekeeping results are consumed here. A finished record is reported as
        // sync-over and then forwarded, a syncing result only changes status, and every other type
        // goes to the base callback with the enum's ordinal as its integer type.
        @Override
        public void bleAnalyticalData(Object resultData, FBKResultType resultType, FBKAnalytical analyticalClass) {

            //设备协议版本
            if (resultType == FBKResultType.ResultDeviceVersion){
                if ((int)resultData != 1){
                    //此版本暂不支持，请更换最新版本Demo
                }
                // The command list is put on protocol version 1, whatever value the device
                // reported, before the command below is handled.
                m_commandList.protocolVersion = 1;

                //回控时间
                receiveApiCmd(FBKNewTrackerCmd.NTrackerCmdSetTime.ordinal(),new Date(System.currentTimeMillis()));
            }
            //回复发送指令成功
            else if (resultType == FBKResultType.ResultSendSuseed){
                // The result carries the integer key of the acknowledged command, which is handed
                // to the sender's queue.
                int key = (int)resultData;
                m_sendCommand.sendCmdSuseed(key);
            }
            //批量发送指令中，有指令反馈
            else if (resultType == FBKResultType.ResultAck){
                // The command list turns the device's ack key into a reply command, and the sender
                // sends it.
                int key = (int)resultData;
                m_sendCommand.sendAckCommand(m_commandList.getAckCmd(key));
            }
            //返回 解析手环返回的协议数据 状态
            else if (resultType == FBKResultType.ResultRecordData){
                // Sync-over is reported before the record data, so a listener sees the status
                // change first.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.BleSyncOver,FBKProtocolKettleBell.this);
                m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolKettleBell.this);
            }
            else if (resultType == FBKResultType.ResultSyncing){
                // No data is forwarded for this type, only the synchronizing status.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.Blesynchronizing,FBKProtocolKettleBell.this);
            }else {
                //解析数据回调
                m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolKettleBell.this);
            }
        }
    };

    //发送指令的回调
    private FBKSendCmdCallBack m_sendCmdCallBack = new FBKSendCmdCallBack() {
        // Every byte array the sender releases goes out through the base callback with this
        // protocol as its source.
        @Override
        public void writeBleData(byte[] byteData, FBKSendCommand sendCommand) {
            //外部发送指令到蓝牙
            m_protocolBaseCallBack.writeBleData(byteData, FBKProtocolKettleBell.this);
        }
    };

    @Override
    public void receiveApiCmd(int apiCmd, Object object) {
        // The integer indexes FBKKettleBellCmd.values(). A value outside that range throws
        // ArrayIndexOutOfBoundsException, and a command not tested below queues nothing.
        super.receiveApiCmd(apiCmd, object);

        FBKKettleBellCmd kettleBellCmd = FBKKettleBellCmd.values()[apiCmd];
        if (kettleBellCmd == FBKKettleBellCmd.KettleBellCmdSetTime){
            // For this command the object must be a Date, or the cast throws ClassCastException.
            Date date = (Date) object;
            m_sendCommand.insertQueueData(m_commandList.setUtc(date));
        }
        //获取总数据
        else if (kettleBellCmd == FBKKettleBellCmd.KettleBellCmdGetTotalRecord){
            // This command takes no argument, so the object is ignored.
            m_sendCommand.insertQueueData(m_commandList.getTotalRecord());
        }

    }

    @Override
    public void bleErrorReconnect() {
        // The base class handles the reconnect first, and then the parser is told of the BLE
        // error.
        super.bleErrorReconnect();
        m_analytical.receiveBleError();
    }
}
