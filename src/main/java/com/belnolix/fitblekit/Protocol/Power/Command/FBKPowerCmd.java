package com.belnolix.fitblekit.Protocol.Power.Command;

/**
 * Power meter requests. calibrationPower, getCrankLength and setCrankLength are Cycling Power
 * Control Point op codes (0x0C, 0x05, 0x04); FBKPowerAnaly reads their responses 0x20 op result.
 * getCalibrationResult is a frame for the common 0A characteristic, answered by DB .. 03: header,
 * total length, command id, checksum (sum of the earlier bytes mod 256), with the request header
 * 0x30 below the reply header as FBKManagerCmd's A2 frames are answered under D2.
 */
public class FBKPowerCmd {

    public FBKPowerCmd() {

    }

    // 校准
    public byte[] calibrationPower() {
        return new byte[]{(byte) 0x0C};
    }

    // 读取校准结果
    public byte[] getCalibrationResult() {
        byte[] cmdData = new byte[4];
        cmdData[0] = (byte) 0xAB;
        cmdData[1] = (byte) 0x04;
        cmdData[2] = (byte) 0x03;
        cmdData[3] = (byte) ((0xAB + 0x04 + 0x03) % 256);
        return cmdData;
    }

    // 设置曲柄长度，单位 0.5mm，低位在前
    public byte[] setCrankLength(int crankLength) {
        return new byte[]{(byte) 0x04, (byte) (crankLength & 0xff), (byte) ((crankLength >> 8) & 0xff)};
    }

    // 读取曲柄长度
    public byte[] getCrankLength() {
        return new byte[]{(byte) 0x05};
    }
}
