/*
 * Builds the byte frames written to the barbecue device, one method per request. Each method fills
 * a fixed-length array and leaves its last byte zero. It then sums every byte as an unsigned value
 * and stores that sum modulo 256 in the last byte as a checksum. The methods keep no state, so one
 * instance can be reused for every request. The protocol class picks the method from the requested
 * command and either writes the frame at once or queues it.
 */
package com.belnolix.fitblekit.Protocol.KTBBQ.Command;

import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQCmdValue;

public class FBKKTBBQCmd {
    private final static String TAG = FBKKTBBQCmd.class.getSimpleName();

    /**
     * Fixed 4-byte request with header 0xa2 0x04 and code 0x80; the checksum works out to (162 + 4
     * + 128) % 256 = 38, so the frame is a2 04 80 26.
     */
    public byte[] getMacAddress(){
        byte[] returnBytes = new byte[4];
        returnBytes[0] = (byte)0xa2;
        returnBytes[1] = (byte)0x04;
        returnBytes[2] = (byte)0x80;
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        // The final byte is still zero during the sum, so adding all four bytes equals adding the
        // first three.
        for (int i = 0; i < 4; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Same frame as getMacAddress with code 0x81, giving a checksum of 295 % 256 = 39 (0x27).
     */
    public byte[] getDeviceVersion(){
        byte[] returnBytes = new byte[4];
        returnBytes[0] = (byte)0xa2;
        returnBytes[1] = (byte)0x04;
        returnBytes[2] = (byte)0x81;
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < 4; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Same 0xa2 0x04 frame with code 0x01; the checksum is 167 (0xa7).
     */
    public byte[] enterOTAMode(){
        byte[] returnBytes = new byte[4];
        returnBytes[0] = (byte)0xa2;
        returnBytes[1] = (byte)0x04;
        returnBytes[2] = (byte)0x01;
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < 4; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Frame: opcode 0x01, channel, value status, the value as two big-endian bytes, checksum.
     */
    public byte[] setBBQTemperature(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[6];
        int value = (int)temCmd.getValue();
        // Negative values are mapped to their 16-bit two's complement: -5 becomes 65531, sent as
        // high byte 0xff and low byte 0xfb. A positive value above 65535 keeps only its low 16
        // bits after the byte casts.
        if(value<0){
            value = 65536 + value;
        }
        returnBytes[0] = 0x01;
        returnBytes[1] = (byte)temCmd.getChannelId();
        returnBytes[2] = (byte)temCmd.getValueStatus();
        returnBytes[3] = (byte)(value/256);//温度值H
        returnBytes[4] = (byte)(value%256);//温度值L
        returnBytes[5] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[5] = (byte)(checkNumber%256);

        return returnBytes;
    }
    /**
     * Frame: opcode 0x03, channel, the value as four big-endian bytes in positions 2 to 5,
     * checksum. For 100000 the divisions give 0, 1, 134 and 160, that is 00 01 86 a0.
     */
    public byte[] setBBQTime(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[7];
        int value = (int)temCmd.getValue();
        returnBytes[0] = 0x03;
        returnBytes[1] = (byte)temCmd.getChannelId();
        returnBytes[2] = (byte)(value /16777216);
        returnBytes[3] = (byte)((value %16777216)/65536);
        returnBytes[4] = (byte)((value %65536)/256);
        returnBytes[5] = (byte)(value %256);
        returnBytes[6] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[6] = (byte)(checkNumber%256);

        return returnBytes;
    }
    /**
     * Frame: opcode 0x05, channel, the low byte of the value, checksum.
     */
    public byte[] setBBQUnit(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[4];
        int value = (int)temCmd.getValue();
        returnBytes[0] = 0x05;
        returnBytes[1] = (byte)temCmd.getChannelId();
        returnBytes[2] = (byte)value;
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Same layout as setBBQUnit with opcode 0x08.
     */
    public byte[] getBBQUnit(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[4];
        int value = (int)temCmd.getValue();
        returnBytes[0] = 0x08;
        returnBytes[1] = (byte)temCmd.getChannelId();
        returnBytes[2] = (byte)value;
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Opcode 0x0a, channel and value status; no value bytes are sent.
     */
    public byte[] getBBQTempurature(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[4];

        returnBytes[0] = 0x0a;
        returnBytes[1] = (byte)temCmd.getChannelId();
        returnBytes[2] = (byte)temCmd.getValueStatus();
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Same layout as getBBQTempurature with opcode 0x0c.
     */
    public byte[] deleteBBQTempurature(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[4];
        returnBytes[0] = 0x0c;
        returnBytes[1] = (byte)temCmd.getChannelId();
        returnBytes[2] = (byte)temCmd.getValueStatus();
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Three-byte frame with no channel byte: opcode 0x0e, the low byte of the value, checksum.
     */
    public byte[] readyAlarm(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[3];
        int value = (int)temCmd.getValue();
        returnBytes[0] = 0x0e;
        returnBytes[1] = (byte)value;
        returnBytes[2] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[2] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Frame: opcode 0x10, value status, the value as two big-endian bytes, checksum; no channel
     * byte is written. For example, 300 is sent as 0x01 0x2c.
     */
    public byte[] setAlarmTime(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[5];
        int value = (int)temCmd.getValue();
        returnBytes[0] = 0x10;
        returnBytes[1] = (byte)temCmd.getValueStatus();
        returnBytes[2] = (byte)(value/256);
        returnBytes[3] = (byte)(value % 256);
        returnBytes[4] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[4] = (byte)(checkNumber%256);
        return returnBytes;
    }


    /**
     * Same 3-byte layout as readyAlarm with opcode 0x12.
     */
    public byte[] getAlarmTime(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[3];
        int value = (int)temCmd.getValue();
        returnBytes[0] = 0x12;
        returnBytes[1] = (byte)value;
        returnBytes[2] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[2] = (byte)(checkNumber%256);
        return returnBytes;
    }
    /**
     * Same layout as getBBQTempurature with opcode 0x14.
     */
    public byte[] getChannelTime(FBKKTBBQCmdValue temCmd){
        byte[] returnBytes = new byte[4];
        returnBytes[0] = 0x14;
        returnBytes[1] = (byte)temCmd.getChannelId();
        returnBytes[2] = (byte)temCmd.getValueStatus();
        returnBytes[3] = (byte)0x00;
        int checkNumber = 0;
        for (int i = 0; i < returnBytes.length; i++) {
            checkNumber += (returnBytes[i] & 0xff);
        }
        returnBytes[3] = (byte)(checkNumber%256);
        return returnBytes;
    }

}
