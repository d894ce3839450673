package com.belnolix.fitblekit.Tools;

import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQResultValue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙数据拼接、转换工具
 */
public class FBKSpliceBle {

    // 比较特征UUID，字符串大小写均可
    public static boolean compareUuid(UUID uuid, String uuidString) {
        return uuid.equals(UUID.fromString(uuidString));
    }

    // 比较两个数组内容是否相同
    public static boolean compareByte(byte[] bytes, byte[] otherBytes) {
        return Arrays.equals(bytes, otherBytes);
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            bytes[i] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
        }
        return bytes;
    }

    /**
     * Bits from to to (both included) of value, shifted down: bits 4 to 7 of 0x34 give 3.
     */
    public static int getIntBit(int value, int from, int to) {
        return (value >> from) & ((1 << (to - from + 1)) - 1);
    }

    /**
     * The same bit field cut from a 24-bit value holding two 12-bit numbers (bits 0-11 and 12-23).
     */
    public static int threeBitNumber(int value, int from, int to) {
        return getIntBit(value, from, to);
    }

    // 字符串转 ASCII 字节
    public static byte[] stringToAscii(String string) {
        return string.getBytes(StandardCharsets.US_ASCII);
    }

    // 字符串转 Unicode（UTF-16，高位在前）字节
    public static byte[] utf8ToUnicode(String string) {
        return string.getBytes(StandardCharsets.UTF_16BE);
    }

    // 加密数据：每个字节与 key 异或，再做一次即还原
    public static byte[] encryptionData(byte[] bytes, int key) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (bytes[i] ^ key);
        }
        return result;
    }

    /**
     * The payload of the manufacturer specific data (AD type 0xFF) in an advertisement, or null if
     * there is none. Each AD structure is a length byte, the type and length - 1 data bytes.
     */
    public static byte[] decodeManufacturerData(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xff;
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            if ((scanRecord[index + 1] & 0xff) == 0xFF) {
                return Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length);
            }
            index += length + 1;
        }
        return null;
    }

    /**
     * Reads a KTBBQ advertisement from its manufacturer data: the company id (2 bytes), type 0x07,
     * the channel words (6, or 3 on the small model) as in the 0x07 notify of FBKKTBBQAnalytical,
     * then the battery byte. Gives {"value": List of FBKKTBBQResultValue, "power": String}, or null
     * for any other data.
     */
    public static Map<String, Object> bleMacAddress(byte[] manufacturerData) {
        if (manufacturerData == null || manufacturerData.length < 3 || (manufacturerData[2] & 0xff) != 0x07) {
            return null;
        }
        int dataLength = manufacturerData.length - 3;
        int channelNumber;
        if (dataLength >= 13) {
            channelNumber = 6;
        } else if (dataLength >= 7) {
            channelNumber = 3;
        } else {
            return null;
        }

        List<FBKKTBBQResultValue> resultValues = new ArrayList<>();
        for (int i = 0; i < channelNumber; i++) {
            int value16 = ((manufacturerData[3 + i * 2] & 0xff) << 8) + (manufacturerData[4 + i * 2] & 0xff);
            int unitResult = getIntBit(value16, 7, 8);

            int value;
            if (unitResult != 3) {
                value = getIntBit(value16, 0, 8);
            } else {
                value = 0 - getIntBit(value16, 0, 6);
            }

            FBKKTBBQResultValue resultValue = new FBKKTBBQResultValue();
            resultValue.setChannelId(getIntBit(value16, 13, 15));
            resultValue.setAlarmNo(getIntBit(value16, 10, 12));
            resultValue.setValue(value);
            resultValue.setResultNo(FBKKTBBQResultEnum.BBQRealData);
            resultValue.setStatus(getIntBit(value16, 9, 9) == 1);
            resultValues.add(resultValue);
        }

        int power = manufacturerData[3 + channelNumber * 2] & 0xff;
        Map<String, Object> bbqMap = new HashMap<>();
        bbqMap.put("value", resultValues);
        bbqMap.put("power", String.valueOf(power));
        return bbqMap;
    }
}
