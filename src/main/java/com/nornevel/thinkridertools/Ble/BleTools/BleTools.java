/*
 * Converts byte arrays to upper-case hex text with two digits per byte and back, and turns raw
 * bytes into a string using the platform default charset.
 */
package com.nornevel.thinkridertools.Ble.BleTools;

public class BleTools {
    public static String bytesToHexString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps a signed byte into 0..255, so byte -1 gives "ff", which
            // becomes "FF".
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Integer division drops an odd trailing character, so "0AF" yields a single byte, 10.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            bytes[i] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
        }
        return bytes;
    }

    public static String bytesToVersionString(byte[] bytes) {
        return new String(bytes);
    }
}
