/*
 * Static helpers that keep no shared state: byte and nibble packing and checksums, format checks
 * for MAC, IP, domain, URL, subnet mask and email strings, and decimal rounding, random digit
 * strings and reflection into a field map. Each method works only on its arguments, so they can be
 * called in any order.
 */
package com.nornevel.thinkridertools.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static final String TAG = Utils.class.getSimpleName();

    /**
     * Judging whether a key exist in the keys of a map
     * @return true if the key exist
     */
    public static boolean exist(String key, HashMap<String, Integer> map) {
        // A null key is reported absent, and empty keys in the map are skipped, so an empty key
        // returns false even when the map holds it.
        if (key == null) {
            return false;
        }
        Set<String> set = map.keySet();
        for (String item : set) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (item.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * return a unsigned byte array which length is 4
     * @param value
     * @return byte[]
     */
    public static byte[] getByte(byte... value) {
        // Up to four values are copied and the rest are zero-filled, so getByte(1, 2) gives {1, 2,
        // 0, 0} and values past the fourth are dropped.
        byte[] size = new byte[4];
        for (int i = 0; i < size.length; i++) {
            if (i < value.length) {
                size[i] = value[i];
            } else {
                size[i] = 0;
            }
        }
        return size;
    }

    /**
     * determine a string if it is digit.
     *
     * @param str the value that prepare to judge
     * @return true if the str is digital
     */
    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so an empty string counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据传入的代表8位的数组 传出对应二进制
     * @param data 数据 0 到 1
     * @return 8位数据
     */
    public static byte inBitArrOutByte(int[] data) {
        byte b = 0;
        // The walk runs from the last element down and shifts after each step except index 0, so
        // data[0] becomes the lowest bit: {1, 1, 0} yields 3, and any element past the eighth is
        // shifted out.
        for (int i = data.length - 1; i >= 0; i--) {
            if (data[i] > 0) {
                b |= 1;
            }
            if (i == 0) {
                break;
            } else {
                b <<= 1;
            }
        }

        return b;
    }


    public static byte getSumFromByteArray(byte[] bytes) {
        int res = 0;
        int byteMax = 255;
        // The last byte is left out of the sum, and each byte counts as unsigned 0 to 255; {0xFF,
        // 0x02, x} sums to 257 and returns 0x01.
        for (int i = 0; i <= bytes.length - 2; i++) {
            int value = Integer.valueOf(bytes[i]);
            if (value < 0) {
                value += byteMax + 1;
            }
            res += value;
        }
        res &= 0xFF;
        return (byte) res;
    }


    public static double getReservedDecimal(double value, int scale) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return 0.0;
        }
        // Building from the decimal text rounds the value as printed: 2.675 at scale 2 gives 2.68,
        // not the 2.67 its binary value would give.
        BigDecimal b = new BigDecimal(new Double(value).toString());
        double res = b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        return res;

    }


    public static String getRandomString(int bound, int size) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // Each step appends one number in [0, bound), so with bound above 10 the string can be
        // longer than size.
        for (int j = 0; j < size; j++) {
            sb.append(random.nextInt(bound));
        }
        return sb.toString();
    }


    public static Map<String, Object> convertObjToMap(Object obj) {
        Map<String, Object> reMap = new HashMap<>();
        if (obj == null) {
            return reMap;
        }

        // Only fields declared on the runtime class are read, not inherited ones.
        Field[] fileds = obj.getClass().getDeclaredFields();

        try {
            for (int i = 0; i < fileds.length; i++) {
                String name = fileds[i].getName();
                Field field = obj.getClass().getDeclaredField(name);
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // left out of the map.
                if (field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object o = field.get(obj);
                if (o != null) {
                    reMap.put(fileds[i].getName(), o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reMap;
    }


    public static boolean isMac(String mac) {
        boolean res = true;
        if (mac == null || mac.length() == 0) {
            return !res;
        }
        // Six hex pairs are accepted with colons, with hyphens, or with no separator.
        if (mac.matches("([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}") || mac.matches("([A-Fa-f0-9]{2}-){5}[A-Fa-f0-9]{2}") || mac.matches("([A-Fa-f0-9]{2}){6}")) {
            res = true;
        } else {
            res = false;
        }

        return res;

    }


    public static boolean isIP(String ip) {
        boolean res = true;
        // matches() needs the whole string to fit the pattern, not just a part of it.
        Matcher mm = Patterns.IP_ADDRESS.matcher(ip);
        res = mm.matches();
        return res;
    }


    //判断域名合法性
    public static boolean isDomainName(String domain) {
        boolean res = true;
        Matcher mm = Patterns.DOMAIN_NAME.matcher(domain);
        res = mm.matches();
        return res;
    }


    public static boolean isURL(String url) {
        // Either check passing is enough, so any string accepted by one of the two checks is
        // accepted.
        return Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url);
    }


    public static boolean isSubnetMask(String mask) {
        boolean res = false;

        if (TextUtils.isEmpty(mask)) {
            return res;
        }

        Boolean last = null;

        if (mask.matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
            String[] mmList = mask.split("\\.");
            for (int i = 0; i < mmList.length; i++) {
                int mmm = Integer.parseInt(mmList[i]);
                if (mmm < 0 || mmm > 255) {
                    return false;
                }
                // a valid mask has no 1 bit after a 0 bit
                for (int j = 0; j < 8; ++j) {
                    Boolean current = (1 == ((mmm >> (7 - j)) & 1)) ? true : false;
                    if (last != null) {
                        if (last == false && current == true) {
                            return false;
                        }
                    }
                    last = current;

                }
            }
            res = true;
        }
        return res;
    }


    public static boolean isEmail(String email) {
        if (email == null || "".equals(email)) return false;
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"); //复杂匹配
        Matcher mm = pattern.matcher(email);
        return mm.matches();
    }


    /**
     * 判断高4位和低4位是否相等
     * @return true 高4位和低4位相等
     */
    public static boolean High4BitEqualLow4Bit(byte b) {
        // Masking with 0xf drops sign extension, so 0xAA compares 0xA with 0xA and returns true.
        byte h = (byte) ((b >> 4) & 0xf);
        byte l = (byte) (b & 0xf);
        return h == l;
    }


    public static byte getHigh4BitVal(byte b) {
        // No mask is applied, so a negative byte keeps its sign: 0xA5 gives 0xFA here, while
        // getHighBit4 gives 0xA.
        int h = b >> 4;
        return (byte) h;
    }


    public static int getHighBit4(byte value) {
        return (value >> 4) & 0xf;
    }

    public static int getLowBit4(byte value) {
        return value & 0xf;
    }

}
