/*
 * Turns ECG frames into sample lists, a live heart rate and blocks of filtered samples, delivered
 * through the callback given at construction. ecgRawAnalyzeFilter checks and decodes one frame
 * with ecgRawAnalyze and reports it. It then hands the samples to ecgListAnalyzeFilter, which
 * feeds them to the heart-rate calculator and appends them to a buffer that persists between
 * calls. Whenever that buffer holds at least the filter length, its oldest block is cut off,
 * filtered, and reported with the raw block it came from. The buffer, filter and heart-rate
 * objects belong to each instance, so one stream's frames should pass through one instance in
 * arrival order.
 */
package com.belnolix.fitblekit.Tools.ECGAnalyze;

import com.belnolix.fitblekit.Tools.FBKECGFilter;
import com.belnolix.fitblekit.Tools.FBKECGHeartRate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBKECGAnalyze {

    /**
     * 心电滤波回调
     */
    private FBKECGAnalyzeCallback m_analyzeCallback;

    /**
     * 原始心电数据缓存
     */
    private List<String> m_rawEcgList = new ArrayList<>();

    /**
     * 原始心电滤波长度
     */
    private int m_filterCount = 200;

    /**
     * 原始心电数据滤波
     */
    private FBKECGFilter m_ecgFilter = new FBKECGFilter();

    /**
     * 实时心跳计算
     */
    private FBKECGHeartRate m_ecgHR = new FBKECGHeartRate();


    /**
     * 构造方法
     * @param callback              滤波数据接口
     * @param filterCount           滤波点数，大于150时生效，否则为200
     */
    public FBKECGAnalyze(FBKECGAnalyzeCallback callback, int filterCount) {
        m_analyzeCallback = callback;
        // For example, a requested length of 150 ends up as 200, while 151 is kept as 151.
        if (filterCount > 150) {
            m_filterCount = filterCount;
        } else {
            m_filterCount = 200;
        }
    }

    /**
     * 实时数据滤波处理
     * @param ecgRawByteArray ecg原始数据 带有数据头尾
     */
    public void ecgRawAnalyzeFilter(byte[] ecgRawByteArray) {
        Map<String, Object> ecgMap = ecgRawAnalyze(ecgRawByteArray);
        // The callback runs before the null check, so it also receives frames that failed the
        // checksum or had an unknown header, as a null map.
        m_analyzeCallback.realTimeEcg(ecgMap, ecgRawByteArray, this);

        if (ecgMap == null) {
            return;
        }
        // The ECG entry holds the decoded samples as decimal strings, in frame order.
        List<String> ecgRawList = (List<String>)ecgMap.get("ECG");
        ecgListAnalyzeFilter(ecgRawList);
    }

    /**
     * 实时数据列表滤波处理
     * @param myEcgList 原始数据列表
     */
    public void ecgListAnalyzeFilter(List<String> myEcgList){
        // Heart rate is worked out on each incoming batch as it arrives, before buffering, so it
        // does not wait for a full filter block.
        getHeartRateNumber(myEcgList);
        m_rawEcgList.addAll(myEcgList);
        // At most one block is cut per call, and the remainder stays for later calls. Example with
        // length 200: 150 buffered plus 80 new gives 230, so samples 0 to 199 are filtered and 30
        // remain.
        if (m_rawEcgList.size() >= m_filterCount) {
            List<String> rawDataList = new ArrayList<>();
            for (int index = 0; index < m_filterCount; index++) {
                rawDataList.add(m_rawEcgList.get(index));
            }
            // Removing index 0 repeatedly drops exactly the samples just copied, keeping the rest
            // of the buffer in arrival order.
            for (int index = 0; index < m_filterCount; index++) {
                m_rawEcgList.remove(0);
            }

            double[] rawDouble = new double[rawDataList.size()];
            for (int index=0; index<rawDataList.size(); index++) {
                rawDouble[index] = Double.valueOf(rawDataList.get(index));
            }
            // The filter works on doubles, so the strings are parsed in and the results are turned
            // back into strings for the callback.
            double[] filterDouble = m_ecgFilter.ecgFilterC(rawDouble);
            List<String> filterList = new ArrayList<>();
            for (int index = 0; index < filterDouble.length; index++) {
                filterList.add(String.valueOf(filterDouble[index]));
            }
            m_analyzeCallback.ecgFilterResult(rawDataList, filterList, this);
        }
    }

    /**
     * 心电原始数据解析
     * @param ecgRawByteArray   原始心电数据数组
     * @return                  原始心电数据列表，带有顺序码
     */
    public Map<String, Object> ecgRawAnalyze(byte[] ecgRawByteArray) {

        int headerValue = ecgRawByteArray[0] & 0xff;
        int checkSumValue = ecgRawByteArray[(ecgRawByteArray.length - 1)] & 0xff;
        int sumValue = 0;
        // The checksum is the low byte of the sum of every byte except the last. The mask applies
        // to the whole running sum, so the total stays within 0 to 255 and the modulo that follows
        // leaves it unchanged.
        for (int i = 0; i < ecgRawByteArray.length - 1; i++) {
            sumValue = sumValue + ecgRawByteArray[i] & 0xff;
        }
        int xorResult = sumValue % 256;
        if (checkSumValue != xorResult) {
            return null;
        }

        if (headerValue == 162) { // A2  原始数据
            int end = ecgRawByteArray[1] & 0xff;
            // Whatever the length byte says, end comes out as the array length.
            if (end == ecgRawByteArray.length) {

            } else {
                end = ecgRawByteArray.length;
            }
            List<String> dateList = new ArrayList<>();
            // Samples are big-endian 16-bit pairs at even indexes from 2, and a pair must end
            // before the checksum byte. A 9-byte frame gives pairs (2,3), (4,5) and (6,7), with
            // byte 8 as the checksum.
            for (int i = 0x02; i < end - 1; i++) {
                if ((i % 2 == 0) && (i < end - 2)) {
                    int shortValue = (ecgRawByteArray[i] & 0xff) << 8;
                    shortValue += (ecgRawByteArray[(i + 1)] & 0xff);
                    // Values above 32767 are shifted into the negative range: bytes 0xFF 0x38 give
                    // 65336, which becomes -200.
                    if (shortValue > 32767) {
                        shortValue -= 65536;
                    }
                    dateList.add(String.valueOf(shortValue));
                }
            }
            Map<String, Object> myMap = new HashMap<>();
            myMap.put("ECG", dateList);
            // This frame type carries no sequence number, so -1 is stored.
            myMap.put("sortNo", -1);
            return myMap;
        } else if (headerValue == 163) { // A3  未加密的数据
            int end = ecgRawByteArray[1] & 0xff;
            if (end == ecgRawByteArray.length) {

            } else {
                end = ecgRawByteArray.length;
            }
            // Byte 2 carries the sequence number, so samples start at odd index 3. A 10-byte frame
            // gives pairs (3,4), (5,6) and (7,8).
            int sortNo = ecgRawByteArray[2] & 0xff;
            List<String> dateList = new ArrayList<>();
            for (int i = 0x03; i < end - 1; i++) {
                if ((i % 2 == 1) && (i < end - 2)) {
                    int shortValue = (ecgRawByteArray[i] & 0xff) << 8;
                    shortValue += (ecgRawByteArray[(i + 1)] & 0xff);
                    if (shortValue > 32767) {
                        shortValue -= 65536;
                    }
                    dateList.add(String.valueOf(shortValue));
                }
            }
            Map<String, Object> myMap = new HashMap<>();
            myMap.put("ECG", dateList);
            myMap.put("sortNo", sortNo);
            return myMap;
        } else if (headerValue == 164) { // A4  加密得数据
            int end = ecgRawByteArray[1] & 0xff;
            if (end == ecgRawByteArray.length) {

            } else {
                end = ecgRawByteArray.length;
            }
            int sortNo = ecgRawByteArray[2] & 0xff;

            List<String> dateList = new ArrayList<>();
            // Each sample byte is XORed with the frame length XOR the sequence number. A 10-byte
            // frame with sequence 3 uses 10 ^ 3 = 9.
            int encryptKey = end ^ sortNo;
            for (int i = 0x03; i < end - 1; i++) {
                if ((i % 2 == 1) && (i < end - 2)) {
                    int shortValue = ((ecgRawByteArray[i] & 0xff) ^ encryptKey) << 8;
                    shortValue += ((ecgRawByteArray[(i + 1)] & 0xff) ^ encryptKey);
                    if (shortValue > 32767) {
                        shortValue -= 65536;
                    }
                    dateList.add(String.valueOf(shortValue));
                }
            }
            Map<String, Object> myMap = new HashMap<>();
            myMap.put("ECG", dateList);
            myMap.put("sortNo", sortNo);
            return myMap;
        }
        // Any other header gives null, the same result as a checksum failure.
        return null;
    }


    /**
     * 实时心电心跳频率计算
     * @param rawDataList 原始心电数据数组
     */
    private void getHeartRateNumber(List<String> rawDataList) {

        // 添加实时心跳
        Map<String, Object> hrMap = m_ecgHR.ecgHeartRate(rawDataList);
        // Only a positive heart rate is reported; the value arrives as a string and is parsed
        // here.
        if (hrMap != null) {
            if (Integer.valueOf((String) hrMap.get("heartRate")) > 0) {
                Map<String, Object> myMap = new HashMap<>();
                // Copying into a new map lets the time fields be added without changing the map
                // the calculator returned.
                myMap.putAll(hrMap);

                SimpleDateFormat fmdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // timeStamps is whole seconds since the epoch. createTime is the moment read just
                // after it, formatted in the device's default time zone.
                long result2 = System.currentTimeMillis() / 1000;
                String dateCurrent = fmdf.format(new Date());

                myMap.put("timeStamps", String.valueOf(result2));
                myMap.put("createTime", dateCurrent);

                m_analyzeCallback.realTimeHR(myMap, this);
            }
        }
    }
}
