package com.belnolix.fitblekit.Protocol.ThinkRider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request frames for the ThinkRider trainer, written to 0000fd0a; PYTRiderProtocol parses the
 * replies from 0000fd09. Every frame is: header, total length, command id, payload, checksum (the
 * sum of all earlier bytes mod 256).
 *
 * Bytes given by the tree:
 * - enterOtaMode A2 04 01 A7 (FBKManagerCmd.enterOTACmd, app BleController.sendSortCmd)
 * - getRacemicData A2 04 11 B7 and getSpeedData A2 04 03 A9 (app BleController.sendSortCmd),
 *   answered under D4.
 *
 * Bytes that follow that pattern, with the command id of the reply PYTRiderProtocol parses:
 * - D9 settings: header A5, as oneblekit's OBKCmdCycTrainer sends A5 frames for the D9 replies.
 * - Every other request: header = reply header - 0x30, as A2 is answered under D2
 *   (FBKManagerCmd/FBKManagerAnaly) and A7 under D7 (oneblekit's OBKCmdChainring). So D7 (TMS,
 *   ERG) requests use A7 and D5 (K value) requests use A5. The D5 reply carries no fixed command
 *   id, so the K value requests take 01 (get) and 02 (set), apart from the D9 ids 06-15.
 * - Payloads carry what the matching get reply returns: one byte for power value, weight and bike
 *   type; 01/00 for switches; status + u32 BE seconds for the activate time; k1/k2/k3 int32 BE for
 *   the K value. The Wi-Fi set payload is UTF-8 "ssid,auth/encry,password", the field forms of a
 *   scan result line.
 * - TMS file packets: A7 len 04 index(low byte) data... checksum, each acknowledged by D7 04 index.
 */
public class PYTRiderCmd {
    // 设备的MTU值，由D7 01返回；默认是蓝牙的最小MTU
    public int maxMtu = 23;

    public PYTRiderCmd() {

    }

    // 进入ota模式
    public byte[] enterOtaMode() {
        return getCmd(0xA2, 0x01, null);
    }

    // 开始十圈计时
    public byte[] getRacemicData() {
        return getCmd(0xA2, 0x11, null);
    }

    // 匀速状态数据
    public byte[] getSpeedData() {
        return getCmd(0xA2, 0x03, null);
    }

    // 获取弹力值
    public byte[] getKValue() {
        return getCmd(0xA5, 0x01, null);
    }

    // 设置弹力值，k1/k2/k3 每个4字节高位在前
    public byte[] setKValue(Map kMap) {
        byte[] payload = new byte[12];
        String[] keys = {"k1", "k2", "k3"};
        for (int i = 0; i < keys.length; i++) {
            int value = Integer.parseInt(String.valueOf(kMap.get(keys[i])));
            payload[i * 4] = (byte) (value >> 24);
            payload[i * 4 + 1] = (byte) (value >> 16);
            payload[i * 4 + 2] = (byte) (value >> 8);
            payload[i * 4 + 3] = (byte) value;
        }
        return getCmd(0xA5, 0x02, payload);
    }

    // 设置爬坡开关
    public byte[] setErgSwitch(boolean isOn) {
        return getCmd(0xA7, 0x1B, new byte[]{(byte) (isOn ? 1 : 0)});
    }

    // 读取爬坡开关
    public byte[] getErgSwitch() {
        return getCmd(0xA7, 0x1C, null);
    }

    // 设置预设功率
    public byte[] setPowerValue(int value) {
        return getCmd(0xA5, 0x06, new byte[]{(byte) value});
    }

    // 读取预设功率
    public byte[] getPowerValue() {
        return getCmd(0xA5, 0x07, null);
    }

    // 设置功率平滑算法
    public byte[] setPowerSmoothing(boolean isOn) {
        return getCmd(0xA5, 0x08, new byte[]{(byte) (isOn ? 1 : 0)});
    }

    // 读取功率平滑算法
    public byte[] getPowerSmoothing() {
        return getCmd(0xA5, 0x09, null);
    }

    // 设置激活时间：状态 + 4字节时间戳（秒）高位在前
    public byte[] setActivateTime(PYTRiderActivateInfo info) {
        long time = info.activateTime;
        byte[] payload = new byte[5];
        payload[0] = (byte) info.activateStatus;
        payload[1] = (byte) (time >> 24);
        payload[2] = (byte) (time >> 16);
        payload[3] = (byte) (time >> 8);
        payload[4] = (byte) time;
        return getCmd(0xA5, 0x0A, payload);
    }

    // 读取激活时间
    public byte[] getActivateTime() {
        return getCmd(0xA5, 0x0B, null);
    }

    // 设置用户体重
    public byte[] setWeightValue(int weight) {
        return getCmd(0xA5, 0x0C, new byte[]{(byte) weight});
    }

    // 读取用户体重
    public byte[] getWeightValue() {
        return getCmd(0xA5, 0x0D, null);
    }

    // 设置单车型号
    public byte[] setBikeTypeValue(int bikeType) {
        return getCmd(0xA5, 0x0E, new byte[]{(byte) bikeType});
    }

    // 读取单车型号
    public byte[] getBikeTypeValue() {
        return getCmd(0xA5, 0x0F, null);
    }

    // 设置wifi开关
    public byte[] setWifiSwitch(boolean isOn) {
        return getCmd(0xA5, 0x10, new byte[]{(byte) (isOn ? 1 : 0)});
    }

    // 读取wifi开关
    public byte[] getWifiSwitch() {
        return getCmd(0xA5, 0x11, null);
    }

    // 扫描wifi
    public byte[] startScanWifi() {
        return getCmd(0xA5, 0x12, null);
    }

    // 设置wifi信息："名称,验证/加密,密码"
    public byte[] setWifiToDevice(PYTRiderWifiInfo wifiInfo) {
        String password = wifiInfo.wifiPassword == null ? "" : wifiInfo.wifiPassword;
        String wifiString = wifiInfo.wifiName + "," + wifiInfo.wifiAuthString + "/" + wifiInfo.wifiEncryString + "," + password;
        return getCmd(0xA5, 0x14, wifiString.getBytes(StandardCharsets.UTF_8));
    }

    // 读取wifi信息
    public byte[] getWifiInfo() {
        return getCmd(0xA5, 0x15, null);
    }

    // tms复位
    public byte[] resetTms() {
        return getCmd(0xA7, 0x00, null);
    }

    // 读取MTU
    public byte[] getMTUValue() {
        return getCmd(0xA7, 0x01, null);
    }

    // 读取tms硬件和软件版本号
    public byte[] getTMSVersion() {
        return getCmd(0xA7, 0x02, null);
    }

    // 进入tms ota模式
    public byte[] enterTMSOtaMode() {
        return getCmd(0xA7, 0x03, null);
    }

    // 文件发送结束
    public byte[] sendTMSFileOver() {
        return getCmd(0xA7, 0x05, null);
    }

    /**
     * Splits the file into packets A7 len 04 index data... checksum. A write carries maxMtu - 3
     * bytes (the ATT header takes 3), capped at 255 by the one-byte length field; a packet uses 5
     * of them for framing and the index.
     */
    public List<byte[]> getTMSOtaFileCmd(byte[] file) {
        int frameLength = Math.min(maxMtu - 3, 255);
        if (frameLength < 6) {
            frameLength = 20;
        }
        int dataLength = frameLength - 5;

        List<byte[]> packets = new ArrayList<>();
        int index = 0;
        for (int start = 0; start < file.length; start += dataLength) {
            int size = Math.min(dataLength, file.length - start);
            byte[] payload = new byte[size + 1];
            payload[0] = (byte) index;
            System.arraycopy(file, start, payload, 1, size);
            packets.add(getCmd(0xA7, 0x04, payload));
            index++;
        }
        return packets;
    }

    // 组包：包头、总长度、命令、数据、校验和
    private byte[] getCmd(int header, int cmdId, byte[] payload) {
        int payloadLength = payload == null ? 0 : payload.length;
        byte[] cmd = new byte[payloadLength + 4];
        cmd[0] = (byte) header;
        cmd[1] = (byte) cmd.length;
        cmd[2] = (byte) cmdId;
        if (payloadLength > 0) {
            System.arraycopy(payload, 0, cmd, 3, payloadLength);
        }

        int sum = 0;
        for (int i = 0; i < cmd.length - 1; i++) {
            sum += cmd[i] & 0xff;
        }
        cmd[cmd.length - 1] = (byte) (sum % 256);
        return cmd;
    }
}
