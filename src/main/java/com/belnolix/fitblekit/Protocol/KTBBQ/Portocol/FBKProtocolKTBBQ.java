/*
 * Queues commands for the barbecue device, writes them to it over BLE one at a time and matches
 * each reply to the pending command. receiveApiCmd encodes a request with FBKKTBBQCmd. MAC,
 * version and OTA requests are written at once; every other request becomes a mark that waits in
 * cmdQueueArray until the single pending slot, buferData, is free. A Timer rewrites the pending
 * frame every 500 ms, and after COMMAND_REPEST_NUMBER resends a failure result is reported
 * instead. Incoming data goes to FBKKTBBQAnalytical, whose callback either forwards MAC, version
 * and real-time data or ends the pending command and starts the next. After construction, the
 * queue, slot and counters are changed only under this object's lock.
 */
package com.belnolix.fitblekit.Protocol.KTBBQ.Portocol;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQAnalyCallBack;
import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQAnalytical;
import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Command.FBKKTBBQCmd;
import com.belnolix.fitblekit.Protocol.KTBBQ.Command.FBKKTBBQCmdEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQCmdMark;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQCmdValue;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQResultValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FBKProtocolKTBBQ extends FBKProtocolBase {
    private static final String TAG = "FBKProtocolArmBand";
    /**
     * Resends allowed after the first write of a pending command; with 3, the frame is written
     * four times about 500 ms apart and failure is reported on the fourth timer tick. The field is
     * public and static, so changing it affects every instance.
     */
    public static int COMMAND_REPEST_NUMBER = 3;

    private FBKKTBBQCmd m_commandList;
    private FBKKTBBQAnalytical m_analytical;
    /**
     * Commands waiting for the pending slot, sent in insertion order with index 0 first.
     */
    private List<FBKKTBBQCmdMark> cmdQueueArray = new ArrayList<>();
    /**
     * The command awaiting a reply; a null cmdData means nothing is pending, and the initial empty
     * mark makes the slot start free.
     */
    private FBKKTBBQCmdMark buferData = new FBKKTBBQCmdMark();
    private Timer timeOutTimer;
    /**
     * The mark most recently written, compared by reference with buferData. A timer rewrite of the
     * same command counts as a resend, while the first write of a new mark does not.
     */
    private FBKKTBBQCmdMark againData = new FBKKTBBQCmdMark();
    /**
     * Resends of the current pending command; reset when a new command is taken from the queue.
     */
    private  int  cmdSendNumber = 0;

    /**
     * MAC, version and real-time results are not replies to queued commands, so they go straight
     * to the caller. Any other result is cast to FBKKTBBQResultValue and taken as the reply to the
     * pending command.
     */
    private FBKKTBBQAnalyCallBack m_KTBBQAnalyCallBack = new FBKKTBBQAnalyCallBack() {
        @Override
        public void KTBBQAnalyticalData(Object resultData, FBKKTBBQResultEnum resultType, FBKKTBBQAnalytical analyticalClass) {
            if (resultType == FBKKTBBQResultEnum.BBQDeviceMac){
                m_protocolBaseCallBack.analyticalBleData(resultData,resultType.ordinal(),FBKProtocolKTBBQ.this);
                return;
            }else if(resultType == FBKKTBBQResultEnum.BBQDeviceVersion){
                m_protocolBaseCallBack.analyticalBleData(resultData,resultType.ordinal(),FBKProtocolKTBBQ.this);
                return;
            }else if(resultType == FBKKTBBQResultEnum.BBQRealData){
                m_protocolBaseCallBack.analyticalBleData(resultData,resultType.ordinal(),FBKProtocolKTBBQ.this);
                return;
            }
            FBKKTBBQResultValue tempValue = (FBKKTBBQResultValue)resultData;
            sendCommandResult(tempValue);
        }
    };


    /**
     * The parser is created with the callback above, so parsed replies come back into this object.
     * The timer starts at once but writes nothing until a command is pending.
     */
    public FBKProtocolKTBBQ(FBKProtocolBaseCallBack protocolBaseCallBack) {
        this.m_protocolBaseCallBack = protocolBaseCallBack;
        m_commandList = new FBKKTBBQCmd();
        m_analytical = new FBKKTBBQAnalytical(m_KTBBQAnalyCallBack);
        startTimer();
    }
    private void startTimer(){
        // Cancelling before rescheduling keeps one timer alive, so each write restarts the 500 ms
        // wait instead of adding a second resend schedule. When called from the timer's own task,
        // Timer.cancel lets that run finish and stops further runs.
        if(timeOutTimer!=null){
            timeOutTimer.cancel();
        }
        timeOutTimer = new Timer();
        // Resend the pending command every 500 ms until it is acknowledged
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, while other calls arrive on the caller's thread. The
                // fields are shared under the protocol object's lock.
                synchronized (FBKProtocolKTBBQ.this) {
                    if(buferData.getCmdData() != null){
                        sendCommand(buferData);
                    }
                }
            }
        };

        timeOutTimer.schedule(timerTask,500,500);
    }

    /**
     * Entry point for queued commands; adding and then calling setBuferData sends the command at
     * once if nothing is pending.
     */
    private synchronized void insertQueueData(FBKKTBBQCmdMark uartCmdMark){

        cmdQueueArray.add(uartCmdMark);
        setBuferData();

    }
    private void setBuferData(){
        // A pending command blocks the queue, so commands go out strictly one at a time.
        if(buferData.getCmdData() == null){//发送指令
            if(cmdQueueArray.size()>0){
                cmdSendNumber = 0;//清空重发次数
                // The mark leaves the queue before it is sent, so the queue never holds the
                // pending command.
                buferData = cmdQueueArray.get(0);
                cmdQueueArray.remove(0);
                sendCommand(buferData);
            }
        }
    }

    /**
     * Called with buferData for both first writes and timer rewrites, always with the lock held.
     * With the default limit, the first write leaves cmdSendNumber at 0 and ticks one to three
     * raise it to 1, 2 and 3 with a rewrite each. Tick four finds 3 >= 3 and reports failure.
     */
    private void sendCommand(FBKKTBBQCmdMark cmdMark){
        if(againData == buferData){
            if(cmdSendNumber>=COMMAND_REPEST_NUMBER){
                //直接返回
                FBKKTBBQResultValue resultValue = new FBKKTBBQResultValue();
                // The failure result carries the pending command's channel and expected result
                // type; sendCommandResult then frees the slot just as a real reply would.
                resultValue.setChannelId(buferData.getChannelId());
                resultValue.setValue(-1);
                resultValue.setResultNo(buferData.getResultNo());
                resultValue.setAlarmNo(-1);
                resultValue.setStatus(false);
                sendCommandResult(resultValue);
                return;
            }
            cmdSendNumber = cmdSendNumber + 1;
        }
        // Recorded after the check, so the next timer call for the same mark is recognised as a
        // resend.
        againData = buferData;

        if(cmdMark.getCmdData() != null){
            m_protocolBaseCallBack.writeBleData(cmdMark.getCmdData(),this);
        }

        // Restarts the 500 ms wait from this write.
        startTimer();

    }


    /**
     * Shared end of a command, for device replies and for the resend failure. The timer is
     * cancelled first so the cleared command is not rewritten. cmdData is nulled before
     * setBuferData so the slot reads as free, and the next queued command is written before this
     * result reaches the caller.
     */
    private synchronized void sendCommandResult(FBKKTBBQResultValue resultValue){
        if(timeOutTimer!=null){
            timeOutTimer.cancel();
        }

        // This clears the mark taken from the queue, so it cannot be rewritten. With an empty
        // queue the timer stays stopped until the next command is sent.
        buferData.setCmdData(null);
        setBuferData();
        m_protocolBaseCallBack.analyticalBleData(resultValue ,resultValue.getResultNo().ordinal(),FBKProtocolKTBBQ.this);
    }


    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);
            // The parser reports its results through m_KTBBQAnalyCallBack.
            m_analytical.receiveBleData(characteristic);
    }


    @Override
    public void receiveApiCmd(int cmdNo, Object parameter) {
        super.receiveApiCmd(cmdNo,parameter);
        // cmdNo is the enum ordinal; a number outside FBKKTBBQCmdEnum's range throws
        // ArrayIndexOutOfBoundsException.
        FBKKTBBQCmdEnum mCmdEnum = FBKKTBBQCmdEnum.values()[cmdNo];
        FBKKTBBQCmdMark uartCmdMark = new FBKKTBBQCmdMark();
        // MAC, version and OTA requests bypass the queue, the timer and resends. Their frames go
        // to UUID_COMMON_WRITE0A through writeCmdData and are never tracked as pending.
        if(mCmdEnum == FBKKTBBQCmdEnum.GetMacAddress){
            byte[] cmdValue = m_commandList.getMacAddress();
            m_protocolBaseCallBack.writeCmdData(cmdValue, FBKBleUuids.UUID_COMMON_WRITE0A,FBKProtocolKTBBQ.this);
            return;
        }else if(mCmdEnum == FBKKTBBQCmdEnum.GetVersion){
            byte[] cmdValue = m_commandList.getDeviceVersion();
            m_protocolBaseCallBack.writeCmdData(cmdValue, FBKBleUuids.UUID_COMMON_WRITE0A,FBKProtocolKTBBQ.this);
            return;
        }else if(mCmdEnum == FBKKTBBQCmdEnum.EnterOTAMode){
            byte[] cmdValue = m_commandList.enterOTAMode();
            m_protocolBaseCallBack.writeCmdData(cmdValue, FBKBleUuids.UUID_COMMON_WRITE0A,FBKProtocolKTBBQ.this);
            return;
        }else if(mCmdEnum == FBKKTBBQCmdEnum.SetBBQTemperature){
            // Queued requests expect parameter to be an FBKKTBBQCmdValue. The mark keeps its
            // channel and the result type to report if the device never answers.
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.setBBQTemperature(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQTemAck);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.SetBBQTime) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.setBBQTime(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQTimeAck);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.SetBBQUnits) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.setBBQUnit(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQUnitAck);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.GetBBQUnits) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.getBBQUnit(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQGetUnit);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.GetBBQTemperature) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.getBBQTempurature(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQGetTem);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.DeleteTemperature) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.deleteBBQTempurature(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQDeleteTem);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.ReadyAlarm) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.readyAlarm(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQReadyAlarm);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.SetAlarmTime) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.setAlarmTime(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQSetAlarm);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.DeleteAlarmTime) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            // Builds the same bytes as SetAlarmTime; only the result type stored in the mark
            // differs.
            uartCmdMark.setCmdData(m_commandList.setAlarmTime(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQDeleteAlarm);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.GetAlarmTime) {
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.getAlarmTime(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQGetAlarm);
        }else if(mCmdEnum == FBKKTBBQCmdEnum.GetChannelTime){
            FBKKTBBQCmdValue temCmdValue = (FBKKTBBQCmdValue)parameter;
            uartCmdMark.setCmdData(m_commandList.getChannelTime(temCmdValue));
            uartCmdMark.setChannelId(temCmdValue.getChannelId());
            uartCmdMark.setResultNo(FBKKTBBQResultEnum.BBQGetChannelTime);
        }

        // Each branch that does not return reaches here, so a queued request is sent now or once
        // the commands ahead of it finish.
        insertQueueData(uartCmdMark);
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
    }

}
