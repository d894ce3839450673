/*
 * Decodes history packets from a fitness device into lists of maps holding string values, and
 * hands the results to a callback. analyticalRecord reads a record type from each packet's first
 * byte, parses the rest in that type's layout and appends entries to that type's list. The lists
 * persist across calls, so a series of packets builds one history; a packet whose first byte is
 * 0xFF sends every nonempty list in one map and then clears them. analyticalWeightData instead
 * reports each weight record as soon as it is parsed. analyticalFitFile collects file-name and
 * file-data packets and, on its 0xFF packet, reports the names and the joined bytes before
 * clearing every list, record lists included.
 */
package com.belnolix.fitblekit.Protocol.Common.Analytical;

import com.belnolix.fitblekit.Tools.FBKDateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method shares the same plain ArrayLists, so packets have to be passed in arrival order,
 * and the lists give no guard against calls from several threads at once.
 */
public class FBKAnalyticalRecord {
    private static final String TAG = "FBKAnalyticalRecord";
    //the one minutes pedometer data type
    private final int FBKRECORD_STEPS_ONE_MINUTE = 0x01;
    //the ten minutes heart rate data type
    private int FBKRECORD_HR_TEN_MINUTE = 0x02;
    //the bike speed data type
    private int FBKRECORD_BIKE = 0x03;
    //the train data type
    private int FBKRECORD_TRAIN = 0x04;
    //the sleep data type
    private int FBKRECORD_SLEEP = 0x05;
    //the everyDay data type
    private int FBKRECORD_EVERYDAY = 0x06;
    //the Five second Hear Rate type
    private int FBKRECORD_HR_FIVE_SECONDS = 0x07;
    //the Two second Hear Rate type
    private int FBKRECORD_HR_TWO_SECONDS = 0x08;
    //the 15 min pedometer data type
    private int FBKRECORD_STEPS_FIFTEEN_MINUTE = 0x09;
    //the KettleBell data type
    private int FBKRECORD_KETTLEBELL = 0x0A;
    //the Boxing data type
    private int FBKRECORD_BOXING = 0x0B;
    //the 15min temperature data type
    private int FBKBIGDATA_TEM = 0x0C;
    //the over data type
    private int FBKRECORD_DATA_OVER = 0xFF;
    //the analytical record call back
    private FBKAnalyticalRecordCallBack m_analyticalRecordCallBack;
    /**the one minutes pedometer data list*/
    private List<Map<String,Object>> steps1MinArray = new ArrayList<>();
    /**the HR data list*/
    private List<Map<String,Object>> hr10MinArray = new ArrayList<>();
    /**the speed data list*/
    private List<Map<String,Object>> speedArray = new ArrayList<>();
    /**the train data list*/
    private List<Map<String,Object>> trainArray = new ArrayList<>();
    /**the sleep data list*/
    private List<Map<String,Object>> sleepArray = new ArrayList<>();
    /**the everyDay data list*/
    private List<Map<String,Object>> everyDayArray = new ArrayList<>();
    /**the 5 second data list*/
    private List<Map<String,Object>> hr5SArray = new ArrayList<>();
    /**the 2 second data list*/
    private List<Map<String,Object>> hr2SArray = new ArrayList<>();
    /**the 15 min pedometer data list*/
    private List<Map<String,Object>> steps15MinArray = new ArrayList<>();
    /**the KettleBell data list*/
    private List<Map<String,Object>> kettleBellArray = new ArrayList<>();
    /**the Boxing data list*/
    private List<Map<String,Object>> boxingArray = new ArrayList<>();
    /**the Temperature data list*/
    private List<Map<String,Object>> m_tem15MinArray = new ArrayList<>();
    /**the Fit file name List*/
    private List<Map<String,Object>> fitNameArray = new ArrayList<>();
    /**the Fit data List*/
    private List<byte[]> fitDataArray = new ArrayList<>();

    /**
     * Every decoded result leaves the class through this callback, so it is stored once and used
     * by every reporting method.
     */
    public FBKAnalyticalRecord(FBKAnalyticalRecordCallBack callBack) {
        m_analyticalRecordCallBack = callBack;
    }

    /**
     *解析历史数据的包，解析出每组数据的类型和数量，分别处理之后拼接成完整的数据
     * */
    public void analyticalRecord(byte[] recordBytes){
        // An empty packet is ignored. Otherwise byte 0 selects the record type and the rest of the
        // packet is read in that type's layout; a head that matches no constant is dropped without
        // any callback.
        if(recordBytes.length>0){
            // A new formatter is made on each call and renders times in the JVM's default time
            // zone. The Date constructor takes milliseconds, hence the seconds times 1000 below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Masking with 0xff turns the signed byte into 0–255, so a head byte of 0xFF equals
            // the 255 in FBKRECORD_DATA_OVER rather than -1.
            int intHead = (int)recordBytes[0]&0xff;
            if(intHead == FBKRECORD_STEPS_ONE_MINUTE){
                int i = 0;
                // i always sits on the last byte already consumed, starting on the type byte, so
                // every group is read from i+1. A group is a count byte, a 4-byte big-endian start
                // time, then samples; the loop ends once no byte remains after i.
                while (i < recordBytes.length-1){
                    // The count is in bytes and each minute takes two, so a count of 6 gives 3
                    // minute entries.
                    int everyNum = (int) recordBytes[i + 1]&0xff;
                    // The four bytes form a big-endian seconds value, so 00 00 0E 10 gives 3600,
                    // and the seconds returned by FBKDateFormat.getNowTimeZoneSeconds() are then
                    // subtracted from it.
                    long dataTime = (((((int) recordBytes[i + 2]&0xff) << 24) + (((int) recordBytes[i + 3]&0xff) << 16) + (((int) recordBytes[i + 4]&0xff) << 8) + ((int) recordBytes[i + 5]&0xff)))-FBKDateFormat.getNowTimeZoneSeconds();
                    // Skips the count byte and the time bytes, leaving i on the last time byte so
                    // the sample loop also reads from i+1.
                    i = i + 5;
                    for (int j=0;j<everyNum/2;j=j+1){
                        // Each pair is one step byte followed by one calorie byte, each in the
                        // range 0–255.
                        int steps = (int)recordBytes[i+1]&0xff;
                        int calorie = (int)recordBytes[i+2]&0xff;
                        i=i+2;
                        // The text is formatted before dataTime advances, so the text and the
                        // timestamp stored in each map describe the same moment.
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("steps",String.valueOf(steps));
                        map.put("calories",String.valueOf(calorie));
                        steps1MinArray.add(map);
                        // Samples are one minute apart: with start T the entries carry T, T+60,
                        // T+120 and so on.
                        dataTime = dataTime + 60;
                    }

                }
            }else if(intHead == FBKRECORD_HR_TEN_MINUTE){
                int i=0;
                while (i<recordBytes.length-1){
                    // Here the count is the number of samples, one byte each, unlike the halved
                    // byte count of the step groups.
                    int everyHrNum = (int) recordBytes[i + 1]&0xff;
                    long dataTime = (((((int) recordBytes[i + 2]&0xff) << 24) + (((int) recordBytes[i + 3]&0xff) << 16) + (((int) recordBytes[i + 4]&0xff) << 8) +(((int) recordBytes[i + 5]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    i=i+5;
                    for (int j=0;j<everyHrNum;j=j+1){
                        int hr = (int) recordBytes[i + 1]&0xff;
                        i=i+1;
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("heartRateNum",String.valueOf(hr));
                        hr10MinArray.add(map);
                        // Ten-minute spacing: a start of T gives T, T+600, T+1200.
                        dataTime = dataTime +10 * 60;
                    }
                }
            }else if(intHead == FBKRECORD_BIKE){
                int i = 0 ;
                while (i < recordBytes.length-1){
                    // A record takes the 22 bytes after i; a shorter tail ends the packet.
                    if(recordBytes.length-i>=23){
                        // Layout after i: start and end times (4 bytes each), highest and average
                        // pace (1 byte each), highest and average speed (2 bytes each), then wheel
                        // and cadence counts (4 bytes each), 22 bytes in all.
                        long startDateTime = (((((int) recordBytes[i + 1] & 0xff) << 24) + (((int) recordBytes[i + 2] & 0xff) << 16) + (((int) recordBytes[i + 3] & 0xff) << 8) + (((int) recordBytes[i + 4] & 0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                        String startTime = format.format(new Date(startDateTime * 1000));
                        long endDateTime = (((((int) recordBytes[i + 5] & 0xff) << 24) + (((int) recordBytes[i + 6] & 0xff) << 16) + (((int) recordBytes[i + 7] & 0xff) << 8) + (((int) recordBytes[i + 8] & 0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                        String endTime = format.format(new Date(endDateTime * 1000));
                        int hightesPace = (int) recordBytes[i+9]&0xff;
                        int avgPace = (int)recordBytes[i+10]&0xff;
                        // Speeds are stored in tenths, so bytes 01 2C (300) are reported as 30.0.
                        int hightestSpeed = (((((int)recordBytes[i+11]&0xff) << 8 ) + ((int)recordBytes[i+12]&0xff)));
                        int avgSpeed = (((((int)recordBytes[i+13]&0xff) << 8 ) + ((int)recordBytes[i+14]&0xff)));
                        long wheelNum = (((((int)recordBytes[i+15]&0xff) << 24 ) + (((int)recordBytes[i+16]&0xff) << 16 ) + (((int)recordBytes[i+17]&0xff) << 8 ) + (((int)recordBytes[i+18]&0xff))));
                        long cadenceNum = (((((int)recordBytes[i+19]&0xff) << 24 ) + (((int)recordBytes[i+20]&0xff) << 16 ) + (((int)recordBytes[i+21]&0xff) << 8 ) + (((int)recordBytes[i+22]&0xff))));
                        // Moves i to the record's last byte. Bike records carry no count byte and
                        // simply follow one another until the tail is shorter than 22 bytes.
                        i=i+22;
                        Map<String,Object> map = new HashMap<>();
                        map.put("startTime",startTime);
                        map.put("startTimestamps",String.valueOf(startDateTime));
                        map.put("endTime",endTime);
                        map.put("endTimestamps",String.valueOf(endDateTime));
                        map.put("hightestPace",String.valueOf(hightesPace));
                        map.put("avgPace",String.valueOf(avgPace));
                        map.put("highestSpeed",String.valueOf(hightestSpeed/10.0));
                        map.put("avgSpeed",String.valueOf(avgSpeed/10.0));
                        map.put("wheelNum",String.valueOf(wheelNum));
                        map.put("cadenceNum",String.valueOf(cadenceNum));
                        speedArray.add(map);
                    }else{
                        break;
                    }
                }
            }else if(intHead == FBKRECORD_TRAIN){
                int i = 0 ;
                while (i < recordBytes.length-1){
                    // A record takes the 8 bytes after i; a shorter tail ends the packet.
                    if(recordBytes.length-i>=9){
                        // A training record is only a start time and an end time, each 4
                        // big-endian bytes, adjusted like the other timestamps.
                        long startDateTime = (((((int) recordBytes[i + 1] & 0xff) << 24) + (((int) recordBytes[i + 2] & 0xff) << 16) + (((int) recordBytes[i + 3] & 0xff) << 8) + (((int) recordBytes[i + 4] & 0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                        String startTime = format.format(new Date(startDateTime * 1000));
                        long endDateTime = (((((int) recordBytes[i + 5] & 0xff) << 24) + (((int) recordBytes[i + 6] & 0xff) << 16) + (((int) recordBytes[i + 7] & 0xff) << 8) + (((int) recordBytes[i + 8] & 0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                        i = i+8;
                        String endTime = format.format(new Date(endDateTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("startTime",startTime);
                        map.put("startTimestamps",String.valueOf(startDateTime));
                        map.put("endTime",endTime);
                        map.put("endTimestamps",String.valueOf(endDateTime));
                        trainArray.add(map);
                    }else{
                        break;
                    }
                }
            }else if(intHead == FBKRECORD_SLEEP){
                int i=0;
                while (i<recordBytes.length-1){
                    // Sleep groups use the same one-byte-per-sample layout as the heart-rate
                    // groups.
                    int everyHrNum = (int) recordBytes[i + 1]&0xff;
                    long dataTime = (((((int) recordBytes[i + 2]&0xff) << 24) + (((int) recordBytes[i + 3]&0xff) << 16) + (((int) recordBytes[i + 4]&0xff) << 8) +(((int) recordBytes[i + 5]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    i=i+5;
                    for (int j=0;j<everyHrNum;j=j+1){
                        int moveCounts = (int) recordBytes[i + 1]&0xff;
                        i=i+1;
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("moveCounts",String.valueOf(moveCounts));
                        sleepArray.add(map);
                        // Movement samples are five minutes apart: T, T+300, T+600.
                        dataTime = dataTime +5 * 60;
                    }
                }
            }else if(intHead == FBKRECORD_EVERYDAY){
                int i=0;
                while (i <recordBytes.length-1){
                    // A record takes the 12 bytes after i; a shorter tail ends the packet.
                    if(recordBytes.length-i>=13){
                        // A daily record is a 4-byte time, a 4-byte step total and a 4-byte
                        // calorie total, all big-endian, with no count byte.
                        long dataTime = (((((int) recordBytes[i + 1]&0xff) << 24) + (((int) recordBytes[i + 2]&0xff) << 16) + (((int) recordBytes[i + 3]&0xff) << 8) +(((int) recordBytes[i + 4]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                        long steps = (((((int) recordBytes[i + 5]&0xff) << 24) + (((int) recordBytes[i + 6]&0xff) << 16) + (((int) recordBytes[i + 7]&0xff) << 8) +(((int) recordBytes[i + 8]&0xff))));
                        long calories = (((((int) recordBytes[i + 9]&0xff) << 24) + (((int) recordBytes[i + 10]&0xff) << 16) + (((int) recordBytes[i + 11]&0xff) << 8) +(((int) recordBytes[i + 12]&0xff))));
                        i=i+12;
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("steps",String.valueOf(steps));
                        map.put("calories",String.valueOf(calories));
                        everyDayArray.add(map);
                    }else{
                        break;
                    }
                }
            }else if(intHead == FBKRECORD_HR_FIVE_SECONDS){
                int i=0;
                while (i<recordBytes.length-1){
                    // Same group layout as the ten-minute heart rate; only the spacing and the
                    // target list differ.
                    int everyHrNum = (int) recordBytes[i + 1]&0xff;
                    long dataTime = (((((int) recordBytes[i + 2]&0xff) << 24) + (((int) recordBytes[i + 3]&0xff) << 16) + (((int) recordBytes[i + 4]&0xff) << 8) +(((int) recordBytes[i + 5]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    i=i+5;
                    for (int j=0;j<everyHrNum;j=j+1){
                        int hr = (int) recordBytes[i + 1]&0xff;
                        i=i+1;
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("heartRateNum",String.valueOf(hr));
                        hr5SArray.add(map);
                        // Five seconds between samples: T, T+5, T+10.
                        dataTime = dataTime +5 ;
                    }
                }
            }else if(intHead == FBKRECORD_HR_TWO_SECONDS){
                int i=0;
                while (i<recordBytes.length-1){
                    int everyHrNum = (int) recordBytes[i + 1]&0xff;
                    long dataTime = (((((int) recordBytes[i + 2]&0xff) << 24) + (((int) recordBytes[i + 3]&0xff) << 16) + (((int) recordBytes[i + 4]&0xff) << 8) +(((int) recordBytes[i + 5]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    i=i+5;
                    for (int j=0;j<everyHrNum;j=j+1){
                        int hr = (int) recordBytes[i + 1]&0xff;
                        i=i+1;
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("heartRateNum",String.valueOf(hr));
                        hr2SArray.add(map);
                        // Two seconds between samples: T, T+2, T+4.
                        dataTime = dataTime +2 ;
                    }
                }
            }else if(intHead == FBKRECORD_STEPS_FIFTEEN_MINUTE){
                int i=0;
                while (i<recordBytes.length-1){
                    // The group header here is 6 bytes: a byte count, a 4-byte start time, and a
                    // byte holding the length of the last slot.
                    int everyStepsNum = (int) recordBytes[i + 1]&0xff;
                    long dataTime = (((((int) recordBytes[i + 2]&0xff) << 24) + (((int) recordBytes[i + 3]&0xff) << 16) + (((int) recordBytes[i + 4]&0xff) << 8) +(((int) recordBytes[i + 5]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    int timeNum = (int) recordBytes[i + 6]&0xff;
                    i=i+6;
                    // Each slot holds 2 big-endian step bytes, so the byte count is halved. A
                    // count of 6 with start T gives slots at T, T+900 and T+1800, with spendTime
                    // 15, 15 and the header's timeNum.
                    for (int j=0;j<everyStepsNum/2;j=j+1){
                        String steps = String.valueOf((((((int)recordBytes[i+1]&0xff) << 8 ) + ((int)recordBytes[i+2]&0xff))));
                        // the last slot may be shorter than the full 15 minutes
                        int spendTime = j==((everyStepsNum/2)-1)?timeNum:15;
                        i=i+2;
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("steps",steps);
                        map.put("spendTime",String.valueOf(spendTime));
                        steps15MinArray.add(map);
                        dataTime = dataTime +15*60;
                    }
                }
            }else if(intHead == FBKRECORD_KETTLEBELL){
                int i=0;
                while (i<recordBytes.length-1){
                    // A kettlebell group is weight grade, user number, number of exercise entries
                    // and start and end times, 11 bytes in all, followed by 3 bytes per entry.
                    int weightIndex = (int) recordBytes[i + 1]&0xff;
                    int userNumber = (int) recordBytes[i + 2]&0xff;
                    int sportsCount = (int) recordBytes[i + 3]&0xff;
                    long startTime =(((((int) recordBytes[i + 4]&0xff) << 24) + (((int) recordBytes[i + 5]&0xff) << 16) + (((int) recordBytes[i + 6]&0xff) << 8) +(((int) recordBytes[i + 7]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    String startTimes = format.format(new Date(startTime * 1000));
                    long endTime = (((((int) recordBytes[i + 8]&0xff) << 24) + (((int) recordBytes[i + 9]&0xff) << 16) + (((int) recordBytes[i + 10]&0xff) << 8) +(((int) recordBytes[i + 11]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    String endTimes = format.format(new Date(endTime * 1000));
                    List<Map<String,Object>> sportsList = new ArrayList<>();
                    // Puts i on the last end-time byte so the entries are read from i+1.
                    i=i+11;
                    for (int j=0;j<sportsCount;j=j+1){
                        int oneType = (int) recordBytes[i + 1]&0xff;
                        // Each entry is a type byte and a 2-byte big-endian time; bytes 00 3C give
                        // 60.
                        String oneTypeTime = String.valueOf((((int) recordBytes[i + 2]&0xff) << 8) + ((int) recordBytes[i + 3]&0xff));
                        i=i+3;
                        Map<String,Object> sportsMap = new HashMap<>();
                        sportsMap.put("sportType", String.valueOf(oneType&0xff));
                        sportsMap.put("sportTime",oneTypeTime);
                        sportsList.add(sportsMap);
                    }
                    Map<String,Object> map = new HashMap<>();
                    map.put("startTime",startTimes);
                    map.put("startTimestamps",String.valueOf(startTime));
                    map.put("endTime",endTimes);
                    map.put("endTimestamps",String.valueOf(endTime));
                    map.put("userNumber",String.valueOf(userNumber));
                    map.put("weightGrade",String.valueOf(weightIndex));
                    map.put("sportNumber",String.valueOf(sportsCount));
                    // The entries go in as a nested list, so this map holds string values plus one
                    // List value.
                    map.put("sportList",sportsList);
                    kettleBellArray.add(map);
                }
            }else if(intHead == FBKRECORD_BOXING){
                int i=0;
                while (i<recordBytes.length-1){
                    // Unlike the other types, i is moved onto the count byte before it is read.
                    // Each punch is then read from i+1, and adding 19 leaves i on that punch's
                    // last byte.
                    i = i + 1;
                    int boxingNumber = (int) recordBytes[i]&0xff;
                    for (int j=0;j<boxingNumber;j=j+1){
                        Map<String,Object> map = new HashMap<>();
                        int oneType = (int) recordBytes[i+1]&0xff;
                        // A type of 1 is reported as 2, so types 1 and 2 come out the same.
                        if(oneType == 1){
                            oneType = 2;
                        }
                        map.put("fistType",String.valueOf(oneType));
                        int oneFistOutTimes = (int) recordBytes[i+2]&0xff;
                        int twoFistOutTimes = (int) recordBytes[i+3]&0xff;
                        // Out and in times are 2-byte big-endian values reported as whole numbers.
                        map.put("fistOutTime",String.valueOf((oneFistOutTimes<<8)+twoFistOutTimes));
                        int oneFistInTimes = (int) recordBytes[i+4]&0xff;
                        int twoFistInTimes = (int) recordBytes[i+5]&0xff;
                        map.put("fistInTime",String.valueOf((oneFistInTimes<<8)+twoFistInTimes));
                        int oneFistPower = (int) recordBytes[i+6]&0xff;
                        int twoFistPower = (int) recordBytes[i+7]&0xff;
                        // Power is stored in hundredths: bytes 03 E8 (1000) give 10.0.
                        map.put("fistPower",String.valueOf(((oneFistPower<<8)+twoFistPower)/100.0));
                        int threeFistSpeed = (int) recordBytes[i+8]&0xff;
                        int fourFistSpeed = (int) recordBytes[i+9]&0xff;
                        int fiveFistSpeed = (int) recordBytes[i+10]&0xff;
                        // Speed and distance are 3-byte big-endian values in thousandths, so 00 07
                        // D0 (2000) gives 2.0.
                        map.put("fistSpeed",String.valueOf(((threeFistSpeed<<16)+
                                (fourFistSpeed<<8) +
                                (fiveFistSpeed)
                                )/1000.0));
                        int sixFistDistance = (int) recordBytes[i+11]&0xff;
                        int sevenFistDistance = (int) recordBytes[i+12]&0xff;
                        int eightFistDistance = (int) recordBytes[i+13]&0xff;
                        map.put("fistDistance",String.valueOf(((sixFistDistance<<16)+
                                (sevenFistDistance<<8) +
                                (eightFistDistance)
                        )/1000.0));
                        int oneDataType = (int) recordBytes[i+14]&0xff;
                        int twoDataType = (int) recordBytes[i+15]&0xff;
                        int threeDataType = (int) recordBytes[i+16]&0xff;
                        int fourDataType = (int) recordBytes[i+17]&0xff;
                        int fiveTimeType = (int) recordBytes[i+18]&0xff;
                        int sixTimeType = (int) recordBytes[i+19]&0xff;
                        // dataType holds a 4-byte seconds value that is adjusted like the other
                        // timestamps.
                        long dataType = (oneDataType<<24)+(twoDataType<<16)+(threeDataType<<8)+(fourDataType) - FBKDateFormat.getNowTimeZoneSeconds();
                        // The stored text is the formatted time, a space, then the last two bytes
                        // as a big-endian number, for example 250 for 00 FA.
                        String dateTime = format.format(new Date(dataType*1000)) + " " + ((fiveTimeType<<8)+(sixTimeType));
                        map.put("fistDate",dateTime);
                        boxingArray.add(map);
                        i=i+19;
                    }
                }
            }else if(intHead == FBKBIGDATA_TEM){
                int i=0;
                while (i<recordBytes.length-1){
                    // The header matches the 15-minute step header, but here the count is the
                    // number of samples, one byte each.
                    int everyTemNum = (int) recordBytes[i + 1]&0xff;
                    long dataTime = (((((int) recordBytes[i + 2]&0xff) << 24) + (((int) recordBytes[i + 3]&0xff) << 16) + (((int) recordBytes[i + 4]&0xff) << 8) +(((int) recordBytes[i + 5]&0xff))))-FBKDateFormat.getNowTimeZoneSeconds();
                    int timeNum = (int) recordBytes[i + 6]&0xff;
                    i=i+6;
                    for (int j=0;j<everyTemNum;j=j+1){
                        int temperature = (int) recordBytes[i + 1]&0xff;
                        i=i+1;
                        String createTime = format.format(new Date(dataTime * 1000));
                        Map<String,Object> map = new HashMap<>();
                        map.put("timeStamps",String.valueOf(dataTime));
                        map.put("createTime",createTime);
                        map.put("temperature",String.valueOf(temperature));
                        // Every sample in the group carries the same timeNum as spendTime, not
                        // only the last one.
                        map.put("spendTime",String.valueOf(timeNum));
                        m_tem15MinArray.add(map);
                        // Fifteen-minute spacing: T, T+900, T+1800.
                        dataTime = dataTime +15 * 60;
                    }
                }
            }else if(intHead == FBKRECORD_DATA_OVER){
                // The 0xFF packet carries no data of its own; it only triggers the combined report
                // and the clearing of all lists.
                analyticalComplete();
            }
        }
    }

    /**体重数据解析*/
    public void analyticalWeightData(byte[] recordBytes){
        // Records are read from byte 1 on, in 13-byte steps, and byte 0 is never read. Each record
        // goes to the callback as soon as it is parsed instead of into a list.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i=0;
        while (i<recordBytes.length-1){
            // A record takes the 13 bytes after i; a shorter tail ends the packet.
            if(recordBytes.length-i>=14){
                Map<String,Object> m = new HashMap<>();
                m.put("length",String.valueOf((int)recordBytes[i+1]&0xff));
                // The timestamp is built and adjusted the same way as in analyticalRecord.
                long times = (((((int) recordBytes[i+2]&0xff)<<24)+(((int) recordBytes[i+3]&0xff)<<16)+(((int) recordBytes[i+4]&0xff)<<8)+(((int) recordBytes[i+5]&0xff)))-FBKDateFormat.getNowTimeZoneSeconds());
                String WeightTime = format.format(new Date(times * 1000L));
                m.put("timestamps",String.valueOf(times));
                m.put("weightTime",WeightTime);
                // Weight is stored in hundredths: bytes 1B 58 (7000) give 70.0.
                int oneWeight = (((int)recordBytes[i+6]&0xff)<<8)+((int)recordBytes[i+7]&0xff);
                m.put("weight",String.valueOf(oneWeight/100.0));
                // Impedance is stored in tenths, so 13 88 (5000) gives 500.0.
                int ohm = (((int)recordBytes[i+8]&0xff)<<8)+((int)recordBytes[i+9]&0xff);
                m.put("ohm",String.valueOf(ohm/10.0));
                // A 3-byte big-endian value, reported as a whole number.
                long encryptOhm = (((long)recordBytes[i+10]&0xff)<<16)+(((long)recordBytes[i+11]&0xff)<<8)+((long)recordBytes[i+12]&0xff);
                m.put("encryptOhm",String.valueOf(encryptOhm));
                // After this step i sits on the record's last byte, the device type, which ends
                // this record and is the point the next record is read from.
                i=i+13;
                m.put("deviceType",String.valueOf((int)recordBytes[i]&0xff));
                // Weight maps go to the same analyticalRecord callback that later receives the
                // combined history map, so a receiver gets both shapes.
                m_analyticalRecordCallBack.analyticalRecord(m,this);
            }else{
                break;
            }
        }
    }

   /**Fit file 拆包解析*/
   public void analyticalFitFile(byte[] fitBytes){
       // An empty packet is ignored. Byte 0 is the packet kind: 0x01 for a file name, 0x02 for
       // file data, 0xFF for the end of the list.
       if(fitBytes.length>0){
           int ost = (int)fitBytes[0]&0xff;
           if(ost == 0x01){
               // A name packet needs its 6-byte header plus the whole name; a shorter one is
               // dropped with no effect.
               if(fitBytes.length>=6){
                   // The name length is a single byte, so a name is at most 255 bytes.
                   int nameLenght = ((int)fitBytes[1]&0xff);
                   if(fitBytes.length < 6 + nameLenght){
                       return;
                   }
                   // Bytes 2–5 hold the file size as a big-endian number, which is stored as text
                   // next to the name.
                   long fileByteNumber = (((int)fitBytes[2] & 0xff) << 24) + (((int)fitBytes[3] & 0xff) << 16) + (((int)fitBytes[4] & 0xff) << 8) + (((int)fitBytes[5] & 0xff));
                   byte[] nameByte = new byte[nameLenght];
                   for (int l=0;l<nameLenght;l=l+1){
                       nameByte[l] = fitBytes[6 + l];
                   }
                   // The name bytes are decoded with the platform's default charset.
                   String fileName = new String(nameByte);
                   Map<String,Object> map = new HashMap<>();
                   map.put("nameLength",String.valueOf(nameLenght));
                   map.put("fileByte",String.valueOf(fileByteNumber));
                   map.put("fileName",fileName);
                   fitNameArray.add(map);
               }
           }else if(ost == 0x02){
               if(fitBytes.length>=2){
                   // A data packet is a length byte followed by at most 255 payload bytes. Bytes
                   // past that length are ignored, and a packet shorter than its stated length is
                   // dropped.
                   int fitDataLength = (int)fitBytes[1]&0xff;
                   if(fitBytes.length < 2 + fitDataLength){
                       return;
                   }
                   byte[] fitDataByte = new byte[fitDataLength];
                   for (int a=0;a<fitDataLength;a=a+1){
                       fitDataByte[a] = fitBytes[a + 2];
                   }
                   // Chunks are kept in arrival order, which is the order in which they are later
                   // joined.
                   fitDataArray.add(fitDataByte);
               }
           }else if(ost == 0xFF){
               // The names go out as a copy, since the lists are cleared once the file list ends.
               if(fitNameArray.size()>0){
                   m_analyticalRecordCallBack.fitFileList(deepCopy(fitNameArray), this);
               }
               if(fitDataArray.size()>0){
                   // The total length is summed first so the joined array is sized once; chunks of
                   // 3 and 5 bytes give an 8-byte array.
                   int dsize = 0;
                   for (int b=0;b<fitDataArray.size();b=b+1){
                       dsize = dsize + fitDataArray.get(b).length;
                   }
                   int aValue = 0;
                   byte[] aByte = new byte[dsize];
                   for (int c=0;c<fitDataArray.size();c=c+1){
                       byte[] d = fitDataArray.get(c);
                       for (int e=0;e<d.length;e=e+1){
                           aByte[aValue] = d[e];
                           aValue = aValue+1;
                       }
                   }
                   // The callback receives the joined bytes of every data packet since the last
                   // clear.
                   m_analyticalRecordCallBack.fitFileData(aByte, this);
               }
               // This also empties the record lists, so record entries not yet sent by
               // analyticalComplete are dropped when a file list ends.
               clearAnalyticalData();
           }
       }
   }

    //Reports all collected record lists at once, then clears them.
    public void analyticalComplete(){
        // A key is added only for a list that holds entries; if nothing was collected, the
        // callback still fires with an empty map.
        Map<String,Object> re = new HashMap<>();
        if(steps15MinArray.size()>0){
            re.put("steps15MinRecord",deepCopy(steps15MinArray));
        }
        if(steps1MinArray.size()>0){
            re.put("steps1MinRecord",deepCopy(steps1MinArray));
        }
        if(sleepArray.size()>0){
            re.put("sleepRecord",deepCopy(sleepArray));
        }
        if(hr10MinArray.size()>0){
            re.put("hr10MinRecord",deepCopy(hr10MinArray));
        }
        if(hr5SArray.size()>0){
            re.put("hr5SRecord",deepCopy(hr5SArray));
        }
        if(hr2SArray.size()>0){
            re.put("hr2SRecord",deepCopy(hr2SArray));
        }
        if(speedArray.size()>0){
            re.put("speedRecord",deepCopy(speedArray));
        }
        if(trainArray.size()>0){
            re.put("trainRecord",deepCopy(trainArray));
        }
        if(everyDayArray.size()>0){
            re.put("everyDayRecord",deepCopy(everyDayArray));
        }
        if(kettleBellArray.size()>0){
            re.put("kettleBellRecord",deepCopy(kettleBellArray));
        }
        if(boxingArray.size()>0){
            re.put("boxingRecord",deepCopy(boxingArray));
        }
        if(m_tem15MinArray.size()>0){
            re.put("tem15MinRecord",deepCopy(m_tem15MinArray));
        }
        // Copies are sent because the clear that follows would otherwise empty the lists the
        // callback was given.
        m_analyticalRecordCallBack.analyticalRecord(re, this);
        clearAnalyticalData();
    }

    //Clear the collected data lists
    public void clearAnalyticalData(){
        // Record lists and file lists are emptied together, so a call in the middle of a transfer
        // drops partial data of both kinds.
        steps1MinArray.clear();
        hr10MinArray.clear();
        speedArray.clear();
        trainArray.clear();
        sleepArray.clear();
        everyDayArray.clear();
        hr5SArray.clear();
        hr2SArray.clear();
        steps15MinArray.clear();
        kettleBellArray.clear();
        boxingArray.clear();
        fitNameArray.clear();
        fitDataArray.clear();
        m_tem15MinArray.clear();
    }

    public List<Map<String,Object>> deepCopy(List<Map<String,Object>> source) {
        // Only the list is new: it holds the same map objects as the source. Clearing the source
        // leaves the copy intact, but a change to one of the maps shows through both.
        List<Map<String,Object>> copy = new ArrayList<>();
        for (int i=0;i<source.size();i=i+1){
            copy.add(source.get(i));
        }
        return copy;
    }

    /**
     * All output of the class leaves through these three methods, and each one is passed the
     * instance that produced it.
     */
    public interface FBKAnalyticalRecordCallBack{
        //Each record type data callback, and finally called the All data ends the callback
        void analyticalRecord(Object obj, FBKAnalyticalRecord fbkAnalyticalRecord);

         //The file list is stored
         void fitFileList(List<Map<String,Object>> fileNames, FBKAnalyticalRecord fbkAnalyticalRecord);

        //Fit data file bytes
        void fitFileData(byte[] fitData, FBKAnalyticalRecord fbkAnalyticalRecord);

    }

}
