/*
 * Connects a fitness tracker's BLE link to the app. Notifications on the common notify UUID go
 * through an FBKAnalytical parser, whose results are handled here or passed to the base callback
 * with sync status. Heart-rate notifications bypass the parser and are unpacked directly into a
 * map. API commands become byte commands from FBKCommandList and are queued in FBKSendCommand,
 * which writes them out through m_sendCmdCallBack. The sit and water reminder switches are kept
 * between calls because a single command carries both.
 */
package com.belnolix.fitblekit.Protocol.NewTracker;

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
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaNotice;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaSitWater;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaSleep;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaUserInfo;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: FitbleKit 手环协议
 */
public class FBKProtocolNewTracker extends FBKProtocolBase {

    //类名
    private static final String TAG = "FBKProtocolNewTracker";

    //指令列表
    private FBKCommandList m_commandList;

    //指令发送方管理
    private FBKSendCommand m_sendCommand;

    //解析指令器
    private FBKAnalytical m_analytical;

    //久坐开关
    private boolean m_sitSwitch;

    //喝水开关
    private boolean m_waterSwitch;


    /**
     * Both callback fields are set by their initializers before this constructor body runs.
     */
    public FBKProtocolNewTracker(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;

        m_commandList = new FBKCommandList();
        m_sendCommand = new FBKSendCommand(m_sendCmdCallBack);
        m_analytical = new FBKAnalytical(m_analyticalCallBack);

        // Both reminder switches start off. setWaterAndSitSwitch always sends the pair, so each
        // setter reuses the other's last value from here.
        m_sitSwitch = false;
        m_waterSwitch = false;
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic){
        // The base class sees every characteristic first; only the two UUIDs tested below are
        // handled here.
        super.receiveBleData(characteristic);

        //处理协议内部的指令反馈 例如鉴权、时间同步、同步等
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY)){
            byte[] bytes = characteristic.getValue();
            m_analytical.receiveBleData(bytes);
        }
        //处理心率通知
        else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_HEARTRATE_NOTIFY)){
            Map<String,Object> dictionnary = new HashMap<>();
            byte[] bytes = characteristic.getValue();

            // Byte 0 becomes dataLength and byte 1 the heart rate, both read unsigned; a packet
            // shorter than 2 bytes throws ArrayIndexOutOfBoundsException.
            int num = bytes[0]&0xff;
            int heartrate = bytes[1]&0xff;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long mUserTime = System.currentTimeMillis();
            // timeStamps is the current time in whole seconds since the epoch, as a string.
            long mUserTimeL = mUserTime / 1000;
            String tims = String.valueOf(mUserTimeL);
            Date d = new Date();
            // createTime is the current time formatted in the default locale and time zone.
            String t1 = format.format(d);
            List<String> interval = new ArrayList<>();
            // Intervals are read only when the packet is longer than 2 bytes and of even length,
            // so the pairs after the header line up; an odd length drops all of them.
            if (bytes.length > 2 && bytes.length%2 == 0){
                for (int i=2; i<bytes.length; ++i){
                    // Only even indexes start a pair, and i+1 stays in range because the length is
                    // even. For bytes {n, hr, 0x10, 0x02} the single interval is 16 + (2<<8) =
                    // 528, little-endian.
                    if (i%2 == 0){
                        int num1= (bytes[i]&0xff);
                        int num2= (bytes[i+1]&0xff)<<8;
                        int num_res=num1+num2;
                        interval.add(String.valueOf(num_res));
                    }
                }
            }

            // The interval key appears only when at least one pair was read.
            if (interval.size() > 0){
                dictionnary.put("interval",interval);
            }

            dictionnary.put("timeStamps",tims);
            dictionnary.put("createTime",t1);
            dictionnary.put("dataLength",String.valueOf(num));
            dictionnary.put("heartRate",String.valueOf(heartrate));

            // Every value in the map is a string except the interval list, and the map is reported
            // under the real-time heart-rate result type.
            m_protocolBaseCallBack.analyticalBleData(dictionnary,FBKResultType.ResultRealTimeHR.ordinal(),this);
        }
    }

    //解析蓝牙返回的数据的回调
    private FBKAnalyticalCallBack m_analyticalCallBack = new FBKAnalyticalCallBack() {
        // Version, send-success and ack results are consumed here. A finished record reports
        // sync-over before the data is forwarded, syncing changes status only, and every other
        // type is forwarded with its ordinal.
        @Override
        public void bleAnalyticalData(Object resultData, FBKResultType resultType, FBKAnalytical analyticalClass) {

            //设备协议版本
            if (resultType == FBKResultType.ResultDeviceVersion){
                if ((int)resultData != 1){
                    //此版本暂不支持，请更换最新版本Demo
                }
                // Version 1 is set on the command list whatever the device reported, and then the
                // current time is sent to receiveApiCmd.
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
            }
            //返回 解析手环返回的协议数据 状态
            else if (resultType == FBKResultType.ResultRecordData){
                // The status is sent before the data, so listeners learn that the sync ended
                // first.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.BleSyncOver,FBKProtocolNewTracker.this);
                m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolNewTracker.this);
            }
            else if (resultType == FBKResultType.ResultSyncing){
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.Blesynchronizing,FBKProtocolNewTracker.this);
            }else {
                //解析数据回调
                m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolNewTracker.this);
            }
        }
    };

    //发送指令的回调
    private FBKSendCmdCallBack m_sendCmdCallBack = new FBKSendCmdCallBack() {
        @Override
        public void writeBleData(byte[] byteData, FBKSendCommand sendCommand) {
            //外部发送指令到蓝牙
            m_protocolBaseCallBack.writeBleData(byteData, FBKProtocolNewTracker.this);
        }
    };


    @Override
    public void receiveApiCmd(int apiCmd,Object object) {
        super.receiveApiCmd(apiCmd,object);

        // The integer indexes FBKNewTrackerCmd.values(); an out-of-range value throws
        // ArrayIndexOutOfBoundsException, and an unmatched command queues nothing.
        FBKNewTrackerCmd trackerCmd = FBKNewTrackerCmd.values()[apiCmd];
        if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetTime){
            Date date = (Date) object;
            // The object must be a Date, or the cast throws ClassCastException.
            m_sendCommand.insertQueueData(m_commandList.setUtc(date));
        }
        //设置用户信息
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetUserInfo){
            FBKParaUserInfo userInfo = (FBKParaUserInfo) object;

            m_sendCommand.insertQueueData(m_commandList.setUserInfo(userInfo));
        }
        //设置睡眠信息
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetSleepInfo){
            FBKParaSleep sleepInfo = (FBKParaSleep) object;

            m_sendCommand.insertQueueData(m_commandList.setSleepInfo(sleepInfo));
        }
        //设置喝水信息
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetWaterInfo){
            FBKParaSitWater waterInfo = (FBKParaSitWater) object;

            m_sendCommand.insertQueueData(m_commandList.setWaterInfo(waterInfo));

            // The water settings are queued first, and then the combined switch command with the
            // stored sit flag, so the sit reminder keeps its last state.
            m_waterSwitch = waterInfo.isSwitchStatus();
            m_sendCommand.insertQueueData(m_commandList.setWaterAndSitSwitch(m_sitSwitch,m_waterSwitch));
        }
        //设置久坐信息
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetSitInfo){
            FBKParaSitWater sitInfo = (FBKParaSitWater) object;

            m_sendCommand.insertQueueData(m_commandList.setSitInfo(sitInfo));

            // As with water, the sit flag is updated and the pair is re-sent with the stored water
            // flag.
            m_sitSwitch = sitInfo.isSwitchStatus();
            m_sendCommand.insertQueueData(m_commandList.setWaterAndSitSwitch(m_sitSwitch,m_waterSwitch));
        }
        //设置推送信息
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetNoticeInfo){
            FBKParaNotice noticeInfo = (FBKParaNotice) object;

            m_sendCommand.insertQueueData(m_commandList.setNoticeInfo(noticeInfo));
        }
        //设置闹钟信息
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetAlarmInfo){
            List alarmInfo = (List) object;
            // setAlarmInfo may produce several commands, and each is queued in the order returned.
            List<byte[]> commands = m_commandList.setAlarmInfo(alarmInfo);
            for (int a=0; a < commands.size(); ++a){
                m_sendCommand.insertQueueData(commands.get(a));
            }
        }
        //设置轮径信息
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetBikeInfo){
            // The object must be a boxed Double; an Integer throws ClassCastException, and null
            // throws NullPointerException on unboxing.
            double whellDiameter = (double) object;
            m_sendCommand.insertQueueData(m_commandList.setBikeWhellDiameter(whellDiameter));
        }
        //设置最大心率
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetHRMax){
            // The object must be an Integer, and the same unboxing rules apply to the ANT level
            // below.
            int max = (int) object;
            m_sendCommand.insertQueueData(m_commandList.setHeartRateMax(max));
        }
        //设置ANT等级
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdSetANTInfo){
            int antLevel = (int) object;
            m_sendCommand.insertQueueData(m_commandList.setANTLevel(antLevel));
        }
        //开启实时步数
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdOpenRealTImeSteps){
            // The three open commands below need a Boolean object; null throws
            // NullPointerException.
            boolean isOpen = (boolean) object ;
            m_sendCommand.insertQueueData(m_commandList.openRealTimeSteps(isOpen));
        }
        //开启拍照功能
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdOpenTakePhoto){
            boolean isOpen = (boolean) object ;
            m_sendCommand.insertQueueData(m_commandList.openTakePhoto(isOpen));
        }
        //开启心率检测功能
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdOpenHRMode){
            boolean isOpen = (boolean) object ;
            m_sendCommand.insertQueueData(m_commandList.openHeartRateMode(isOpen));
        }
        //开启ANCS通知功能
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdOpenANCSMode){
            boolean isOpen = (boolean) object ;
            m_sendCommand.insertQueueData(m_commandList.openANCSMode(isOpen));
        }
        //请求支持功能
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetDeviceSupport){
            // The request commands from here to the end take no argument, so the object is
            // ignored.
            m_sendCommand.insertQueueData(m_commandList.getDeviceSupport());
        }
        //获取上次关机时间
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetBeforeUtc){
            m_sendCommand.insertQueueData(m_commandList.getBeforeUtc());
        }
        //获取手环总记录
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetTotalRecord){
            m_sendCommand.insertQueueData(m_commandList.getTotalRecord());
        }
        //获取运动记录数据
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetStepRecord){
            m_sendCommand.insertQueueData(m_commandList.getStepRecord());
        }
        //获取睡眠数据
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetSleepRecord){
            m_sendCommand.insertQueueData(m_commandList.getSleepRecord());
        }
        //获取心率数据
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetHRRecord){
            m_sendCommand.insertQueueData(m_commandList.getHeartRateRecord());
        }
        //获取骑行数据
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetBikeRecord){
            m_sendCommand.insertQueueData(m_commandList.getBikeRecord());
        }
        //获取健身数据
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetTrainRecord){
            m_sendCommand.insertQueueData(m_commandList.getTrainRecord());
        }
        //获取每日数据
        else if (trackerCmd == FBKNewTrackerCmd.NTrackerCmdGetEverydayRecord){
            m_sendCommand.insertQueueData(m_commandList.getEverydayRecord());
        }
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
        // The parser is told of the BLE error after the base class handles the reconnect.
        m_analytical.receiveBleError();
    }
}
