/*
 * Turns API command keys into byte commands built by PYTRiderCmd and writes them through the base
 * callback. It also checks and parses notifications from the OTA notify characteristic, and
 * reports typed results back through the same callback. Incoming frames must pass a byte-sum
 * checksum and are then dispatched on their first and third bytes. For a file push, the file is
 * split into packets up front; a timer sends the current packet and resends it every 15 seconds
 * until the device echoes its index, then moves on, reporting progress and sending the end-of-file
 * command after the last packet. Wi-Fi scan replies build up in a list that is reported in full
 * after each entry, and a two-second timer reports the end of the scan.
 */
package com.belnolix.fitblekit.Protocol.ThinkRider;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import static com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids.FBK_DEVICE_OTA_NOTIFY;
import static com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType.*;
import static com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderCmdType.*;

/**
 * Holds per-connection state that spans several calls: the packet list and send index for a file
 * push, and the Wi-Fi scan list and its end timer. This state is changed both from incoming BLE
 * frames and from timer threads.
 */
public class PYTRiderProtocol extends FBKProtocolBase {
    // tms推送的命令
    private PYTRiderCmd m_tRiderCmd = new PYTRiderCmd();

    /**
     * Drives the packet resend loop; startTimer replaces it, and it is cancelled on
     * acknowledgement, on the file-over reply and on reconnect.
     */
    private Timer m_sendTimer;
    /**
     * File packets in send order, as built by m_tRiderCmd.getTMSOtaFileCmd. m_sendIndex points into
     * this list.
     */
    private List<byte[]> m_fileDataArray = new ArrayList<>();

    // wifi扫描到的结果
    private List<PYTRiderWifiInfo> m_wifiArray = new ArrayList<>();

    // wifi扫描结束的计时器
    private Timer m_wifiTimer;

    // 当前正在推送的文件下标
    private int m_sendIndex = 0;

    /**
     * Every command write and every parsed result goes through this callback, so it must be set
     * before any data arrives.
     */
    public PYTRiderProtocol(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;
    }

    // 解析数据
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        // The base class sees every characteristic first; this class parses only the OTA notify
        // characteristic, and all other characteristics are left to the base.
        super.receiveBleData(characteristic);

        UUID uuid = characteristic.getUuid();

        if (FBKSpliceBle.compareUuid(uuid, FBK_DEVICE_OTA_NOTIFY)) {//ota
            analyData(characteristic.getValue());
        }
    }

    /**
     * cmdKey is used as an index into PYTRiderCmdType.values(), so it must be a valid ordinal or
     * the lookup throws. The object argument is cast to the type each branch expects (Map,
     * boolean, int, PYTRiderActivateInfo, PYTRiderWifiInfo or byte[]); a wrong type throws
     * ClassCastException, and null throws NullPointerException where it is unboxed.
     */
    public void receiveApiCmd(int cmdKey, Object object) {
        super.receiveApiCmd(cmdKey, object);

        PYTRiderCmdType cmdType = PYTRiderCmdType.values()[cmdKey];
        if (cmdType == PYTRiderCmdOta) {
            byte[] cmdByte = m_tRiderCmd.enterOtaMode();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdRacemic) {
            // 开始十圈计时
            byte[] cmdByte = m_tRiderCmd.getRacemicData();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSpeed) {
            // 匀速状态下的接口设置
            byte[] cmdByte = m_tRiderCmd.getSpeedData();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetKValue) {
            // 获取弹力值
            byte[] cmdByte = m_tRiderCmd.getKValue();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetKValue) {
            // 设置弹力值
            Map kDic = (Map) object;
            byte[] cmdByte = m_tRiderCmd.setKValue(kDic);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetErg) {
            // 读取爬坡开关
            byte[] cmdByte = m_tRiderCmd.getErgSwitch();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetErg) {
            // 设置爬坡开关
            boolean isON = (boolean) object;
            byte[] cmdByte = m_tRiderCmd.setErgSwitch(isON);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetPowerSmoothing) {
            // 读取功率平滑算法的数值
            byte[] cmdByte = m_tRiderCmd.getPowerSmoothing();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetPowerSmoothing) {
            // 设置功率平滑算法
            boolean isON = (boolean) object;
            byte[] cmdByte = m_tRiderCmd.setPowerSmoothing(isON);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetPowerValue) {
            // 读取预设功率的数值
            byte[] cmdByte = m_tRiderCmd.getPowerValue();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetPowerValue) {
            // 设置预设功率
            int powerValue = (int) object;
            byte[] cmdByte = m_tRiderCmd.setPowerValue(powerValue);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetActivateTime) {
            // 读取激活时间
            byte[] cmdByte = m_tRiderCmd.getActivateTime();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetActivateTime) {
            // 激活
            PYTRiderActivateInfo obj = (PYTRiderActivateInfo) object;
            byte[] cmdByte = m_tRiderCmd.setActivateTime(obj);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetWeight) {
            // 读取用户体重
            byte[] cmdByte = m_tRiderCmd.getWeightValue();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetWeight) {
            // 设置用户体重
            int weight = (int) object;
            byte[] cmdByte = m_tRiderCmd.setWeightValue(weight);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetBikeType) {
            // 读取单车型号
            byte[] cmdByte = m_tRiderCmd.getBikeTypeValue();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetBikeType) {
            // 设置单车型号
            int bikeType = (int) object;
            byte[] cmdByte = m_tRiderCmd.setBikeTypeValue(bikeType);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetWifiSwitch) {
            // 读取wifi开启状态
            byte[] cmdByte = m_tRiderCmd.getWifiSwitch();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetWifiSwitch) {
            // 设置wifi开关
            boolean isOn = (boolean) object;
            byte[] cmdByte = m_tRiderCmd.setWifiSwitch(isOn);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdScanWifi) {
            // 扫描wifi
            m_wifiArray.clear();
            if (m_wifiTimer != null) {
                m_wifiTimer.cancel();
                m_wifiTimer = null;
            }
            byte[] cmdByte = m_tRiderCmd.startScanWifi();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdSetWifiInfo) {
            // 设置wifi信息
            PYTRiderWifiInfo wifiInfo = (PYTRiderWifiInfo) object;
            byte[] cmdByte = m_tRiderCmd.setWifiToDevice(wifiInfo);
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdGetWifiInfo) {
            // 读取wifi信息
            byte[] cmdByte = m_tRiderCmd.getWifiInfo();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdRestTMS) {
            // tms复位
            byte[] cmdByte = m_tRiderCmd.resetTms();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdTMSMTU) {
            // 读取蓝牙的MTU值
            byte[] cmdByte = m_tRiderCmd.getMTUValue();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdTMSVersion) {
            // 读取设备硬件和软件版本号
            byte[] cmdByte = m_tRiderCmd.getTMSVersion();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdTMSOtaMode) {
            // 进入otamode模式
            byte[] cmdByte = m_tRiderCmd.enterTMSOtaMode();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdTMSFileOver) {
            // 结束文件发送
            byte[] cmdByte = m_tRiderCmd.sendTMSFileOver();
            m_protocolBaseCallBack.writeBleData(cmdByte, this);
        } else if (cmdType == PYTRiderCmdTMSSendFile) {
            // 发送文件
            byte[] fileByte = (byte[]) object;
            // The packet list and the index are replaced together under the list's lock, because
            // the timer thread reads both in sendFileData.
            synchronized (m_fileDataArray) {
                m_fileDataArray.clear();
                m_fileDataArray.addAll(m_tRiderCmd.getTMSOtaFileCmd(fileByte));
                m_sendIndex = 0;
            }

            // Nothing is written here directly; the first packet goes out 50 ms later from the
            // timer thread.
            startTimer();
        }
    }

    // 计时器方法
    private void startTimer() {
        // Cancelling the old timer first makes sure that only one send loop runs, so a packet is
        // never sent by two timers at once.
        if(m_sendTimer != null) {
            m_sendTimer.cancel();
        }

        m_sendTimer = new Timer();
        TimerTask tasks = new TimerTask() {
            public void run() {
                sendFileData();
            }
        };
        // The first run comes after 50 ms, and the same packet is then resent every 15 seconds
        // until an acknowledgement cancels this timer. For example, an unacknowledged packet is
        // written at 0.05 s, 15.05 s, 30.05 s and so on.
        m_sendTimer.schedule(tasks, 50, 15000);
    }

    // 开始发送文件
    private void sendFileData() {
        // Logs the index on every attempt, so resends of the same packet show the same number.
        Log.e("sendFileData", "---------------------------------------------" + m_sendIndex);

        synchronized (m_fileDataArray) {
            // The bounds check turns a call after the list was cleared into a no-op instead of an
            // exception.
            if (m_fileDataArray.size() > m_sendIndex) {
                byte[] sendData = m_fileDataArray.get(m_sendIndex);

                m_protocolBaseCallBack.writeBleData(sendData, this);
            }
        }
    }

    // 异常情况下的初始化
    @Override
    public void bleErrorReconnect() {
        // Drops any file push in progress so that a later send starts again at packet 0; the Wi-Fi
        // scan state is left as it is.
        super.bleErrorReconnect();

        synchronized (m_fileDataArray) {
            m_sendIndex = 0;
            m_fileDataArray.clear();
        }
        if (m_sendTimer != null) {
            m_sendTimer.cancel();
        }
    }

    // 检验数据合法性
    private void analyData(byte[] data) {
        // A frame needs at least a first byte, a second byte and a third byte that is also the
        // checksum; shorter or null frames are ignored.
        if (data == null || data.length < 3) {
            return;
        }

        // The last byte must equal the sum of all earlier bytes modulo 256. For example, bytes
        // 212, 5, 18 add up to 235, so the frame 212, 5, 18, 235 passes, and any other last byte
        // makes it be dropped silently.
        int checkSum = data[data.length - 1] & 0xff;
        int realCheckSum = 0;

        for (int i = 0; i < data.length - 1; i++) {
            int str = data[i] & 0xff;
            realCheckSum += str;
        }

        realCheckSum = realCheckSum % 256;
        if (checkSum != realCheckSum) {
            return;
        }

        // Dispatch uses bytes 0 and 2; byte 1 is not examined.
        int cmd1 = data[0] & 0xff;
        int cmd2 = data[2] & 0xff;
        String modeStr = "";
        // Each branch checks the length it needs before reading fixed offsets. Here bytes 3 to 6
        // form a big-endian value, so the frame must be longer than 6 bytes.
        if (cmd1 == 212 && cmd2 == 17 && data.length > 6) {
            // 时速
            int value = (data[3] & 0xff) << 24 | (data[4] & 0xff) << 16 | (data[5] & 0xff) << 8 | (data[6] & 0xff);
            // One decimal place is implied: for example, bytes 00 00 01 2C give 300, reported as
            // 30.0.
            double speed = value / 10.0;

            m_protocolBaseCallBack.analyticalBleData(speed, PYTRiderResultRacemicEnd.ordinal(), this);
        } else if (cmd1 == 212 && cmd2 == 18) {
            modeStr = "";
            m_protocolBaseCallBack.analyticalBleData(modeStr, PYTRiderResultRacemicStart.ordinal(), this);
        } else if (cmd1 == 212 && cmd2 == 241 && data.length > 16) {
            // 五个状态一起返回
            int speed = (data[3] & 0xff) << 24 | (data[4] & 0xff) << 16 | (data[5] & 0xff) << 8 | (data[6] & 0xff);
            // Speed and acceleration are signed 32-bit big-endian values, while tem, speedPower
            // and lineSpeed are unsigned 16-bit values.
            int acceleration = (data[7] & 0xff) << 24 | (data[8] & 0xff) << 16 | (data[9] & 0xff) << 8 | (data[10] & 0xff);
            int tem = (data[11] & 0xff) << 8 | (data[12] & 0xff);
            int speedPower = (data[13] & 0xff) << 8 | (data[14] & 0xff);
            int lineSpeed = (data[15] & 0xff) << 8 | (data[16] & 0xff);

            Map<String, Object> statusDic = new HashMap<>();
            statusDic.put("speed", speed / 10.0);
            statusDic.put("acceleration", acceleration / 10.0);
            statusDic.put("tem", tem / 10.0);
            statusDic.put("speedPower", speedPower);
            // For example, a raw lineSpeed of 2500 becomes 2500 / 1000.0 * 3.6 = 9.0.
            statusDic.put("lineSpeed", lineSpeed / 1000.0 * 3.6);

            m_protocolBaseCallBack.analyticalBleData(statusDic, PYTRiderResultSpeed.ordinal(), this);
        } else if (cmd1 == 213) {
            // The three 4-byte values take bytes 3 to 14, so frames of 14 bytes or fewer are
            // dropped.
            if (data.length <= 14) {
                return;
            }
            // K值返回
            int k1 = (data[3] & 0xff) << 24 | (data[4] & 0xff) << 16 | (data[5] & 0xff) << 8 | (data[6] & 0xff);
            int k2 = (data[7] & 0xff) << 24 | (data[8] & 0xff) << 16 | (data[9] & 0xff) << 8 | (data[10] & 0xff);
            int k3 = (data[11] & 0xff) << 24 | (data[12] & 0xff) << 16 | (data[13] & 0xff) << 8 | (data[14] & 0xff);

            Map<String, Object> kDic = new HashMap<>();
            kDic.put("k1", k1);
            kDic.put("k2", k2);
            kDic.put("k3", k3);

            m_protocolBaseCallBack.analyticalBleData(kDic, PYTRiderResultKvalue.ordinal(), this);
        } else if (cmd1 == 215) {
            if (cmd2 == 0) {
                if (data.length >= 4) {//tms复位命令返回
                    boolean result = (data[3] & 0xff) == 1;

                    m_protocolBaseCallBack.analyticalBleData(result, PYTMSOtaResultReset.ordinal(), this);
                }
            } else if (cmd2 == 1) {
                //1、获取蓝牙的MTU
                if (data.length >= 4) {
                    // The device reports this as a single byte, so it is always in the range 0 to
                    // 255.
                    int maxMtu = data[3] & 0xff;
                    // The device MTU is kept on m_tRiderCmd as well as being reported to the
                    // callback.
                    m_tRiderCmd.maxMtu = maxMtu;

                    Log.e("resultValue", "maxMtu --- " + maxMtu);

                    m_protocolBaseCallBack.analyticalBleData(maxMtu, PYTMSOtaResultMTU.ordinal(), this);
                }
            } else if (cmd2 == 2) {
                //2、获取设备硬件和软件版本号
                if (data.length >= 9) {
                    Map<String, Object> resultDic = new HashMap<>();
                    // Hardware comes from bytes 3 to 5 and software from bytes 6 to 8. For
                    // example, bytes 1, 2, 3 give "V1.2.3".
                    for (int i = 0; i < 2; i++) {
                        int H1 = data[i * 3 + 3] & 0xff;
                        int H2 = data[i * 3 + 4] & 0xff;
                        int H3 = data[i * 3 + 5] & 0xff;
                        String version = "V" + H1 + "." + H2 + "." + H3;
                        // A triple of 255 bytes is reported as an empty string rather than a
                        // version.
                        if (version.equals("V255.255.255")) {
                            version = "";
                        }
                        if (i == 0) {
                            resultDic.put("TMSHardVersion", version);
                        } else if (i == 1) {
                            resultDic.put("TMSSoftVersion", version);
                        }
                    }

                    m_protocolBaseCallBack.analyticalBleData(resultDic, PYTMSOtaResultDeviceVersion.ordinal(), this);
                }
            } else if (cmd2 == 3) {
                //3、进入otamode模式
                if (data.length >= 4) {
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTMSOtaResultOtaMode.ordinal(), this);
                }
            } else if (cmd2 == 4) {
                //4、发送文件过程中蓝牙端返回
                if (data.length >= 4) {
                    // The device echoes only one byte of the packet index, so it is compared with
                    // m_sendIndex modulo 256. For example, packet 300 is acknowledged as 44. An
                    // echo that does not match is ignored, and the timer keeps resending.
                    int index = data[3] & 0xff;
                    if ((m_sendIndex % 256) == index) {
                        // This is the acknowledgement of the last packet: the resend loop stops,
                        // the end-of-file command is written, and progress jumps straight to 100.
                        if (m_sendIndex == m_fileDataArray.size() - 1) {
                            m_sendTimer.cancel();
                            byte[] endCmd = m_tRiderCmd.sendTMSFileOver();

                            m_protocolBaseCallBack.writeBleData(endCmd, this);
                            int progress = 100;
                            m_protocolBaseCallBack.analyticalBleData(progress, PYTMSOtaResultFileProgress.ordinal(), this);
                        } else {
                            // The timer is cancelled before the index moves, so a pending resend
                            // cannot send the old packet after the acknowledgement.
                            m_sendTimer.cancel();
                            // Progress is based on the packet just acknowledged, before the
                            // increment. For example, with 40 packets, acknowledging index 10
                            // reports 10 * 100 / 40 = 25.
                            int progress = m_sendIndex * 100 / m_fileDataArray.size();
                            m_protocolBaseCallBack.analyticalBleData(progress, PYTMSOtaResultFileProgress.ordinal(), this);
                            m_sendIndex++;

                            // Restarting sends the next packet after 50 ms and resets its
                            // 15-second resend interval.
                            startTimer();
                        }
                    }
                }
            } else if (cmd2 == 5) {
                //5、发送文件结束后蓝牙端返回
                if (data.length >= 4) {
                    // The end reply clears the packet state whatever its result byte says, so a
                    // retry has to send the file again from the start.
                    if (m_sendTimer != null) {
                        m_sendTimer.cancel();
                    }
                    synchronized (m_fileDataArray) {
                        m_sendIndex = 0;
                        m_fileDataArray.clear();
                    }

                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTMSOtaResultFileOver.ordinal(), this);
                }
            } else if (cmd2 == 27) {
                //设置爬坡功能返回
                if (data.length >= 4) {
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetErg.ordinal(), this);
                }
            } else if (cmd2 == 28) {
                //读取爬坡开关返回
                if (data.length >= 4) {
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultGetErg.ordinal(), this);
                }
            }
        } else if (cmd1 == 217) {
            if (cmd2 == 6) {
                // In this group, replies must be at least 5 bytes long, even when only byte 3 is
                // read before the checksum.
                if (data.length >= 5) {
                    // 设置预设功率
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetPowerValue.ordinal(), this);
                }
            } else if (cmd2 == 7) {
                if (data.length >= 5) {
                    // 读取预设功率
                    int result = data[3] & 0xff;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultGetPowerValue.ordinal(), this);
                }
            } else if (cmd2 == 8) {
                if (data.length >= 5) {
                    // 设置功率平滑算法返回
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetPowerSmoothing.ordinal(), this);
                }
            } else if (cmd2 == 9) {
                if (data.length >= 5) {
                    // 读取功率平滑算法返回
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultGetPowerSmoothing.ordinal(), this);
                }
            } else if (cmd2 == 10) {
                if (data.length >= 5) {
                    // 设置激活时间返回
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetActivateTime.ordinal(), this);
                }
            } else if (cmd2 == 11) {
                if (data.length >= 8) {
                    // 读取激活时间返回
                    int status = data[3] & 0xff;
                    // Only the first byte is cast to long before it is shifted, which keeps the
                    // 32-bit value unsigned. For example, bytes FF 00 00 00 give 4278190080 rather
                    // than a negative number.
                    long value = (long) (data[4] & 0xff) << 24 | (data[5] & 0xff) << 16 | (data[6] & 0xff) << 8 | (data[7] & 0xff);

                    PYTRiderActivateInfo info = new PYTRiderActivateInfo();
                    info.activateStatus = status;
                    info.activateTime = value;

                    m_protocolBaseCallBack.analyticalBleData(info, PYTRiderResultGetActivateTime.ordinal(), this);
                }
            } else if (cmd2 == 12) {
                if (data.length >= 5) {
                    // 设置用户体重返回
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetWeight.ordinal(), this);
                }
            } else if (cmd2 == 13) {
                if (data.length >= 5) {
                    // 读取用户体重返回
                    int result = (data[3] & 0xff);
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultGetWeight.ordinal(), this);
                }
            } else if (cmd2 == 14) {
                if (data.length >= 5) {
                    // 设置单车型号返回
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetBikeType.ordinal(), this);
                }
            } else if (cmd2 == 15) {
                if (data.length >= 5) {
                    // 读取单车型号返回
                    int result = (data[3] & 0xff);
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultGetBikeType.ordinal(), this);
                }
            } else if (cmd2 == 16) {
                if (data.length >= 5) {
                    // 设置wifi的开启或关闭
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetWifiSwitch.ordinal(), this);
                }
            } else if (cmd2 == 17) {
                if (data.length >= 5) {
                    // 读取wifi模块的开关
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultGetWifiSwitch.ordinal(), this);
                }
            } else if (cmd2 == 18) {
                if (data.length >= 5) {
                    // 扫描wifi命令
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultScanWifi.ordinal(), this);
                }
            } else if (cmd2 == 19) {
                if (data.length >= 5) {
                    // 扫描wifi列表返回
                    if (m_wifiArray.size() == 0 && m_wifiTimer == null) {
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            public void run() {
                                m_protocolBaseCallBack.analyticalBleData(true, PYTRiderResultScanWifiOver.ordinal(), PYTRiderProtocol.this);
                                timer.cancel();
                            }
                        };

                        m_wifiTimer = timer;
                        timer.schedule(task, 2000);
                    }

                    // The payload is bytes 3 up to the byte before the checksum, which is
                    // data.length - 4 bytes. For example, a 20-byte frame gives 16 bytes of text.
                    byte[] wifiData = new byte[data.length - 4];
                    int index = 0;
                    for (int i = 3; i < data.length - 1; i++) {
                        wifiData[index] = data[i];
                        index++;
                    }

                    String wifiString = "";
                    try {
                        wifiString = new String(wifiData, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Line breaks are removed so that the last field, the RSSI, can be parsed as
                    // an integer.
                    wifiString = wifiString.replace("\r", "");
                    wifiString = wifiString.replace("\n", "");
                    PYTRiderWifiInfo info = stringToWifiModel(wifiString);
                    if (info != null) {
                        m_wifiArray.add(info);
                    }

                    // The whole list built up so far is reported after every packet, not only the
                    // new entry.
                    m_protocolBaseCallBack.analyticalBleData(m_wifiArray, PYTRiderResultScanWifiResult.ordinal(), this);
                }
            } else if (cmd2 == 20) {
                if (data.length >= 5) {
                    // 功能：设置wifi的完整信息
                    boolean result = (data[3] & 0xff) == 1;
                    m_protocolBaseCallBack.analyticalBleData(result, PYTRiderResultSetWifiInfo.ordinal(), this);
                }
            } else if (cmd2 == 21) {
                if (data.length >= 5) {
                    // 功能：获取已连接热点的名称
                    int status = (data[3] & 0xff);
                    // Byte 3 is the connection status, so the name runs from byte 4 to the byte
                    // before the checksum, which is data.length - 5 bytes. Unlike the scan list,
                    // line breaks are not removed here.
                    byte[] wifiData = new byte[data.length - 5];
                    int index = 0;
                    for (int i = 4; i < data.length - 1; i++) {
                        wifiData[index] = data[i];
                        index++;
                    }

                    String wifiString = "";
                    try {
                        wifiString = new String(wifiData, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    PYTRiderWifiInfo wifiInfo = new PYTRiderWifiInfo();
                    wifiInfo.wifiName = wifiString;
                    wifiInfo.wifiConnectStatus = status;

                    m_protocolBaseCallBack.analyticalBleData(wifiInfo, PYTRiderResultGetWifiInfo.ordinal(), this);
                }
            }
        }
    }

    // 返回数据后转换为对象
    private PYTRiderWifiInfo stringToWifiModel(String str) {
        // A line is accepted only with exactly five comma-separated fields: index, name, BSSID,
        // auth/encryption and RSSI. Any other count, such as when a name contains a comma, returns
        // null and the entry is skipped.
        String[] strArray = str.split(",");
        if (strArray.length == 5) {
            String wifiIndex = strArray[0];
            String wifiName = strArray[1];
            String wifiBSSID = strArray[2];

            String auth = strArray[3];
            String wifiAuth = "";
            String wifiEncry = "";

            String wificRSSI = strArray[4];

            String[] authArray = auth.split("/");

            // When the auth field does not split into exactly two parts at "/", both strings stay
            // empty, so both type codes become 0.
            if (authArray.length == 2) {
                wifiAuth = authArray[0];
                wifiEncry = authArray[1];
            }

            PYTRiderWifiInfo wifiInfo = new PYTRiderWifiInfo();
            // Integer.valueOf throws NumberFormatException when the index or RSSI field is not a
            // plain integer, and that exception is not caught here.
            wifiInfo.wifiSort = Integer.valueOf(wifiIndex);
            wifiInfo.wifiName = wifiName;
            wifiInfo.wifiBssid = wifiBSSID;
            wifiInfo.wifiAuthString = wifiAuth;
            wifiInfo.wifiAuth = getAuthType(wifiAuth);
            wifiInfo.wifiEncryString = wifiEncry;
            wifiInfo.wifiEncry = getEncryType(wifiEncry);
            wifiInfo.wifiRssi = Integer.valueOf(wificRSSI);

            return wifiInfo;
        }

        return null;
    }

    // 获取wifi验证类型
    private int getAuthType(String type) {
        // The match ignores case and looks for substrings, and the first match in this order wins;
        // 0 means no match. For example, "wpa2psk" maps to 4, while "WPAPSKWPA2PSK" maps to 3.
        int result = 0;
        String realType = type.toUpperCase();
        if (realType.contains("OPEN")) {
            result = 1;
        } else if (realType.contains("SHARED")) {
            result = 2;
        } else if (realType.contains("WPAPSK") || realType.contains("WPA1PSK")) {
            result = 3;
        } else if (realType.contains("WPA2PSK")) {
            result = 4;
        }

        return result;
    }

    // 获取加密类型
    private int getEncryType(String type) {
        // The check ignores case and accepts both underscore and hyphen spellings of the WEP
        // forms, and 0 means no match. TKIP is tested before AES, so "TKIPAES" maps to 4.
        int result = 0;
        String realType = type.toUpperCase();
        if (realType.contains("NONE")) {
            result = 1;
        } else if (realType.contains("WEP_H") || realType.contains("WEP-H")) {
            result = 2;
        } else if (realType.contains("WEP_A") || realType.contains("WEP-A")) {
            result = 3;
        } else if (realType.contains("TKIP")) {
            result = 4;
        } else if (realType.contains("AES")) {
            result = 5;
        }

        return result;
    }
}
