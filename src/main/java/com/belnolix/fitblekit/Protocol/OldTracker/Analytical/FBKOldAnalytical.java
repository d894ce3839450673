/*
 * Decodes packets from an older fitness band protocol and collects the readings into record lists
 * that are handed to a callback. receiveOldBleData checks each packet's checksum and splits its
 * first byte into profile and key numbers. It then either decodes a single packet at once, or
 * queues the payloads of a multi-packet transfer until the last packet arrives and analyBigData
 * parses the joined bytes. Decoded step, sleep, heart rate, RR, speed and real-time records build
 * up in six lists that persist across calls. A key 6 packet or a reported link error calls
 * analyticalComplete, which passes copies of the non-empty lists to the callback and then empties
 * them.
 */
package com.belnolix.fitblekit.Protocol.OldTracker.Analytical;

import android.util.Log;

import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaUserInfo;
import com.belnolix.fitblekit.Tools.FBKDateFormat;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老版本手环协议解析类
 */

public class FBKOldAnalytical {
    /**
     * Tag for the log entry written when a packet fails its checksum.
     */
    private static final String TAG = "FBKOldAnalytical";
    // 解析回调
    private FBKOldAnalyticalCallBack m_oldAnalyticalCallBack;
    // 分包接收数据
    private List<byte[]> m_receiveQueueArray = new ArrayList<>();
    // 解析步数
    private List<Map<String, Object>> stepsArray = new ArrayList<>();
    // 解析睡眠
    private List<Map<String, Object>> sleepArray = new ArrayList<>();
    // 解析心率
    private List<Map<String, Object>> heartRateArray = new ArrayList<>();
    // 解析RR
    private List<Map<String, Object>> RRArray = new ArrayList<>();
    // 解析运动数据
    private List<Map<String, Object>> speedArray = new ArrayList<>();
    // 累计数据解析
    private List<Map<String, Object>> everyDayArray = new ArrayList<>();


    // 接收数据
    private int m_addNumber = 0;
    /**
     * Compared by reference at the start of analyBigData, so a payload array that is the very same
     * object as this one is skipped.
     */
    private byte[] m_recordByte = null;

    /**
     * 初始化
     *
     * @param oldAnalyticalCallBack 回调
     */
    public FBKOldAnalytical(FBKOldAnalyticalCallBack oldAnalyticalCallBack) {
        // The callback receives every ack and the final record map, each time with this instance
        // as the last argument.
        m_oldAnalyticalCallBack = oldAnalyticalCallBack;
    }

    // 接收到设备通讯错误
    public void receiveBleError() {
        // A link error ends the exchange the same way a key 6 packet does: the records decoded so
        // far go to the callback and the lists are cleared.
        analyticalComplete();
    }


    // 接收到原始数据
    public void receiveOldBleData(byte[] bleByte) {

        // Packets of two bytes or fewer are ignored without an ack, since a packet needs at least
        // a header byte, a serial byte and a checksum.
        if (bleByte.length > 2) {
            // 校验
            int checkNumber = bleByte[bleByte.length - 1] & 0xff;
            // The last byte must equal the low 8 bits of the sum of all other bytes taken as
            // unsigned values. For bytes 0x14, 0x01, 0x03 the sum is 24, so the checksum byte must
            // be 0x18. On a mismatch the packet is dropped with no ack.
            int addChceck = 0;
            for (int i = 0; i < bleByte.length - 1; i++) {
                addChceck = addChceck + (bleByte[i] & 0xff);
            }
            if (checkNumber != (addChceck % 256)) {
                Log.e(TAG , "数据校验失败！！！");
                return;
            }

            // 通讯数据类型
            int byte1 = bleByte[0] & 0xff;
            // getIntBit is called on the first byte with bit ranges 4–7 and 0–3. One byte
            // therefore carries both the profile number sent back with each ack and the key number
            // that picks the packet type below.
            int profileNumber = FBKSpliceBle.getIntBit(byte1, 4, 7);

            // 根据key找功能类型
            int keyNumber = FBKSpliceBle.getIntBit(byte1, 0, 3);
            // 包顺序
            int serialNumber = bleByte[1] & 0xff;

            // Single-packet keys send their ack before the length check, so a packet too short to
            // decode is still acknowledged. Key 1 carries user settings from byte 7 on.
            if (keyNumber == 1) { // 用户信息上传
                m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);

                if (bleByte.length < 16) {
                    return;
                }

                int weight = bleByte[7] & 0xff;
                int weightLow = bleByte[8] & 0xff;
                // Weight is a 16-bit big-endian value in tenths: bytes 0x02, 0xBC give 700, which
                // becomes 70.0.
                double kgNumber = ((weight << 8) + weightLow) / 10.0;

                int age = bleByte[9] & 0xff;
                int height = bleByte[10] & 0xff;
                int stepSize = bleByte[11] & 0xff;
                int gender = bleByte[12] & 0xff;

                int steps = bleByte[13] & 0xff;
                int stepThr = bleByte[14] & 0xff;
                int stepTwo = bleByte[15] & 0xff;
                // The step goal is a 24-bit big-endian count in bytes 13 to 15: bytes 0x00, 0x27,
                // 0x10 give 10000.
                int stepNumber = (steps << 16) + (stepThr << 8) + stepTwo;

                FBKParaUserInfo paraUserInfo = new FBKParaUserInfo();
                paraUserInfo.setWeight(kgNumber);
                paraUserInfo.setAge(age);
                paraUserInfo.setHeight(height);
                paraUserInfo.setStepSize(stepSize);
                paraUserInfo.setGender(gender);
                paraUserInfo.setStepGoal(stepNumber);

            } else if (keyNumber == 2) { // 时钟同步

                m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);
                if (bleByte.length < 5) {
                    return;
                }

                // Key 2 holds a 4-byte big-endian count of seconds in bytes 1 to 4, so byte 1 is
                // read here as time rather than as a serial number.
                int time1 = bleByte[1] & 0xff;
                int time2 = bleByte[2] & 0xff;
                int time3 = bleByte[3] & 0xff;
                int time4 = bleByte[4] & 0xff;

                long clockTime = (time1 << 24) + (time2 << 16) + (time3 << 8) + time4;
                // 去掉时区
                clockTime = clockTime - FBKDateFormat.getNowTimeZoneSeconds();
                Date clockDate = new Date(clockTime * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createDay = format.format(clockDate);
            } else if (keyNumber == 3) { // 实时数据，实时步数

                m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);
                if (bleByte.length < 14) {
                    return;
                }
                // Key 3 is one real-time snapshot: the same 4-byte time as key 2, then three
                // 24-bit big-endian fields for steps, distance and calories, which is why 14 bytes
                // are required.
                int time1 = bleByte[1] & 0xff;
                int time2 = bleByte[2] & 0xff;
                int time3 = bleByte[3] & 0xff;
                int time4 = bleByte[4] & 0xff;

                long clockTime = (time1 << 24) + (time2 << 16) + (time3 << 8) + time4;

                clockTime = clockTime - FBKDateFormat.getNowTimeZoneSeconds();
                Date clockDate = new Date(clockTime * 1000);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createDay = format.format(clockDate);

                int steps = bleByte[5] & 0xff;
                int stepThr = bleByte[6] & 0xff;
                int stepTwo = bleByte[7] & 0xff;
                int stepNumber = (steps << 16) + (stepThr << 8) + stepTwo;

                int mette = bleByte[8] & 0xff;
                int metteThr = bleByte[9] & 0xff;
                int metteTwo = bleByte[10] & 0xff;
                // Distance is scaled by 100000: bytes 0x01, 0x86, 0xA0 give 100000, which is
                // stored as 1.0.
                double metteNumber = ((mette << 16) + (metteThr << 8) + metteTwo) / 100000.0;

                int cal = bleByte[11] & 0xff;
                int calThr = bleByte[12] & 0xff;
                int calTwo = bleByte[13] & 0xff;

                // Calories are in tenths: bytes 0x00, 0x01, 0xF4 give 500, which is stored as
                // 50.0.
                double calNumber = ((cal << 16) + (calThr << 8) + calTwo) / 10.0;
                Map<String, Object> everyDayDic = new HashMap<>();
                everyDayDic.put("timeStamps", String.valueOf(clockTime));
                everyDayDic.put("createTime", createDay);
                everyDayDic.put("steps", String.valueOf(stepNumber));
                everyDayDic.put("calories", String.valueOf(calNumber));
                everyDayDic.put("distance", String.valueOf(metteNumber));

                // All values are stored as strings, and the record stays in everyDayArray until
                // analyticalComplete sends it.
                everyDayArray.add(everyDayDic);
            } else if (keyNumber == 4 || keyNumber == 5 || keyNumber == 9) { // 计步、睡眠、运动
                // Steps, sleep and speed data arrive over several packets, and byte 1 marks the
                // first packet as 1, a middle one as 2 and the last as 3. Each payload is the
                // packet minus its two header bytes and its checksum, so a 20-byte packet gives a
                // 17-byte payload.
                byte[] dataByte = new byte[bleByte.length - 3];
                for (int i = 2; i < bleByte.length - 1; i++) {
                    dataByte[i - 2] = bleByte[i];
                }

                // A first packet starts a new transfer. Before the queue is cleared, any payloads
                // left from an earlier transfer whose last packet never arrived are joined and
                // parsed, using the current key number.
                if (serialNumber == 1) {
                    // 第一包数据，有数据则解析
                    if (m_receiveQueueArray.size() > 0) {
                        // Queued payloads are joined in arrival order into one array whose length
                        // is the sum of theirs. The same joining is repeated in each branch below.
                        int analyBytesLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            analyBytesLength = analyBytesLength + m_receiveQueueArray.get(i).length;
                        }
                        byte[] analyBytes = new byte[analyBytesLength];
                        int addLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            byte[] receiveByte = m_receiveQueueArray.get(i);
                            for (int j = 0; j < receiveByte.length; j++) {
                                analyBytes[addLength] = receiveByte[j];
                                addLength++;
                            }
                        }
                        analyBigData(analyBytes, keyNumber);
                    }
                    m_receiveQueueArray.clear();
                    m_receiveQueueArray.add(dataByte);
                    // m_addNumber counts the packets queued since its last reset and is compared
                    // with the count carried in the closing packet.
                    m_addNumber++;

                } else if (serialNumber == 2) { // 中间数据包
                    m_receiveQueueArray.add(dataByte);
                    m_addNumber++;
                } else if (serialNumber == 3) { // 功能的最后一包数据
                    // Only the closing packet of a transfer is acknowledged. Its own payload is
                    // not queued; its byte 2 holds the packet count that the counter is checked
                    // against.
                    m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);
                    // 包个数
                    int analyNumber = bleByte[2] & 0xff;
                    // On a match the joined data is parsed; either way the queue and counter are
                    // reset, so a transfer with the wrong count is dropped. After packets 1, 2, 2
                    // the counter is 3, so byte 2 must be 3.
                    if (m_addNumber == analyNumber) {
                        int analyBytesLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            analyBytesLength = analyBytesLength + m_receiveQueueArray.get(i).length;
                        }
                        byte[] analyBytes = new byte[analyBytesLength];
                        int addLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            byte[] receiveByte = m_receiveQueueArray.get(i);
                            for (int j = 0; j < receiveByte.length; j++) {
                                analyBytes[addLength] = receiveByte[j];
                                addLength++;
                            }
                        }
                        analyBigData(analyBytes, keyNumber);

                        m_addNumber = 0;
                        m_receiveQueueArray.clear();
                    } else {
                        m_addNumber = 0;
                        m_receiveQueueArray.clear();
                        // 包个数出错
                    }
                }

            } else if (keyNumber == 8 || keyNumber == 12) { // 心率 RR
                // Heart rate and RR transfers use the same scheme over a wider serial range: 1
                // opens a transfer, 2 to 4 are middle packets and 5 closes it.
                byte[] dataByte = new byte[bleByte.length - 3];
                for (int i = 2; i < bleByte.length - 1; i++) {
                    dataByte[i - 2] = bleByte[i];
                }

                if (serialNumber == 1) {
                    // 第一包数据，有数据则解析
                    if (m_receiveQueueArray.size() > 0) {
                        int analyBytesLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            analyBytesLength = analyBytesLength + m_receiveQueueArray.get(i).length;
                        }
                        byte[] analyBytes = new byte[analyBytesLength];
                        int addLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            byte[] receiveByte = m_receiveQueueArray.get(i);
                            for (int j = 0; j < receiveByte.length; j++) {
                                analyBytes[addLength] = receiveByte[j];
                                addLength++;
                            }
                        }
                        analyBigData(analyBytes, keyNumber);
                    }
                    m_receiveQueueArray.clear();
                    m_receiveQueueArray.add(dataByte);
                    m_addNumber++;

                } else if (serialNumber == 2 || serialNumber == 3 || serialNumber == 4) { // 中间数据包
                    m_receiveQueueArray.add(dataByte);
                    m_addNumber++;
                } else if (serialNumber == 5) { // 功能的最后一包数据
                    m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);
                    // 包个数
                    int analyNumber = bleByte[2] & 0xff;
                    // As above, byte 2 of the closing packet must match the packet counter before
                    // the joined data is parsed; otherwise the queued data is discarded.
                    if (m_addNumber == analyNumber) {
                        int analyBytesLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            analyBytesLength = analyBytesLength + m_receiveQueueArray.get(i).length;
                        }
                        byte[] analyBytes = new byte[analyBytesLength];
                        int addLength = 0;
                        for (int i = 0; i < m_receiveQueueArray.size(); i++) {
                            byte[] receiveByte = m_receiveQueueArray.get(i);
                            for (int j = 0; j < receiveByte.length; j++) {
                                analyBytes[addLength] = receiveByte[j];
                                addLength++;
                            }
                        }
                        analyBigData(analyBytes, keyNumber);

                        m_addNumber = 0;
                        m_receiveQueueArray.clear();
                    } else {
                        m_addNumber = 0;
                        m_receiveQueueArray.clear();
                        // 包个数出错
                    }
                }

            } else if (keyNumber == 6) { // 一次通讯完成
                // Key 6 ends the whole exchange: after the ack, all records gathered since the
                // last completion are reported and cleared.
                m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);
                analyticalComplete();
            } else if (keyNumber == 7) { // 闹钟设置
                m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);
                if (bleByte.length < 15) {
                    return;
                }
                // Key 7 describes an alarm with one byte per field at positions 1 to 14: type,
                // index, the byte at position 3, on/off, hour, minute, month, day, year, two
                // repeat bytes, duration, a heart byte and vibration. This is why at least 15
                // bytes are needed.
                int alarmTypeNumber = bleByte[1] & 0xff;
                int alarmIndex = bleByte[2] & 0xff;
                int unknow = bleByte[3] & 0xff;
                int alarmOpen = bleByte[4] & 0xff;
                int hours = bleByte[5] & 0xff;
                int minute = bleByte[6] & 0xff;
                int monthNumber = bleByte[7] & 0xff;
                int dayNumber = bleByte[8] & 0xff;
                int yearNumber = bleByte[9] & 0xff;
                int alarmRefresh1 = bleByte[10] & 0xff;
                int alarmRefresh2 = bleByte[11] & 0xff;
                int alarmDuration = bleByte[12] & 0xff;
                int alarmHeart = bleByte[13] & 0xff;
                int alarmVibration = bleByte[14] & 0xff;
            } else if (keyNumber == 10) { // 提醒设置
                m_oldAnalyticalCallBack.bleAnalyticalResult(profileNumber, keyNumber, FBKResultType.ResultAck, this);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (bleByte.length < 10) {
                    return;
                }
                // Key 10 carries a flag byte and two 4-byte big-endian times, the start in bytes 2
                // to 5 and the end in bytes 6 to 9.
                int warningCon = bleByte[1] & 0xff;
                int startTimeByte1 = bleByte[2] & 0xff;
                int startTimeByte2 = bleByte[3] & 0xff;
                int startTimeByte3 = bleByte[4] & 0xff;
                int startTimeByte4 = bleByte[5] & 0xff;
                int endTimeByte1 = bleByte[6] & 0xff;
                int endTimeByte2 = bleByte[7] & 0xff;
                int endTimeByte3 = bleByte[8] & 0xff;
                int endTimeByte4 = bleByte[9] & 0xff;

                long startTimeTamp = (startTimeByte1 << 24) + (startTimeByte2 << 16) + (startTimeByte3 << 8) + startTimeByte4 - FBKDateFormat.getNowTimeZoneSeconds();
                Date startTimeDate = new Date(startTimeTamp * 1000);
                String startTimeStr = format.format(startTimeDate);

                long endTimeTamp = (endTimeByte1 << 24) + (endTimeByte2 << 16) + (endTimeByte3 << 8) + endTimeByte4 - FBKDateFormat.getNowTimeZoneSeconds();
                Date endTimeDate = new Date(endTimeTamp * 1000);
                String endTimeStr = format.format(endTimeDate);

            }
        }
    }


    /**
     * Parses one joined payload according to its key number and appends records to the matching
     * list. Each timed block starts with a 4-byte big-endian second count, shifted by the
     * time-zone offset, followed by samples at a fixed spacing.
     */
    public void analyBigData(byte[] analyByte, int keyNumber) {
        // The check compares references, not contents, so only the same array object as
        // m_recordByte is skipped.
        if (analyByte == m_recordByte) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (keyNumber == 4) { // 计步
            int checkIndex = 0;

            // Steps: after the 4-byte start time, each byte pair is a one-minute sample of steps
            // and calories, and each record is 60 seconds after the one before. A 10-byte payload
            // gives three records, at t, t+60 and t+120.
            while (checkIndex < analyByte.length - 1 && checkIndex + 3 < analyByte.length) {
                long stepsTime = ((analyByte[checkIndex] & 0xff) << 24) + ((analyByte[checkIndex + 1] & 0xff) << 16) + ((analyByte[checkIndex + 2] & 0xff) << 8) + (analyByte[checkIndex + 3] & 0xff) - FBKDateFormat.getNowTimeZoneSeconds();

                checkIndex = checkIndex + 4;
                // (length − 4) / 2 is the number of whole byte pairs after the start time, so one
                // pass of the inner loop reads them all, a trailing odd byte is left unread, and
                // the outer loop then ends.
                int sourceBytlen = (analyByte.length - 4) / 2;
                for (int spaceNumber = 0; spaceNumber < sourceBytlen && checkIndex + 1 < analyByte.length; spaceNumber++) {
                    int stepNumber = (analyByte[checkIndex] & 0xff);
                    int calory = (analyByte[checkIndex + 1] & 0xff);
                    checkIndex = checkIndex + 2;

                    Date stepTime = new Date(stepsTime * 1000);
                    String stepTimeText = dateFormat.format(stepTime);

                    Map<String, Object> stepsDic = new HashMap<>();
                    stepsDic.put("timeStamps", String.valueOf(stepsTime));
                    stepsDic.put("createTime", stepTimeText);
                    stepsDic.put("steps", String.valueOf(stepNumber));
                    stepsDic.put("calories", String.valueOf(calory));

                    stepsArray.add(stepsDic);

                    stepsTime = stepsTime + 60;
                }
            }

        } else if (keyNumber == 5) {  // 睡眠
            int checkIndex = 0;
            // Sleep: each byte after the start time is one movement count, with records 300
            // seconds apart. A 7-byte payload gives three records, at t, t+300 and t+600.
            while (checkIndex < analyByte.length - 1 && checkIndex + 3 < analyByte.length) {
                long sleepTime = ((analyByte[checkIndex] & 0xff) << 24) + ((analyByte[checkIndex + 1] & 0xff) << 16) + ((analyByte[checkIndex + 2] & 0xff) << 8) + (analyByte[checkIndex + 3] & 0xff) - FBKDateFormat.getNowTimeZoneSeconds();
                checkIndex = checkIndex + 4;
                int sourceBytlen = analyByte.length - 4;

                for (int spaceNumber = 0; spaceNumber < sourceBytlen && checkIndex < analyByte.length; spaceNumber++) {
                    int sleepNumber = (analyByte[checkIndex] & 0xff);
                    checkIndex++;

                    Date sleepTimeDate = new Date(sleepTime * 1000);
                    String sleepTimeText = dateFormat.format(sleepTimeDate);
                    Map<String, Object> sleepDic = new HashMap<>();
                    sleepDic.put("timeStamps", String.valueOf(sleepTime));
                    sleepDic.put("createTime", sleepTimeText);
                    sleepDic.put("moveCounts", String.valueOf(sleepNumber));

                    sleepArray.add(sleepDic);

                    sleepTime = sleepTime + 300;
                }
            }

        } else if (keyNumber == 9) { // 运动
            // Speed is one fixed 22-byte record, and shorter data adds nothing. Bytes 0–3 and 4–7
            // hold the start and end times, 8 and 9 the cadences, 10–11 and 12–13 the speeds, and
            // 14–17 and 18–21 the wheel and pedal counts, all big-endian.
            if (analyByte.length < 22) {
                return;
            }
            int startBit1 = (analyByte[0] & 0xff) << 24;
            int startBit2 = (analyByte[1] & 0xff) << 16;
            int startBit3 = (analyByte[2] & 0xff) << 8;
            int startBit4 = (analyByte[3] & 0xff);
            long startTimeSince = (startBit1 + startBit2 + startBit3 + startBit4 - FBKDateFormat.getNowTimeZoneSeconds()) * 1000L;
            Date startTimeDate = new Date(startTimeSince);
            String startTimeText = dateFormat.format(startTimeDate);

            int endBit1 = (analyByte[4] & 0xff) << 24;
            int endBit2 = (analyByte[5] & 0xff) << 16;
            int endBit3 = (analyByte[6] & 0xff) << 8;
            int endBit4 = (analyByte[7] & 0xff);
            long endTimeSince = (endBit1 + endBit2 + endBit3 + endBit4 - FBKDateFormat.getNowTimeZoneSeconds()) * 1000L;
            Date endTimeDate = new Date(endTimeSince);
            String endTimeText = dateFormat.format(endTimeDate);

            int maxCadence = (analyByte[8] & 0xff);
            int avgCadence = (analyByte[9] & 0xff);

            int maxSpeed1 = ((analyByte[10] & 0xff) << 8) + (analyByte[11] & 0xff);
            // Speeds are in tenths: bytes 0x01, 0x2C give 300, which is stored as 30.0.
            double maxSpeed = maxSpeed1 / 10.0;

            int avgSpeed1 = ((analyByte[12] & 0xff) << 8) + (analyByte[13] & 0xff);
            double avgSpeed = avgSpeed1 / 10.0;

            long wheelLong1 = (analyByte[14] & 0xff) << 24;
            long wheelLong2 = (analyByte[15] & 0xff) << 16;
            long wheelLong3 = (analyByte[16] & 0xff) << 8;
            long wheelLong4 = (analyByte[17] & 0xff);
            long wheelNumber = wheelLong1 + wheelLong2 + wheelLong3 + wheelLong4;

            long pedalLong1 = (analyByte[18] & 0xff) << 24;
            long pedalLong2 = (analyByte[19] & 0xff) << 16;
            long pedalLong3 = (analyByte[20] & 0xff) << 8;
            long pedalLong4 = (analyByte[21] & 0xff);
            long pedalNumber = pedalLong1 + pedalLong2 + pedalLong3 + pedalLong4;

            // Unlike the other records, this one has no timeStamps key, only the formatted start
            // and end times.
            Map<String, Object> speedDic = new HashMap<>();
            speedDic.put("startTime", startTimeText);
            speedDic.put("endTime", endTimeText);
            speedDic.put("maxCadence", String.valueOf(maxCadence));
            speedDic.put("avgCadence", String.valueOf(avgCadence));
            speedDic.put("maxSpeed", String.valueOf(maxSpeed));
            speedDic.put("avgSpeed", String.valueOf(avgSpeed));
            speedDic.put("wheelsNumber", String.valueOf(wheelNumber));
            speedDic.put("pedalsNumber", String.valueOf(pedalNumber));

            speedArray.add(speedDic);

        } else if (keyNumber == 8) { // 心率
            int heartRateIndex = 0;
            // Heart rate: one byte per sample after the start time, with each record 2 seconds
            // after the last. A 6-byte payload gives records at t and t+2.
            while (heartRateIndex < analyByte.length - 1 && heartRateIndex + 3 < analyByte.length) {
                long heartRateTime = ((analyByte[heartRateIndex] & 0xff) << 24) + ((analyByte[heartRateIndex + 1] & 0xff) << 16) + ((analyByte[heartRateIndex + 2] & 0xff) << 8) + (analyByte[heartRateIndex + 3] & 0xff) - FBKDateFormat.getNowTimeZoneSeconds();
                heartRateIndex = heartRateIndex + 4;
                int sourceBytlen = analyByte.length - 4;
                for (int spaceNumber = 0; spaceNumber < sourceBytlen && heartRateIndex < analyByte.length; spaceNumber++) {
                    int sleepNumber = (analyByte[heartRateIndex] & 0xff);
                    heartRateIndex++;

                    Date heartRateTimeDate = new Date(heartRateTime * 1000);
                    String heartRateTimeText = dateFormat.format(heartRateTimeDate);

                    Map<String, Object> heartRateDic = new HashMap<>();
                    heartRateDic.put("timeStamps", String.valueOf(heartRateTime));
                    heartRateDic.put("createTime", heartRateTimeText);
                    heartRateDic.put("heartRateNum", String.valueOf(sleepNumber));
                    heartRateArray.add(heartRateDic);
                    heartRateTime = heartRateTime + 2;
                }
            }

        } else if (keyNumber == 12) { // RR
            int RRIndex = 0;
            // RR: after the start time come 16-bit big-endian intervals, all gathered in one list
            // under a single record per start time.
            while (RRIndex < analyByte.length - 1 && RRIndex + 3 < analyByte.length) {
                long RRTime = ((analyByte[RRIndex] & 0xff) << 24) + ((analyByte[RRIndex + 1] & 0xff) << 16) + ((analyByte[RRIndex + 2] & 0xff) << 8) + (analyByte[RRIndex + 3] & 0xff) - FBKDateFormat.getNowTimeZoneSeconds();
                RRIndex += 4;
                Date heartRateTimeDate = new Date(RRTime * 1000);
                String heartRateTimeText = dateFormat.format(heartRateTimeDate);

                Map<String, Object> rrDic = new HashMap<>();
                rrDic.put("timeStamps", String.valueOf(RRTime));
                // intervalTime holds the formatted date of the start time.
                rrDic.put("intervalTime", heartRateTimeText);

                List<String> rrInterval = new ArrayList<>();

                int sourceBytlen = analyByte.length - 4;
                // j runs over length − 4, and a pair is read on every even j while two bytes
                // remain. A 10-byte payload therefore yields three intervals, from bytes 4–5, 6–7
                // and 8–9.
                for (int j = 0; j < sourceBytlen; j++) {
                    if (j % 2 == 0 && RRIndex + 1 < analyByte.length) {
                        int RRByte1 = analyByte[RRIndex] & 0xff;
                        int RRByte2 = analyByte[RRIndex + 1] & 0xff;
                        RRIndex += 2;
                        int RRNumber = (RRByte1 << 8) + RRByte2;

                        rrInterval.add(String.valueOf(RRNumber));
                    }
                }

                // The interval list is stored as a List of strings, while every other value in
                // these records is a single string.
                rrDic.put("RRInterval", rrInterval);
                RRArray.add(rrDic);
            }
        }
    }

    /**
     * 数据解析成功
     */
    public void analyticalComplete() {
        // The packet counter is reset, and only non-empty lists are put into the result map, so an
        // exchange that decoded nothing sends an empty map.
        m_addNumber = 0;
        Map<String, Object> backMapArray = new HashMap<>();
        if (stepsArray.size() > 0) {
            backMapArray.put("stepsRecord", deepCopy(stepsArray));
        }
        if (sleepArray.size() > 0) {
            backMapArray.put("sleepRecord", deepCopy(sleepArray));
        }
        if (heartRateArray.size() > 0) {
            backMapArray.put("heartRateRecord", deepCopy(heartRateArray));
        }
        if (RRArray.size() > 0) {
            backMapArray.put("RRIntervalData", deepCopy(RRArray));
        }
        if (speedArray.size() > 0) {
            backMapArray.put("speedRecord", deepCopy(speedArray));
        }
        if (everyDayArray.size() > 0) {
            backMapArray.put("everyDayRecord", deepCopy(everyDayArray));
        }
        // The lists handed to the callback are new ones, so clearing the working lists on the next
        // line does not empty them.
        m_oldAnalyticalCallBack.bleAnalyticalResult(backMapArray, 0, FBKResultType.ResultRecordData, this);
        clearAnalyticalData();
    }

    /**
     * 清空以解析数据
     */
    public void clearAnalyticalData() {
        // Empties all six record lists; the packet queue and its counter are not touched here.
        stepsArray.clear();
        sleepArray.clear();
        heartRateArray.clear();
        speedArray.clear();
        everyDayArray.clear();
        RRArray.clear();
    }

    /**
     * 数组复制
     *
     * @param source 源数组
     * @return 复制后的新数组
     */
    public List<Map<String, Object>> deepCopy(List<Map<String, Object>> source) {
        // Builds a new list holding the same map objects in the same order. The maps themselves
        // are shared with the source, so only the list is new.
        List<Map<String, Object>> copy = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            copy.add(source.get(i));
        }
        return copy;

    }
}
