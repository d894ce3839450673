/*
 * Builds the byte frames sent to the chainring. Each method fills a fixed-length array with a
 * header, the frame length, a command id and an optional payload, then closes it with a one-byte
 * sum checksum. getCmdValue wraps the frame into an OBKCmdValues carrying sid 2 and the chainring
 * write UUID. OBKProtocolChainring calls these methods from receiveApiCmd and passes the result to
 * its CmdSender.
 */
package com.belnolix.oneblekit.Chainring.Cmd;

import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;

import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;

import java.util.ArrayList;

public class OBKCmdChainring {
    /**创建一个cmd指令
     * @param sidNumber sid number
     * @param cmdArray cmd array
     * @return cmd object*/
    public OBKCmdValues getCmdValue(int sidNumber, byte[] cmdArray) {
        // Each command is a single frame, so the list holds one array. The send UUID is looked up
        // for the chainring write characteristic with the get command type, so every frame built
        // here goes to that same characteristic.
        ArrayList<byte[]> array = new ArrayList<byte[]>();
        array.add(cmdArray);
        String sendUuid = (String)OBKBleUuidUtil.getUuid(OBKBleDeviceType.BleDeviceChainring, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(array);
        cmdValues.setSendUuid(sendUuid);
        return cmdValues;
    }

    /**使设备进入船运模式
     * @return cmd object*/
    public OBKCmdValues enterShipMode() {
        int len = 4;
        byte[] cmd = new byte[len];
        cmd[0] = (byte)0xA2;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x02;
        // The checksum slot must be zero while summing, so the sum covers only the other bytes.
        cmd[len-1] = 0x00;
        int cmdSum = 0;
        // Bytes are signed in Java, so cmdSum may be negative. Casting the remainder back to byte
        // still keeps the low 8 bits, which equal the unsigned sum mod 256. Example: A2 04 02
        // gives -94+4+2 = -88, and (byte)-88 is 0xA8, the same as 0xA2+0x04+0x02 = 168.
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**使设备进入校零模式
     * @return cmd object*/
    public OBKCmdValues enterZeroCalMode() {
        int len = 4;
        byte[] cmd = new byte[len];
        // Zero calibration uses its own header 0xA5 with command id 1; receiveBleData expects its
        // reply under header 0xD6.
        cmd[0] = (byte)0xA5;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x01;
        cmd[len-1] = 0x00;
        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**发送激活指令
     * @param info activate info
     * @return cmd object*/
    public OBKCmdValues activateDevice(OBKActivateInfo info) {
        long timestamp = info.activateTimestamp;
        // Splits the timestamp into four big-endian bytes, high byte first. Each (byte) cast keeps
        // only the low 8 bits, so only the low 32 bits of the timestamp are sent. Example:
        // 0x12345678 becomes 12 34 56 78.
        long hh = timestamp / (256 * 256 * 256);
        long hl = timestamp % (256 * 256 * 256) / (256 * 256);
        long lh = timestamp % (256 * 256 ) / 256;
        long ll = timestamp % 256;

        int len = 9;
        byte[] cmd = new byte[len];
        // Frame layout is header, length 9, command 1, status byte, four timestamp bytes,
        // checksum; receiveBleData decodes the same status-plus-timestamp layout for command 2
        // replies.
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x01;
        cmd[3] = (byte)info.activateStatus;
        cmd[4] = (byte)hh;
        cmd[5] = (byte)hl;
        cmd[6] = (byte)lh;
        cmd[7] = (byte)ll;
        cmd[len-1] = 0;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**获取激活状态信息
     * @return cmd object*/
    public OBKCmdValues getActivateInfo() {
        int len = 4;
        byte[] cmd = new byte[len];
        // The remaining commands share header 0xA7 and differ only in the command id at index 2
        // and an optional one-byte payload at index 3.
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x02;
        cmd[len-1] = 0x00;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**获取设备的特征信息 (ANT ID，是否激活，电量信息，软硬件版本)
     * @return cmd object*/
    public OBKCmdValues getDeviceInfo() {
        int len = 4;
        byte[] cmd = new byte[len];
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x03;
        cmd[len-1] = 0x00;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**打开/关闭实时功率输出
     * @param isOpen true:打开  false:关闭
     * @return cmd object*/
    public OBKCmdValues openPowerSwitch(boolean isOpen) {
        int len = 5;
        byte[] cmd = new byte[len];
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x04;
        // The boolean becomes 1 or 0 in the payload byte, which is why this frame is 5 bytes long.
        cmd[3] = (byte)(isOpen ? 0x01 : 0x00);
        cmd[len-1] = 0x00;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**获取设备端功率曲线
     * @return cmd object*/
    public OBKCmdValues getPowerTuning() {
        int len = 4;
        byte[] cmd = new byte[len];
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        // Reads the tuning value back with command id 7, whereas powerTuning writes it with id 6.
        cmd[2] = (byte)0x07;
        cmd[len-1] = 0x00;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**通知设备更新功率曲线
     * @param power power value
     * @return cmd object*/
    public OBKCmdValues powerTuning(int power) {
        int len = 5;
        byte[] cmd = new byte[len];
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x06;
        // Only the low 8 bits of power are sent, so values above 255 wrap; for example, 300 goes
        // out as 44 (300 − 256).
        cmd[3] = (byte)power;
        cmd[len-1] = 0x00;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**开关设备的实时校准
     * @param isOpen true:打开  false:关闭
     * @return cmd object*/
    public OBKCmdValues powerCalSwitch(boolean isOpen) {
        int len = 5;
        byte[] cmd = new byte[len];
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        cmd[2] = (byte)0x08;
        // Same payload rule as openPowerSwitch, under command id 8.
        cmd[3] = (byte)(isOpen ? 0x01 : 0x00);
        cmd[len-1] = 0x00;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }

    /**获取设备的实时校准状态
     * @return cmd object*/
    public OBKCmdValues getPowerCalSwitch() {
        int len = 4;
        byte[] cmd = new byte[len];
        cmd[0] = (byte)0xA7;  //cmd header
        cmd[1] = (byte)len;
        // Id 9 queries the state that powerCalSwitch sets with id 8.
        cmd[2] = (byte)0x09;
        cmd[len-1] = 0x00;

        int cmdSum = 0;
        for (int i = 0; i < cmd.length; i++) {
            cmdSum += cmd[i];
        }
        cmd[len-1] = (byte)(cmdSum % 256);

        return getCmdValue(2, cmd);
    }
}
