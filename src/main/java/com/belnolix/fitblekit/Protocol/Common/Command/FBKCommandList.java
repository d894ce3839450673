/*
 * Builds the byte frames that an app sends to a wearable, scale or hub, one method per command,
 * and does no I/O itself. Each method returns a new array, or for alarms a list of arrays, for the
 * caller to transmit. Most frames start with the same five bytes: category, protocolVersion
 * shifted into the high nibble, sub-command, a mode byte, and the number of parameter bytes that
 * follow, so the array is that count plus five long. The only state the methods share is
 * protocolVersion, which each call reads afresh. setAlarmInfo calls setAlarmSwitch to append its
 * closing frame, while getAckCmd and resetNameCmd build frames without the common header.
 */
package com.belnolix.fitblekit.Protocol.Common.Command;

import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaAlarm;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubChannel;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubScan;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubSocket;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaIPV4Info;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaNotice;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaSitWater;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaSleep;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaUserInfo;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaWiFiSTA;
import com.belnolix.fitblekit.Tools.FBKDateFormat;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * FBKit指令类。
 */
public class FBKCommandList {

    private static final String TAG = "FBKCommandList";

    /**
     * Every builder multiplies this by 0x10 and casts it to byte, so the version lands in the high
     * nibble of header byte 1: version 1 gives 0x10 and version 2 gives 0x20. Values of 16 or more
     * lose their high bits in the cast. Changing it affects only frames built afterwards.
     */
    public int protocolVersion = 1;

    /**
     * Packs the nine notification flags into two bitmask bytes after a header whose length byte is
     * 2, giving a 7-byte frame in category 1, sub-command 1.
     */
    public byte[] setNoticeInfo(FBKParaNotice paraNotice) {
        byte commandSort = (byte) 0x01;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = 1;
        int subParaInfoLength = 2;
        int paraInfoLength = 1;
        boolean missedCall;
        boolean mail;
        boolean message;
        boolean weChat;
        boolean qq;
        boolean skype;
        boolean whatsApp;
        boolean faceBook;
        boolean others;

        // This if/else chain copies each getter into a local unchanged, so the locals always equal
        // the getter results; the packing below could read the getters directly with the same
        // output.
        if (paraNotice.isMissedCall()){
            missedCall = true;
        }else {
            missedCall = false;
        }
        if (paraNotice.isMail()){
            mail = true;
        }else {
            mail = false;
        }
        if (paraNotice.isMessage()) {
            message = true;
        }else {
            message = false;
        }
        if (paraNotice.isWeChat()) {
            weChat = true;
        }else {
            weChat = false;
        }
        if (paraNotice.isQQ()) {
            qq = true;
        }else {
            qq = false;
        }
        if (paraNotice.isSkype()) {
            skype = true;
        }else {
            skype = false;
        }
        if (paraNotice.isWhatsAPP()) {
            whatsApp = true;
        }else {
            whatsApp = false;
        }
        if (paraNotice.isFaceBook()) {
            faceBook = true;
        }else {
            faceBook = false;
        }
        if (paraNotice.isOthers()) {
            others = true;
        }else {
            others = false;
        }

        byte[] paraNoticeInfo = new byte[7];
        paraNoticeInfo[0] = commandSort;
        paraNoticeInfo[1] = (byte) subCommandSortVersion;
        paraNoticeInfo[2] = (byte) subCommandSort;
        paraNoticeInfo[3] = (byte) paraInfoLength;
        paraNoticeInfo[4] = (byte) subParaInfoLength;
        // Each flag takes one bit, from missed call in bit 0 up to Facebook in bit 7. For example,
        // missed call plus WeChat gives 1 + 8 = 9. With all eight set the sum is 255, which the
        // byte cast keeps as the bit pattern 0xFF.
        paraNoticeInfo[5] = (byte) (((missedCall ? 1 : 0) * 1) + ((mail ? 1 : 0) * 2) +
        ((message ? 1 : 0) * 4) +  ((weChat ? 1 : 0) * 8) + ((qq ? 1 : 0) * 16) +
        ((skype ? 1 : 0) * 32) + ((whatsApp ? 1 : 0) * 64) + ((faceBook ? 1 : 0) * 128));
        // The ninth flag does not fit in the first byte, so "others" is bit 0 of a second byte and
        // the other seven bits of that byte stay zero.
        paraNoticeInfo[6] = (byte) ((others ? 1 : 0) * 1);

        return paraNoticeInfo;
    }

    /**
     * Sends the caller's alarm on/off mask as one parameter byte. Only the low 8 bits of
     * information survive the cast, so alarms with ids above 7 cannot be represented here.
     */
    public byte[] setAlarmSwitch(int information) {
        byte[] alarmSwitch = new byte[6];

        alarmSwitch[0] = (byte) 0x01;
        alarmSwitch[1] = (byte) (protocolVersion * 0x10);
        alarmSwitch[2] = (byte) 0x02;
        alarmSwitch[3] = (byte) 0x01;
        alarmSwitch[4] = (byte) 0x01;
        alarmSwitch[5] = (byte) information;

        return alarmSwitch;
    }

    /**
     * Water is bit 0 and sit is bit 1 of the single parameter byte, so both on gives 3 and sit
     * alone gives 2.
     */
    public byte[] setWaterAndSitSwitch(boolean sitSwitch, boolean waterSwitch) {
        byte[] remindSwitch = new byte[6];

        remindSwitch[0] = (byte) 0x01;
        remindSwitch[1] = (byte) (protocolVersion * 0x10);
        remindSwitch[2] = (byte) 0x03;
        remindSwitch[3] = (byte) 0x01;
        remindSwitch[4] = (byte) 0x01;
        remindSwitch[5] = (byte) ((waterSwitch ? 1 : 0) * 1 + (sitSwitch ? 1 : 0) * 2);

        return remindSwitch;
    }

    /**
     * One parameter byte, 1 or 0, in sub-command 4; the toggle builders further down use this same
     * 6-byte shape with only the sub-command changed.
     */
    public byte[] openRealTimeSteps(boolean show) {
        byte[] realTimeSteps = new byte[6];

        realTimeSteps[0] = (byte) 0x01;
        realTimeSteps[1] = (byte) (protocolVersion * 0x10);
        realTimeSteps[2] = (byte) 0x04;
        realTimeSteps[3] = (byte) 0x01;
        realTimeSteps[4] = (byte) 0x01;
        realTimeSteps[5] = (byte) (show ? 1 : 0);

        return realTimeSteps;
    }

    /**
     * Builds one frame per alarm whose time string parses, in list order, and then appends a
     * single switch frame that carries the on/off mask of every alarm seen. A one-off alarm
     * carries a four-byte start time and an odd id byte. A repeating alarm carries hour, minute
     * and a weekday mask with an even id byte. A NumberFormatException from a repeat-day string is
     * not caught, so it aborts the whole call.
     */
    public List<byte[]> setAlarmInfo(List<FBKParaAlarm> alarmList) {
        List<byte[]> alarmListArray = new ArrayList<>();
        byte commandSort = (byte) 0x01;
        int commandSortVersion = protocolVersion * 0x10;

        // Collects one bit per alarm id across the loop; it becomes the parameter of the closing
        // setAlarmSwitch frame.
        int remind = 0;
        for (int i = 0; i < alarmList.size(); i++) {
            FBKParaAlarm alarmInfo = alarmList.get(i);
            byte[] alarmNameArray = FBKSpliceBle.utf8ToUnicode(alarmInfo.getAlarmName());

            byte subCommandSort = (byte) 0x05;
            // This runs before the time is parsed, so an alarm whose frame is later skipped by a
            // parse failure still has its bit in the switch mask. When two entries share an id,
            // the later entry's state wins. Java masks the shift count to its low 5 bits, so id 33
            // sets the same bit as id 1.
            if (alarmInfo.isSwitchStatus()) {
                remind = remind | (1 << alarmInfo.getAlarmId());
            } else {
                remind = remind & ~(1 << alarmInfo.getAlarmId());
            }

            // A single repeat value of 0, or 8 and above, marks a one-off alarm. A single value
            // from 1 to 7, or a list of any other size including an empty one, takes a repeating
            // branch.
            if (alarmInfo.getRepeatTime().size() == 1) {
                int repeatTime = Integer.parseInt((String) alarmInfo.getRepeatTime().get(0));
                if ((repeatTime == 0) || (repeatTime >= 8)) {
                    // 不重复闹钟
                    int subParaInfoLength = 5 + alarmNameArray.length;
                    int remainder = 1;
                    // One-off alarms use odd id bytes: alarm id 3 is sent as 2 * 3 + 1 = 7, while
                    // the repeating branches send it as 6.
                    int alarmID = 2 * alarmInfo.getAlarmId() + remainder;

                    String alarmTime = alarmInfo.getAlarmTime();
                    // SimpleDateFormat is lenient by default and parses in the default time zone,
                    // so a full date and time string is required here and out-of-range fields roll
                    // over instead of failing.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        // If the parse fails, the trace is printed and no frame is built for this
                        // alarm; the rest of the list is still processed.
                        date = simpleDateFormat.parse(alarmTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Epoch milliseconds become whole seconds, then the FBKDateFormat offset is
                    // added before the value is split into bytes.
                    long alarmSecond = date.getTime() / 1000;
                    long nowTimesSecond = FBKDateFormat.getNowTimeZoneSeconds();//当前时区的秒数
                    alarmSecond = alarmSecond + nowTimesSecond;

                    // The four quotient and remainder steps split the value into big-endian bytes:
                    // 0x12345678 gives 0x12, 0x34, 0x56, 0x78. A value of 2^32 or more loses its
                    // excess high bits in the byte cast.
                    long startTimeSixByte = alarmSecond / 0x1000000;
                    long startTimeFiveByte = (alarmSecond % 0x1000000) / 0x10000;
                    long startTimeFourByte = (alarmSecond % 0x10000) / 0x100;
                    long startTimeThreeFourByte = alarmSecond % 0x100;

                    // 类别(1) + 子类别(1) + 附加子类别(1) + 信息总长度(1) + 闹钟ID(1) + 开始时间(4) + 闹钟名称
                    byte[] alarmArray = new byte[10 + alarmNameArray.length];


                    alarmArray[0] = commandSort;
                    alarmArray[1] = (byte) commandSortVersion;
                    alarmArray[2] = subCommandSort;
                    alarmArray[3] = (byte) 0x01;
                    alarmArray[4] = (byte) subParaInfoLength;
                    alarmArray[5] = (byte) alarmID;
                    alarmArray[6] = (byte) startTimeSixByte;
                    alarmArray[7] = (byte) startTimeFiveByte;
                    alarmArray[8] = (byte) startTimeFourByte;
                    alarmArray[9] = (byte) startTimeThreeFourByte;
                    for (int j = 0; j < alarmNameArray.length; j++) {
                        alarmArray[j + 10] = alarmNameArray[j];
                    }
                    alarmListArray.add(alarmArray);
                } else {
                    // 重复闹钟
                    int subParaInfoLength = 4 + alarmNameArray.length;
                    int remainder = 0;
                    // Repeating alarms use even id bytes, 2 * id, which keeps them apart from the
                    // odd one-off ids of the same alarm.
                    int alarmID = 2 * alarmInfo.getAlarmId() + remainder;

                    String alarmTime = alarmInfo.getAlarmTime();
                    // Only the time of day is parsed here; the parsed Date falls on the epoch day
                    // in the default zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(alarmTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // Reading the Calendar in the same default zone returns the hour and minute
                    // that were parsed, so "07:30" yields 7 and 30.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int startMinute = calendar.get(Calendar.MINUTE);
                    int repeatDay = 0;
                    for (int k = 0; k < alarmInfo.getRepeatTime().size(); k++) {
                        int repeatDayNo = Integer.parseInt((String) alarmInfo.getRepeatTime().get(k));
                        // Day 7 is folded onto bit 0, so 0 and 7 set the same bit and duplicate
                        // days leave the mask unchanged.
                        if (repeatDayNo == 7) {
                            repeatDayNo = repeatDayNo - repeatDayNo;
                        }
                        // For example, repeat days "1", "3" and "7" set bits 1, 3 and 0, which
                        // gives 0b1011 = 11 in the repeat byte.
                        repeatDay = repeatDay | (1 << repeatDayNo);
                    }

                    // 类别(1) + 子类别(1) + 附加子类别(1) + 信息总长度(1) + 闹钟ID(1) + 开始时间(时) + 开始时间(分) + 闹钟重复日 + 闹钟名称
                    byte[] alarmArray = new byte[9 + alarmNameArray.length];

                    alarmArray[0] = commandSort;
                    alarmArray[1] = (byte) commandSortVersion;
                    alarmArray[2] = subCommandSort;
                    alarmArray[3] = (byte) 0x01;
                    alarmArray[4] = (byte) subParaInfoLength;
                    alarmArray[5] = (byte) alarmID;
                    alarmArray[6] = (byte) startHour;
                    alarmArray[7] = (byte) startMinute;
                    alarmArray[8] = (byte) repeatDay;
                    for (int j = 0; j < alarmNameArray.length; j++) {
                        alarmArray[j + 9] = alarmNameArray[j];
                    }
                    alarmListArray.add(alarmArray);
                }
            } else {
                // 重复闹钟
                int subParaInfoLength = 4 + alarmNameArray.length;
                int remainder = 0;
                int alarmID = 2 * alarmInfo.getAlarmId() + remainder;

                String alarmTime = alarmInfo.getAlarmTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                Date date = null;
                try {
                    date = simpleDateFormat.parse(alarmTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                int startMinute = calendar.get(Calendar.MINUTE);
                int repeatDay = 0;
                for (int k = 0; k < alarmInfo.getRepeatTime().size(); k++) {
                    int repeatDayNo = Integer.parseInt((String) alarmInfo.getRepeatTime().get(k));
                    if (repeatDayNo == 7) {
                        repeatDayNo = repeatDayNo - repeatDayNo;
                    }
                    repeatDay = repeatDay | (1 << repeatDayNo);
                }

                // 类别(1) + 子类别(1) + 附加子类别(1) + 信息总长度(1) + 闹钟ID(1) + 开始时间(时) + 开始时间(分) + 闹钟重复日 + 闹钟名称
                byte[] alarmArray = new byte[9 + alarmNameArray.length];

                alarmArray[0] = commandSort;
                alarmArray[1] = (byte) commandSortVersion;
                alarmArray[2] = subCommandSort;
                alarmArray[3] = (byte) 0x01;
                alarmArray[4] = (byte) subParaInfoLength;
                alarmArray[5] = (byte) alarmID;
                alarmArray[6] = (byte) startHour;
                alarmArray[7] = (byte) startMinute;
                alarmArray[8] = (byte) repeatDay;
                for (int j = 0; j < alarmNameArray.length; j++) {
                    alarmArray[j + 9] = alarmNameArray[j];
                }
                alarmListArray.add(alarmArray);
            }
        }
        // The switch frame is always the last element, even when alarmList is empty, in which case
        // the list holds only a switch frame with mask 0.
        byte[] alarmSwitch = setAlarmSwitch(remind);
        alarmListArray.add(alarmSwitch);
        return alarmListArray;
    }

    /**
     * Nine parameter bytes: morning start and end, afternoon start and end (hour then minute
     * each), then the interval in minutes. Each value is cast to a byte without a range check.
     */
    public byte[] setSitInfo(FBKParaSitWater paraSit) {
        byte[] sitInfoList = new byte[14];

        sitInfoList[0] = (byte) 0x01;
        sitInfoList[1] = (byte) (protocolVersion * 0x10);
        sitInfoList[2] = (byte) 0x06;
        sitInfoList[3] = (byte) 0x01;
        sitInfoList[4] = (byte) 0x09;
        sitInfoList[5] = (byte) paraSit.getAmStartHour();
        sitInfoList[6] = (byte) paraSit.getAmStartMinute();
        sitInfoList[7] = (byte) paraSit.getAmEndHour();
        sitInfoList[8] = (byte) paraSit.getAmEndMinute();
        sitInfoList[9] = (byte) paraSit.getPmStartHour();
        sitInfoList[10] = (byte) paraSit.getPmStartMinute();
        sitInfoList[11] = (byte) paraSit.getPmEndHour();
        sitInfoList[12] = (byte) paraSit.getPmEndMinute();
        sitInfoList[13] = (byte) paraSit.getIntervalMinute();

        return sitInfoList;
    }

    /**
     * Same layout as setSitInfo under sub-command 7, so one FBKParaSitWater type serves both
     * reminders.
     */
    public byte[] setWaterInfo(FBKParaSitWater paraWater) {
        byte[] waterInfoList = new byte[14];

        waterInfoList[0] = (byte) 0x01;
        waterInfoList[1] = (byte) (protocolVersion * 0x10);
        waterInfoList[2] = (byte) 0x07;
        waterInfoList[3] = (byte) 0x01;
        waterInfoList[4] = (byte) 0x09;
        waterInfoList[5] = (byte) paraWater.getAmStartHour();
        waterInfoList[6] = (byte) paraWater.getAmStartMinute();
        waterInfoList[7] = (byte) paraWater.getAmEndHour();
        waterInfoList[8] = (byte) paraWater.getAmEndMinute();
        waterInfoList[9] = (byte) paraWater.getPmStartHour();
        waterInfoList[10] = (byte) paraWater.getPmStartMinute();
        waterInfoList[11] = (byte) paraWater.getPmEndHour();
        waterInfoList[12] = (byte) paraWater.getPmEndMinute();
        waterInfoList[13] = (byte) paraWater.getIntervalMinute();

        return waterInfoList;
    }

    /**
     * Sends the given time as four big-endian bytes of seconds, shifted by the FBKDateFormat
     * offset the same way as the one-off alarm start time.
     */
    public byte[] setUtc(Date timeDate) {
        int subCommandSort = 0x08;
        int info = 0x01;
        int commandSortVersion = protocolVersion * 0x10;
        int subParaInfoLength = 4;

        long secondTime = timeDate.getTime() / 1000;//timeDate是个Date类型的时间，包括“年月日时间”
        long timesSecond = FBKDateFormat.getNowTimeZoneSeconds();//当前时区的秒数
        secondTime = secondTime + timesSecond;

        // For example, 0x5F5E1000 seconds splits into 0x5F, 0x5E, 0x10, 0x00.
        long secondTimeSixByte = secondTime / 0x1000000;
        long secondTimeFiveByte = (secondTime % 0x1000000) / 0x10000;
        long secondTimeFourByte = (secondTime % 0x10000) / 0x100;
        long secondTimeThreeFourByte = secondTime % 0x100;

        byte[] timeHexArray = new byte[9];
        // info (1) serves both as the category byte and as the mode byte at index 3.
        timeHexArray[0] = (byte) info;
        timeHexArray[1] = (byte) commandSortVersion;
        timeHexArray[2] = (byte) subCommandSort;
        timeHexArray[3] = (byte) info;
        timeHexArray[4] = (byte) subParaInfoLength;
        timeHexArray[5] = (byte) secondTimeSixByte;
        timeHexArray[6] = (byte) secondTimeFiveByte;
        timeHexArray[7] = (byte) secondTimeFourByte;
        timeHexArray[8] = (byte) secondTimeThreeFourByte;

        return timeHexArray;
    }

    /**
     * Produces 14 bytes: the header, then a length byte of 9 for the 9 parameter bytes.
     */
    public byte[] setUserInfo(FBKParaUserInfo paraUserInfo) {
        byte[] userInfo = new byte[14];
        int subCommandSort = 0x09;
        int info = 0x01;
        int commandSortVersion = protocolVersion * 0x10;
        int subParaInfoLength = 9;

        // Weight is sent in tenths as a two-byte big-endian value: 65.5 becomes 655, sent as 2 and
        // 143 because 655 = 2 * 256 + 143. The cast truncates toward zero before dividing.
        int weightSixByte = (int) (paraUserInfo.getWeight() * 10) / 0x100;
        int weightFiveByte = (int) (paraUserInfo.getWeight() * 10) % 0x100;

        // The step goal fills three big-endian bytes: 10000 = 0x2710 is sent as 0, 39, 16. Goals
        // above 0xFFFFFF lose their top bits in the byte cast.
        int stepGoalThreeByte = paraUserInfo.getStepGoal() / 0x10000;
        int stepGoalFourByte = (paraUserInfo.getStepGoal() % 0x10000) / 0x100;
        int stepGoalFiveByte = paraUserInfo.getStepGoal() % 0x100;

        userInfo[0] = (byte) info;
        userInfo[1] = (byte) commandSortVersion;
        userInfo[2] = (byte) subCommandSort;
        userInfo[3] = (byte) info;
        userInfo[4] = (byte) subParaInfoLength;

        userInfo[5] = (byte) weightSixByte;
        userInfo[6] = (byte) weightFiveByte;
        userInfo[7] = (byte) paraUserInfo.getAge();
        userInfo[8] = (byte) paraUserInfo.getHeight();
        userInfo[9] = (byte) paraUserInfo.getStepSize();
        userInfo[10] = (byte) paraUserInfo.getGender();
        userInfo[11] = (byte) stepGoalThreeByte;
        userInfo[12] = (byte) stepGoalFourByte;
        userInfo[13] = (byte) stepGoalFiveByte;

        return userInfo;
    }

    /**
     * Parameter byte 5 is fixed at 1, followed by the weekday start and end times and the weekend
     * end time, each as hour then minute.
     */
    public byte[] setSleepInfo(FBKParaSleep paraSleep) {
        byte[] sleepInfoList = new byte[14];

        sleepInfoList[0] = (byte) 0x01;
        sleepInfoList[1] = (byte) (protocolVersion * 0x10);
        sleepInfoList[2] = (byte) 0x0A;
        sleepInfoList[3] = (byte) 0x01;
        sleepInfoList[4] = (byte) 0x09;

        //入睡默认打开
        sleepInfoList[5] = (byte) 0x01;
        sleepInfoList[6] = (byte) paraSleep.getNormalStartHour();
        sleepInfoList[7] = (byte) paraSleep.getNormalStartMinute();
        sleepInfoList[8] = (byte) paraSleep.getNormalEndHour();
        sleepInfoList[9] = (byte) paraSleep.getNormalEndMinute();
        sleepInfoList[10] = (byte) paraSleep.getWeekendEndHour();
        sleepInfoList[11] = (byte) paraSleep.getWeekendEndMinute();
        // The last two parameter bytes are constants that FBKParaSleep cannot change.
        sleepInfoList[12] = (byte) 0x0A;
        sleepInfoList[13] = (byte) 0x28;

        return sleepInfoList;
    }


    /**
     * 设置车轮直径
     *
     * @param diameter //车轮直径
     */
    public byte[] setBikeWhellDiameter(double diameter) {
        byte[] bikeWhell = new byte[7];

        // Zero, negative and oversized diameters fall back to 2096 after scaling. A NaN diameter
        // passes both checks and is sent as 0, because casting NaN to int yields 0.
        if (diameter <= 0) {
            diameter = 2.096;
        }
        // The diameter is scaled by 1000 and truncated. The 50000 cap keeps the value within the
        // two parameter bytes, which can hold at most 65535.
        int diameterValue = (int) (diameter * 1000);
        if (diameterValue > 50000) {
            //大于50m
            diameterValue = 2096;
        }

        bikeWhell[0] = (byte) 0x01;
        bikeWhell[1] = (byte) (protocolVersion * 0x10);
        bikeWhell[2] = (byte) 0x0B;
        bikeWhell[3] = (byte) 0x01;
        bikeWhell[4] = (byte) 0x02;
        // Big-endian split: the default 2096 is sent as 8 and 48 because 8 * 256 + 48 = 2096.
        bikeWhell[5] = (byte) (diameterValue / 256);
        bikeWhell[6] = (byte) (diameterValue % 256);

        return bikeWhell;
    }

    /**
     * 设置ANT通道数
     *
     * @param antLevel ANT通道数
     */
    public byte[] setANTLevel(int antLevel) {
        byte[] antLevelInfo = new byte[6];

        antLevelInfo[0] = (byte) 0x01;
        antLevelInfo[1] = (byte) (protocolVersion * 0x10);
        antLevelInfo[2] = (byte) 0x0C;
        antLevelInfo[3] = (byte) 0x01;
        antLevelInfo[4] = (byte) 0x01;
        antLevelInfo[5] = (byte) antLevel;

        return antLevelInfo;
    }

    /**
     * 设置最大心率
     *
     * @param hrMax 最大心率
     */
    public byte[] setHeartRateMax(int hrMax) {
        byte[] hrMaxInfo = new byte[6];

        hrMaxInfo[0] = (byte) 0x01;
        hrMaxInfo[1] = (byte) (protocolVersion * 0x10);
        hrMaxInfo[2] = (byte) 0x0D;
        hrMaxInfo[3] = (byte) 0x01;
        hrMaxInfo[4] = (byte) 0x01;
        hrMaxInfo[5] = (byte) hrMax;

        return hrMaxInfo;
    }

    /**
     * 设置正在做心率模式
     *
     * @param isOpen //YES:设置进入心率模式，NO：设置退出心率模式
     */
    public byte[] openHeartRateMode(boolean isOpen) {
        // The toggle builders here (heart-rate mode, photo, ANCS, ten-minute HR, HRV) share the
        // 6-byte layout with a single 1/0 byte and differ only in the sub-command.
        byte[] openOrHeartHR = new byte[6];

        openOrHeartHR[0] = (byte) 0x01;
        openOrHeartHR[1] = (byte) (protocolVersion * 0x10);
        openOrHeartHR[2] = (byte) 0x0E;
        openOrHeartHR[3] = (byte) 0x01;
        openOrHeartHR[4] = (byte) 0x01;
        openOrHeartHR[5] = (byte) (isOpen ? 1 : 0);

        return openOrHeartHR;
    }

    /**
     * 拍照命令
     */
    public byte[] openTakePhoto(boolean isOpen) {
        byte[] takePhoto = new byte[6];

        takePhoto[0] = (byte) 0x01;
        takePhoto[1] = (byte) (protocolVersion * 0x10);
        takePhoto[2] = (byte) 0x0F;
        takePhoto[3] = (byte) 0x01;
        takePhoto[4] = (byte) 0x01;
        takePhoto[5] = (byte) (isOpen ? 1 : 0);

        return takePhoto;
    }

    /**
     * 开启ANCS消息推送模式
     */
    public byte[] openANCSMode(boolean isOpen) {
        byte[] openANCS = new byte[6];

        openANCS[0] = (byte) 0x01;
        openANCS[1] = (byte) (protocolVersion * 0x10);
        openANCS[2] = (byte) 0x10;
        openANCS[3] = (byte) 0x01;
        openANCS[4] = (byte) 0x01;
        openANCS[5] = (byte) (isOpen ? 1 : 0);

        return openANCS;
    }

    /**
     * 开启10分钟心率模式
     */
    public byte[] openTenHR(boolean isOpen) {
        byte[] openTenHR = new byte[6];

        openTenHR[0] = (byte) 0x01;
        openTenHR[1] = (byte) (protocolVersion * 0x10);
        openTenHR[2] = (byte) 0x13;
        openTenHR[3] = (byte) 0x01;
        openTenHR[4] = (byte) 0x01;
        openTenHR[5] = (byte) (isOpen ? 1 : 0);

        return openTenHR;
    }


    /**
     * 进入HRV模式
     *
     * @param isOpen //YES:设置进入HRV模式，NO：设置退出HRV模式
     */
    public byte[] enterHRVMode(boolean isOpen) {
        byte[] enterHRV = new byte[6];

        enterHRV[0] = (byte) 0x01;
        enterHRV[1] = (byte) (protocolVersion * 0x10);
        enterHRV[2] = (byte) 0x14;
        enterHRV[3] = (byte) 0x01;
        enterHRV[4] = (byte) 0x01;
        enterHRV[5] = (byte) (isOpen ? 1 : 0);

        return enterHRV;
    }


    /**
     * spo2模式
     *
     * @param isOpen YES:设置进入spo2模式，NO：设置退出spo2模式
     */
    public byte[] enterSPO2ModeCmd(boolean isOpen) {
        // Under the shared 0xFE sub-command the first parameter byte picks the mode: 1 here, 2 for
        // temperature and 3 for the HRV time. The second byte is the on/off value.
        byte[] command = new byte[7];

        command[0] = (byte) 0x01;
        command[1] = (byte) (protocolVersion * 0x10);
        command[2] = (byte) 0xFE;//自定义命令
        command[3] = (byte) 0x01;
        command[4] = (byte) 0x02;
        command[5] = (byte) 0x01;//spo2
        command[6] = (byte) (isOpen ? 1 : 0);

        return command;
    }

    /**
     * 进入temperature模式
     *
     * @param isOpen YES:设置进入温度模式，NO：设置退出温度模式
     */
    public byte[] enterTemperatureModeCmd(boolean isOpen) {
        byte[] command = new byte[7];

        command[0] = (byte) 0x01;
        command[1] = (byte) (protocolVersion * 0x10);
        command[2] = (byte) 0xFE;//自定义命令
        command[3] = (byte) 0x01;
        command[4] = (byte) 0x02;
        command[5] = (byte) 0x02;//temperature
        command[6] = (byte) (isOpen ? 1 : 0);

        return command;
    }

    /**
     * 设置HRV测量时间
     *
     * @param timeSeconds 测量的时间，单位秒
     */
    public byte[] setHrvTimeCmd(int timeSeconds) {
        // Three parameter bytes: mode selector 3, then the duration in seconds as two big-endian
        // bytes.
        byte[] hrvTimeSetCmd = new byte[8];

        hrvTimeSetCmd[0] = (byte) 0x01;
        hrvTimeSetCmd[1] = (byte) (protocolVersion * 0x10);
        hrvTimeSetCmd[2] = (byte) 0xFE; //自定义命令
        hrvTimeSetCmd[3] = (byte) 0x01;
        hrvTimeSetCmd[4] = (byte) 0x03;
        hrvTimeSetCmd[5] = (byte) 0x03;
        // For example, 300 seconds is sent as 1 and 44. Durations above 65535 lose their high bits
        // in the byte cast.
        hrvTimeSetCmd[6] = (byte) (timeSeconds / 256);
        hrvTimeSetCmd[7] = (byte) (timeSeconds % 256);

        return hrvTimeSetCmd;
    }


    /**
     * Query frames such as this one carry mode byte 2 and a parameter length of 0, so the whole
     * frame is just the five header bytes.
     */
    public byte[] getDeviceSupport() {
        byte commandSort = (byte) 0x03;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x01;
        int remainder = 0x02;
        int subParaInfoLength = 0;

        byte[] deviceSupport = new byte[5];
        deviceSupport[0] = commandSort;
        deviceSupport[1] = (byte) subCommandSortVersion;
        deviceSupport[2] = (byte) subCommandSort;
        deviceSupport[3] = (byte) remainder;
        deviceSupport[4] = (byte) subParaInfoLength;

        return deviceSupport;
    }

    public byte[] getBeforeUtc() {
        byte[] getUtc = new byte[5];
        int commandSort = 0x03;
        int commandSortVersion = protocolVersion * 0x10;
        int subCommandSort = 0x02;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;


        getUtc[0] = (byte) commandSort;
        getUtc[1] = (byte) commandSortVersion;
        getUtc[2] = (byte) subCommandSort;
        getUtc[3] = (byte) remainder;
        getUtc[4] = (byte) subParaInfoLength;

        return getUtc;
    }

    /**
     * The record queries form a family in category 4: sub-command 0 here for the totals, and 1 to
     * 6 in the following methods for steps, heart rate, bike, training, sleep and every-day
     * records.
     */
    public byte[] getTotalRecord() {
        byte commandSort = (byte) 0x04;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = 0x00;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[]  totalRecord= new byte[5];
        totalRecord[0] =commandSort;
        totalRecord[1] = (byte) subCommandSortVersion;
        totalRecord[2] = (byte) subCommandSort;
        totalRecord[3] = (byte) remainder;
        totalRecord[4] = (byte) subParaInfoLength;

        return totalRecord;
    }


    public byte[] getStepRecord() {
        byte commandSort = (byte) 0x04;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x01;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] stepRecord = new byte[5];
        stepRecord[0] = commandSort;
        stepRecord[1] = (byte) subCommandSortVersion;
        stepRecord[2] = (byte) subCommandSort;
        stepRecord[3] = (byte) remainder;
        stepRecord[4] = (byte) subParaInfoLength;

        return stepRecord;
    }

    public byte[] getHeartRateRecord() {
        byte commandSort = (byte) 0x04;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x02;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] hrRecord = new byte[5];
        hrRecord[0] = commandSort;
        hrRecord[1] = (byte) subCommandSortVersion;
        hrRecord[2] = (byte) subCommandSort;
        hrRecord[3] = (byte) remainder;
        hrRecord[4] = (byte) subParaInfoLength;

        return hrRecord;
    }

    public byte[] getBikeRecord() {
        byte commandSort = (byte) 0x04;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x03;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] bikeRecord = new byte[5];
        bikeRecord[0] = commandSort;
        bikeRecord[1] = (byte) subCommandSortVersion;
        bikeRecord[2] = (byte) subCommandSort;
        bikeRecord[3] = (byte) remainder;
        bikeRecord[4] = (byte) subParaInfoLength;

        return bikeRecord;
    }

    public byte[] getTrainRecord() {
        byte commandSort = (byte) 0x04;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x04;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] trainRecord = new byte[5];
        trainRecord[0] = commandSort;
        trainRecord[1] = (byte) subCommandSortVersion;
        trainRecord[2] = (byte) subCommandSort;
        trainRecord[3] = (byte) remainder;
        trainRecord[4] = (byte) subParaInfoLength;

        return trainRecord;
    }

    public byte[] getSleepRecord() {
        byte commandSort = (byte) 0x04;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x05;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] sleepRecord = new byte[5];
        sleepRecord[0] = commandSort;
        sleepRecord[1] = (byte) subCommandSortVersion;
        sleepRecord[2] = (byte) subCommandSort;
        sleepRecord[3] = (byte) remainder;
        sleepRecord[4] = (byte) subParaInfoLength;

        return sleepRecord;
    }

    public byte[] getEverydayRecord() {
        byte commandSort = (byte) 0x04;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x06;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] everydayRecord = new byte[5];
        everydayRecord[0] = commandSort;
        everydayRecord[1] = (byte) subCommandSortVersion;
        everydayRecord[2] = (byte) subCommandSort;
        everydayRecord[3] = (byte) remainder;
        everydayRecord[4] = (byte) subParaInfoLength;

        return everydayRecord;
    }

    /**
     * Category 5 carries two parameter bytes, mode then unit, each cast to a byte without
     * validation.
     */
    public byte[] setScaleInfo(int mode, int unit) {
        byte commandSort = 0x05;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = 0x01;
        int remainder = 0x01;
        int subParaInfoLength = 0x02;

        byte[] scaleInfo = new byte[7];
        scaleInfo[0] = commandSort;
        scaleInfo[1] = (byte) subCommandSortVersion;
        scaleInfo[2] = (byte) subCommandSort;
        scaleInfo[3] = (byte) remainder;
        scaleInfo[4] = (byte) subParaInfoLength;
        scaleInfo[5] = (byte) mode;
        scaleInfo[6] = (byte) unit;

        return scaleInfo;
    }

    /**
     * 获取fitName文件列表
     */
    public byte[] getFitNameList() {
        // Category 6 covers the fit-file commands: list (1), fetch (2), delete (3) and time zone
        // (4).
        int commandSort = 0x06;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = 0x01;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] fitFileList = new byte[5];
        fitFileList[0] = (byte) commandSort;
        fitFileList[1] = (byte) subCommandSortVersion;
        fitFileList[2] = (byte) subCommandSort;
        fitFileList[3] = (byte) remainder;
        fitFileList[4] = (byte) subParaInfoLength;
        return fitFileList;
    }

    /**
     * 获取fit文件
     */
    public byte[] getFitFile(String fitName) {
        int commandSort = 0x06;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = 0x02;
        int remainder = 0x02;
        // The length counts the bytes from getBytes() in the platform charset, so a name with
        // non-ASCII characters is sized by its encoded bytes.
        byte[] fitNameBytesArray = fitName.getBytes();
        // One byte for the name length plus the name bytes: a 5-byte name gives a parameter length
        // of 6 and an 11-byte frame, with the name starting at index 6.
        int subParaInfoLength = 1 + fitNameBytesArray.length;
        int fitNameLength = fitNameBytesArray.length;

        byte[] openFitFile = new byte[subParaInfoLength + 5];
        openFitFile[0] = (byte) commandSort;
        openFitFile[1] = (byte) subCommandSortVersion;
        openFitFile[2] = (byte) subCommandSort;
        openFitFile[3] = (byte) remainder;
        openFitFile[4] = (byte) subParaInfoLength;
        openFitFile[5] = (byte) fitNameLength;

        for (int i = 0; i < fitNameBytesArray.length; i++) {
            openFitFile[i + 6] = fitNameBytesArray[i];
        }
        return openFitFile;
    }

    /**
     * 删除fit文件
     */
    public byte[] deleteFitFile(String fitName, int deleteType) {
        int commandSort = 0x06;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = 0x03;
        int remainder = 0x01;
        // The parameter is the delete-type byte, then the name-length byte, then the name, which
        // explains the two 1s. The name is sized by its bytes, as in getFitFile.
        byte[] fitNameBytesArray = fitName.getBytes();
        // For example, a 5-byte name gives a length of 7 and a 12-byte frame whose name starts at
        // index 7.
        int subParaInfoLength = 1 + fitNameBytesArray.length + 1;
        int fitNameLength = fitNameBytesArray.length;

        byte[] deleteFitFile = new byte[subParaInfoLength + 5];
        deleteFitFile[0] = (byte) commandSort;
        deleteFitFile[1] = (byte) subCommandSortVersion;
        deleteFitFile[2] = (byte) subCommandSort;
        deleteFitFile[3] = (byte) remainder;
        deleteFitFile[4] = (byte) subParaInfoLength;
        deleteFitFile[5] = (byte) deleteType;
        deleteFitFile[6] = (byte) fitNameLength;

        for (int i = 0; i < fitNameBytesArray.length; i++) {
            deleteFitFile[i + 7] = fitNameBytesArray[i];
        }
        return deleteFitFile;
    }

    /**
     * 设置时区
     */
    public byte[] setFitTimeZone(int timeZone) {

        int commandSort = 0x06;
        int subCommandSortVersion = protocolVersion * 0x10;
        int subCommandSort = (byte) 0x04;
        int subCommandSortParaType = 0x01;
        // The length byte comes from subInfoLength while the array size comes from
        // subParaInfoLength; both are 3, and they must stay equal for the frame to be consistent.
        int subInfoLength = 0x03;
        int subParaInfoLength = 0x03;

        // The sign travels as the first byte of the letter W for negative values or E otherwise,
        // and the magnitude follows as two big-endian bytes.
        String compara;
        if (timeZone < 0) {
            compara = "W";

        } else {
            compara = "E";
        }
        timeZone = Math.abs(timeZone);
        // For example, -480 is sent as W, 1, 224 because 480 = 256 + 224.
        int secondValue1 = timeZone / 0x100;
        int secondValue2 = timeZone % 0x100;

        byte[] openFitFile = new byte[subParaInfoLength + 5];
        openFitFile[0] = (byte) commandSort;
        openFitFile[1] = (byte) subCommandSortVersion;
        openFitFile[2] = (byte) subCommandSort;
        openFitFile[3] = (byte) subCommandSortParaType;
        openFitFile[4] = (byte) subInfoLength;

        byte[] compareStringArray = compara.getBytes();
        openFitFile[5] = (byte) compareStringArray[0];
        openFitFile[6] = (byte) secondValue1;
        openFitFile[7] = (byte) secondValue2;

        return openFitFile;
    }

    /**
     * HUB登录
     *
     * @param hubPassword 登录密码
     */
    public byte[] hubLogin(String hubPassword) {
        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x01;
        int remainder = 0x01;
        // The length byte and the frame size come from the password's character count, while the
        // copy loop writes the bytes from stringToAscii, so the two counts must match for the
        // frame to be filled exactly.
        int subParaInfoLength = hubPassword.length();

        byte[] hubLogin = new byte[subParaInfoLength + 5];
        hubLogin[0] = (byte) commandSort;
        hubLogin[1] = (byte) upDataList;
        hubLogin[2] = (byte) subCommandSort;
        hubLogin[3] = (byte) remainder;
        hubLogin[4] = (byte) subParaInfoLength;

        byte[] passwordArray = FBKSpliceBle.stringToAscii(hubPassword);
        for (int i = 0; i < passwordArray.length; i++) {
            hubLogin[i + 5] = passwordArray[i];
        }
        return hubLogin;
    }

    /**
     * HUB设置修改密码
     *
     * @param isGet        true:获取
     */
    public byte[] hubPassword(String password, int passwordType, boolean isGet) {

        byte[] hubPassword;

        // Hub commands in this group send mode byte 2 with a single 0x00 parameter when reading,
        // and mode byte 1 with a leading 0x01 parameter when writing.
        if (isGet) {
            // 查询密码
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x02;
            int remainder = 0x02;
            int subParaInfoLength = 0x01;
            int paraValue = 0x00;
            hubPassword = new byte[subParaInfoLength + 5];
            hubPassword[0] = (byte) commandSort;
            hubPassword[1] = (byte) upDataList;
            hubPassword[2] = (byte) subCommandSort;
            hubPassword[3] = (byte) remainder;
            hubPassword[4] = (byte) subParaInfoLength;
            hubPassword[5] = (byte) paraValue;
        } else {
            // 设置密码
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x02;
            int remainder = 0x01;
            // Layout after the header: 0x01, the password type, then the password bytes. Password
            // "1234" with type 1 gives a length of 6 and an 11-byte frame.
            int subParaInfoLength = 2 + password.length();
            int paraValue1 = 0x01;
            int paraValue2 = passwordType;
            hubPassword = new byte[subParaInfoLength + 5];
            hubPassword[0] = (byte) commandSort;
            hubPassword[1] = (byte) upDataList;
            hubPassword[2] = (byte) subCommandSort;
            hubPassword[3] = (byte) remainder;
            hubPassword[4] = (byte) subParaInfoLength;
            hubPassword[5] = (byte) paraValue1;
            hubPassword[6] = (byte) paraValue2;

            byte[] passwordArray = FBKSpliceBle.stringToAscii(password);
            for (int i = 0; i < passwordArray.length; i++) {
                hubPassword[i + 7] = passwordArray[i];
            }
        }
        return hubPassword;
    }

    /**
     * HUB无线网络工作模式
     */
    public byte[] hubWifiMode(int mode, boolean isGet) {

        byte[] hubWifiMode;
        // The read form is six bytes; the write form appends the mode after 0x01 for seven bytes.
        // hubNetworkMode below uses the same pattern under sub-command 6.
        if (isGet) {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x03;
            int remainder = 0x02;
            int subInfoLength = 0x01;
            int paraValue = 0x00;
            hubWifiMode = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subInfoLength, (byte) paraValue};
        } else {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x03;
            int remainder = 0x01;
            int subParaInfoLength = 0x02;
            int index1 = 0x01;
            hubWifiMode = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) index1, (byte) mode};
        }

        return hubWifiMode;
    }

    /**
     * 设置HUB的无线network服务参数
     */
    public byte[] hubWifiSTA(FBKParaWiFiSTA paraSTA, boolean isGet) {

        byte[] hubCommand;

        if (isGet) {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x04;
            int remainder = 0x02;
            int subInfoLength = 0x01;
            int paraValue = 0x00;
            hubCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subInfoLength, (byte) paraValue};
        } else {
            // Both strings are converted up front because their byte counts fix the frame size and
            // the length bytes.
            byte[] ssidArr = FBKSpliceBle.stringToAscii(paraSTA.getSsid());
            byte[] passwordArr = FBKSpliceBle.stringToAscii(paraSTA.getPassword());

            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x04;
            int remainder = 0x01;
            // Counts 0x01, the SSID length byte, the SSID, three bytes (encryption, algorithm,
            // password length) and the password. SSID "home" with an 8-character password gives 1
            // + 1 + 4 + 3 + 8 = 17, and seat ends at 22, the array length.
            int subParaInfoLength = 1 + 1 + ssidArr.length + 3 + passwordArr.length;
            hubCommand = new byte[5 + subParaInfoLength];
            hubCommand[0] = (byte) commandSort;
            hubCommand[1] = (byte) upDataList;
            hubCommand[2] = (byte) subCommandSort;
            hubCommand[3] = (byte) remainder;
            hubCommand[4] = (byte) subParaInfoLength;

            hubCommand[5] = 0x01;
            hubCommand[6] = (byte) ssidArr.length;

            int seat = 7;
            for (int i = 0; i < ssidArr.length; i++) {
                hubCommand[seat] = ssidArr[i];
                seat++;
            }
            hubCommand[seat] = (byte) paraSTA.getEncryption();
            seat++;
            hubCommand[seat] = (byte) paraSTA.getAlgorithm();
            seat++;
            hubCommand[seat] = (byte) passwordArr.length;
            seat++;

            for (int i = 0; i < passwordArr.length; i++) {
                hubCommand[seat] = passwordArr[i];
                seat++;
            }
        }

        return hubCommand;
    }


    /**
     * 设置服务器信息
     */
    public byte[] hubSocketInfo(FBKParaHubSocket socketInfo, boolean isGet) {

        byte[] socketInfoArr;

        // Unlike the other hub reads, this one sends two parameter bytes so that the socket number
        // selects which server entry to return.
        if (isGet) {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x05;
            int remainder = 0x02;
            int subParaInfoLength = 0x02;
            int subParaInfo = 0x00;
            int socketNo = socketInfo.getSocketNo();

            socketInfoArr = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo, (byte) socketNo};

        } else {

            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x05;
            int remainder = 0x01;

            int IPByte = socketInfo.getSocketIp().length();
            int portByte = socketInfo.getSocketPort().length();

            int subParaInfoLength = 1 + 1 + 1 + 1 + 1 + IPByte + 1 + portByte;

            socketInfoArr = new byte[5 + subParaInfoLength];

            socketInfoArr[0] = (byte) commandSort;
            socketInfoArr[1] = (byte) upDataList;
            socketInfoArr[2] = (byte) subCommandSort;
            socketInfoArr[3] = (byte) remainder;
            socketInfoArr[4] = (byte) subParaInfoLength;

            socketInfoArr[5] = (byte) 0x01;
            socketInfoArr[6] = (byte) socketInfo.getSocketNo();
            socketInfoArr[7] = (byte) socketInfo.getSocketProtocol();
            socketInfoArr[8] = (byte) socketInfo.getSocketCs();
            socketInfoArr[9] = (byte) socketInfo.getSocketIp().length();

            int seat = 10;
            byte[] socketIPArr = FBKSpliceBle.stringToAscii(socketInfo.getSocketIp());
            for (int i = 0; i < socketIPArr.length; i++) {
                socketInfoArr[seat] = socketIPArr[i];
                seat++;
            }
            socketInfoArr[seat] = (byte) socketInfo.getSocketPort().length();

            seat++;
            byte[] socketPortArr = FBKSpliceBle.stringToAscii(socketInfo.getSocketPort());
            for (int i = 0; i < socketPortArr.length; i++) {
                socketInfoArr[seat] = socketPortArr[i];
                seat++;
            }
        }

        return socketInfoArr;
    }

    /**
     * HUB设置网络模式
     */
    public byte[] hubNetworkMode(int mode, boolean isGet) {

        byte[] hubNetwork;

        if (isGet) {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x06;
            int remainder = 0x02;
            int subInfoLength = 0x01;
            int paraValue = 0x00;
            hubNetwork = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subInfoLength, (byte) paraValue};
        } else {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x06;
            int remainder = 0x01;
            int subParaInfoLength = 0x02;
            int index1 = 0x01;
            hubNetwork = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) index1, (byte) mode};
        }

        return hubNetwork;
    }

    /**
     * 设置HUB的备注
     */
    public byte[] hubRemark(String remark, boolean isGet) {

        byte[] hubCommand;

        if (isGet) {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x07;
            int remainder = 0x02;
            int subParaInfoLength = 0x01;
            int subParaInfo = 0x00;
            hubCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo};
        } else {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x07;
            int remainder = 0x01;
            // Here the length comes from the converted bytes themselves, so the frame size always
            // matches what the loop copies.
            byte[] remarkArr = FBKSpliceBle.stringToAscii(remark);
            int subParaInfoLength = 1 + remarkArr.length;
            hubCommand = new byte[5 + subParaInfoLength];

            hubCommand[0] = (byte) commandSort;
            hubCommand[1] = (byte) upDataList;
            hubCommand[2] = (byte) subCommandSort;
            hubCommand[3] = (byte) remainder;
            hubCommand[4] = (byte) subParaInfoLength;
            hubCommand[5] = (byte) 0x01;
            for (int seat = 0; seat < remarkArr.length; seat++) {
                hubCommand[6 + seat] = remarkArr[seat];
            }
        }

        return hubCommand;
    }

    /**
     * 获得hub加密的密钥
     */
    public byte[] getHubIpKey() {

        // A five-byte read with no parameters; the same bare shape is used by the scan, restart,
        // reset and Wi-Fi status commands that follow, with mode 1 for the actions and 2 for the
        // status read.
        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x08;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;
        byte[] hubKey = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort,
                (byte) remainder, (byte) subParaInfoLength};

        return hubKey;
    }

    /**
     * hub扫描wifi发送
     */
    public byte[] hubScanWifi() {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x09;
        int remainder = 0x01;
        int subParaInfoLength = 0x00;
        byte[] hubScanWifiCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength};
        return hubScanWifiCommand;
    }

    /**
     * hub重启
     */
    public byte[] hubRestart() {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x0A;
        int remainder = 0x01;
        int subParaInfoLength = 0x00;
        byte[] hubRestartCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength};
        return hubRestartCommand;
    }

    /**
     * hub重置
     */
    public byte[] hubReset() {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x0B;
        int remainder = 0x01;
        int subParaInfoLength = 0x00;
        byte[] hubRestartCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength};
        return hubRestartCommand;
    }

    /**
     * 获得hub的wifi状态
     */
    public byte[] getHubWifiStatus() {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x0C;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;
        byte[] hubWifiCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength};
        return hubWifiCommand;
    }

    /**
     * 设置hub的4G APN
     */
    public byte[] hub4GAPN(String APNStr, boolean isGet) {

        byte[] hubAPN;

        if (isGet) {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x0D;
            int remainder = 0x02;
            int subParaInfoLength = 0x01;
            int subParaInfo = 0x00;
            hubAPN = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo};
        } else {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x0D;
            int remainder = 0x01;
            // The length uses the character count of APNStr while the copy uses the stringToAscii
            // bytes, so the two must match.
            int subParaInfoLength = 1 + APNStr.length();
            int subParaInfo = 0x01;
            hubAPN = new byte[5 + subParaInfoLength];

            hubAPN[0] = (byte) commandSort;
            hubAPN[1] = (byte) upDataList;
            hubAPN[2] = (byte) subCommandSort;
            hubAPN[3] = (byte) remainder;
            hubAPN[4] = (byte) subParaInfoLength;
            hubAPN[5] = (byte) subParaInfo;

            byte[] APNStrArr = FBKSpliceBle.stringToAscii(APNStr);
            for (int i = 0; i < APNStrArr.length; i++) {
                hubAPN[6 + i] = APNStrArr[i];
            }
        }

        return hubAPN;
    }

    /**
     * 设置数据类型
     */
    public byte[] hubSetDataType(int dataType) {

        // Write-only command: 0x01 and then the data type byte, with no read form.
        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x0E;
        int remainder = 0x01;
        int subParaInfoLength = 0x02;
        int subParaInfo = 0x01;
        byte[] hubCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo, (byte) dataType};

        return hubCommand;
    }

    /**
     * 设置扫描开关
     */
    public byte[] hubSetScanSwitch(int isOpen) {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x0F;
        int remainder = 0x01;
        int subParaInfoLength = 0x02;
        int subParaInfo = 0x01;

        byte[] hubCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo, (byte) isOpen};

        return hubCommand;
    }

    /**
     * 设置扫描的手环信息
     */
    public byte[] hubScanInfo(FBKParaHubScan scanParameter) {

        // The UUID is given as hex text, so two characters make one byte: "ABCD" is sent as 2
        // bytes. The name is counted by characters.
        int scanNameByteCount = scanParameter.getScanName().length();
        int scanUUIDByteCount = scanParameter.getScanUuid().length() / 2;

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x10;
        int remainder = 0x01;
        // Counts 0x01, name length, name, UUID length, UUID and RSSI. Name "HR" with UUID "ABCD"
        // gives 1 + 1 + 2 + 1 + 2 + 1 = 8, a 13-byte frame with the RSSI at index 12.
        int subParaInfoLength = 1 + 1 + scanNameByteCount + 1 + scanUUIDByteCount + 1;
        int subParaInfo = 0x01;

        byte[] hubCommand = new byte[5 + subParaInfoLength];
        hubCommand[0] = (byte) commandSort;
        hubCommand[1] = (byte) upDataList;
        hubCommand[2] = (byte) subCommandSort;
        hubCommand[3] = (byte) remainder;
        hubCommand[4] = (byte) subParaInfoLength;
        hubCommand[5] = (byte) subParaInfo;
        hubCommand[6] = (byte) scanNameByteCount;

        int seat = 7;
        byte[] scanNameArr = FBKSpliceBle.stringToAscii(scanParameter.getScanName());
        for (int i = 0; i < scanNameArr.length; i++) {
            hubCommand[seat] = scanNameArr[i];
            seat++;
        }

        hubCommand[seat] = (byte) scanUUIDByteCount;

        seat++;
        byte[] scanUUIDArr = FBKSpliceBle.hexStringToBytes(scanParameter.getScanUuid());
        for (int i = 0; i < scanUUIDArr.length; i++) {
            hubCommand[seat] = scanUUIDArr[i];
            seat++;
        }
        // The RSSI is the final byte; a negative value is kept as its two's-complement byte.
        hubCommand[seat] = (byte) scanParameter.getScanRssi();
        return hubCommand;
    }

    /**
     * hub获取系统状态
     */
    public byte[] hubSystenStatus() {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x11;
        int remainder = 0x02;
        int subParaInfoLength = 0x00;

        byte[] command = new byte[5];
        command[0] = (byte) commandSort;
        command[1] = (byte) upDataList;
        command[2] = (byte) subCommandSort;
        command[3] = (byte) remainder;
        command[4] = (byte) subParaInfoLength;
        return command;
    }

    /**
     * 设置IPV4的IP,子网掩码,网关DNS
     */
    public byte[] hubIPV4Info(FBKParaIPV4Info ipv4Info, boolean isGet) {

        byte[] hubCommand;

        if (isGet) {
            int commandSort = 0x07;
            int upDataList = protocolVersion * 0x10;
            int subCommandSort = 0x12;
            int remainder = 0x02;
            int subParaInfoLength = 0x01;
            int subParaInfo = 0x00;
            hubCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo};

        } else {

            // Three write shapes: dynamic IP with automatic DNS sends only 0x01, IP type and DNS
            // type; dynamic IP with manual DNS adds two addresses; static IP adds five.
            if (ipv4Info.getIpType() == 0) {
                //动态IP 不需要IP,mask,getway
                if (ipv4Info.getDnsType() == 0) {
                    // 自动获取:
                    int commandSort = 0x07;
                    int upDataList = protocolVersion * 0x10;
                    int subCommandSort = 0x12;
                    int remainder = 0x01;
                    int subParaInfoLength = 0x03;
                    int subParaInfo = 0x01;

                    hubCommand = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort,
                            (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo, (byte) ipv4Info.getIpType(), (byte) ipv4Info.getDnsType()};

                } else {
                    // 手动获取:
                    int commandSort = 0x07;
                    int upDataList = protocolVersion * 0x10;
                    int subCommandSort = 0x12;
                    int remainder = 0x01;
                    // 0x0B = 11 is the 3 fixed bytes plus 4 octets each for the primary and spare
                    // DNS addresses.
                    int subParaInfoLength = 0x0B;
                    int subParaInfo = 0x01;

                    hubCommand = new byte[5 + subParaInfoLength];
                    hubCommand[0] = (byte) commandSort;
                    hubCommand[1] = (byte) upDataList;
                    hubCommand[2] = (byte) subCommandSort;
                    hubCommand[3] = (byte) remainder;
                    hubCommand[4] = (byte) subParaInfoLength;

                    hubCommand[5] = (byte) subParaInfo;
                    hubCommand[6] = (byte) ipv4Info.getIpType();
                    hubCommand[7] = (byte) ipv4Info.getDnsType();

                    int seat = 8;
                    String str = ipv4Info.getDnsString();
                    // Each dotted part is parsed as a decimal integer and cast to a byte, so 192
                    // is stored as the byte 0xC0. Every address string must have exactly four
                    // parts to match the fixed length, and a non-numeric part throws
                    // NumberFormatException.
                    String[] dnsArr = str.split("\\.");
                    for (int i = 0; i < dnsArr.length; i++) {
                        hubCommand[seat] = (byte) Integer.valueOf(dnsArr[i]).intValue();
                        seat++;
                    }

                    String spareDnsStr = ipv4Info.getSpareDns();
                    String[] spareDnsArr = spareDnsStr.split("\\.");
                    for (int i = 0; i < spareDnsArr.length; i++) {
                        hubCommand[seat] = (byte) Integer.valueOf(spareDnsArr[i]).intValue();
                        seat++;
                    }
                }

            } else {

                int commandSort = 0x07;
                int upDataList = protocolVersion * 0x10;
                int subCommandSort = 0x12;
                int remainder = 0x01;
                // 0x17 = 23 is the 3 fixed bytes plus 4 octets for each of IP, mask, gateway, DNS
                // and spare DNS.
                int subParaInfoLength = 0x17;
                int subParaInfo = 0x01;

                hubCommand = new byte[5 + subParaInfoLength];
                hubCommand[0] = (byte) commandSort;
                hubCommand[1] = (byte) upDataList;
                hubCommand[2] = (byte) subCommandSort;
                hubCommand[3] = (byte) remainder;
                hubCommand[4] = (byte) subParaInfoLength;

                hubCommand[5] = (byte) subParaInfo;
                hubCommand[6] = (byte) ipv4Info.getIpType();
                hubCommand[7] = (byte) ipv4Info.getDnsType();

                int seat = 8;
                String str = ipv4Info.getIpString();
                String[] ipArr = str.split("\\.");
                for (int i = 0; i < ipArr.length; i++) {
                    hubCommand[seat] = (byte) Integer.valueOf(ipArr[i]).intValue();
                    seat++;
                }

                str = ipv4Info.getMask();
                String[] maskArr = str.split("\\.");
                for (int i = 0; i < maskArr.length; i++) {
                    hubCommand[seat] = (byte) Integer.valueOf(maskArr[i]).intValue();
                    seat++;
                }

                str = ipv4Info.getGateway();
                String[] gatewayArr = str.split("\\.");
                for (int i = 0; i < gatewayArr.length; i++) {
                    hubCommand[seat] = (byte) Integer.valueOf(gatewayArr[i]).intValue();
                    seat++;
                }

                str = ipv4Info.getDnsString();
                String[] dnsArr = str.split("\\.");
                for (int i = 0; i < dnsArr.length; i++) {
                    hubCommand[seat] = (byte) Integer.valueOf(dnsArr[i]).intValue();
                    seat++;
                }

                String spareDnsStr = ipv4Info.getSpareDns();
                String[] spareDnsArr = spareDnsStr.split("\\.");
                for (int i = 0; i < spareDnsArr.length; i++) {
                    hubCommand[seat] = (byte) Integer.valueOf(spareDnsArr[i]).intValue();
                    seat++;
                }
            }

        }

        return hubCommand;
    }

    /**
     * 设置Lora通道和当前Lora通道
     */
    public byte[] hubSetLoraNo(FBKParaHubChannel channel) {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x13;
        int remainder = 0x02;
        int subParaInfoLength = 0x05;
        // Five parameter bytes: the total channel count, the current channel and three zero bytes.
        int subParaInfo1 = channel.getTotalChannel();
        int subParaInfo2 = channel.getNowChannel();
        byte[] dataArr = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo1, (byte) subParaInfo2, 0x00, 0x00, 0x00};
        return dataArr;
    }

    /**
     * 诊断lora信号
     */
    public byte[] hubDiagnosisLoraNo(FBKParaHubChannel channel) {

        int commandSort = 0x07;
        int upDataList = protocolVersion * 0x10;
        int subCommandSort = 0x14;
        int remainder = 0x02;
        int subParaInfoLength = 0x03;
        // Three parameter bytes: the channel to diagnose, the duration in seconds (cast to one
        // byte, so at most 255 survives) and a zero byte.
        int subParaInfo1 = channel.getNowChannel();
        int subParaInfo2 = channel.getSeconds(); //诊断时间
        byte[] dataArr = new byte[]{(byte) commandSort, (byte) upDataList, (byte) subCommandSort, (byte) remainder, (byte) subParaInfoLength, (byte) subParaInfo1, (byte) subParaInfo2, 0x00};
        return dataArr;
    }

    /**
     * APP向设备发送的回复包
     */
    public byte[] getAckCmd(int packageTotal) {

        // The ack frame has no category or version header: two lead bytes 0xFF 0x20, a length byte
        // of 6 matching the frame size, the package count as two big-endian bytes, and a checksum.
        int commandSort1 = 0xFF;
        int commandSort2 = 0x20;
        int remainder = 0x06;
        int subParaInfo1 = packageTotal / 256;
        int subParaInfo2 = packageTotal % 256;

        // The checksum is the low byte of the sum of the first five values. For 300 packages, 255
        // + 32 + 6 + 1 + 44 = 338, and 338 % 256 = 82.
        int verify = ((commandSort1 + commandSort2 + remainder + subParaInfo1 + subParaInfo2) % 256);

        byte[] couterByes = new byte[]{(byte) commandSort1, (byte) commandSort2, (byte) remainder, (byte) subParaInfo1, (byte) subParaInfo2, (byte) verify};
        return couterByes;
    }

    /**
     * 设备重命名
     */
    public byte[] resetNameCmd(String nameString) {
        // Returns only the converted name bytes with no header or length byte, so the caller must
        // send them as they are.
        byte[] deviceName = FBKSpliceBle.stringToAscii(nameString);
        return deviceName;
    }


}
