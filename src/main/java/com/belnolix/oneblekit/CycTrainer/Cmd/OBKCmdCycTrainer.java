/*
 * Builds the trainer's request frames: 0xA5, the total frame length, a command code, any payload,
 * then a one-byte checksum. Each builder hands its bytes to getCmdValue, which wraps them as a
 * one-element command list with SID 2 and the trainer's write UUID for the protocol class to send.
 */
package com.belnolix.oneblekit.CycTrainer.Cmd;

import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;

import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKCycPairingInfo;

import java.util.ArrayList;

public class OBKCmdCycTrainer {
    /**
     * Every builder here ends in this call, so all frames, set commands included, go to the write
     * UUID looked up with the get command type.
     */
    public OBKCmdValues getCmdValue(int sid, byte[] cmd){
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(cmd);

        String uuid = (String) OBKBleUuidUtil.getUuid(OBKBleDeviceType.BleDeviceCycTrainer, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        OBKCmdValues value = new OBKCmdValues();
        value.setSidNumber(sid);
        value.setCmdArray(list);
        value.setSendUuid(uuid);
        return value;
    }
//——————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————获取
    public OBKCmdValues getGearRatio() {
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0xA5;
        cmd[1] = (byte) 4;
        cmd[2] = (byte) 0x17;

        int sum = 0;
        for (int i = 0; i < 4 ; i++) {
            sum += cmd[i];
        }
        // The sum adds signed bytes and may be negative, but the byte cast keeps the same low 8
        // bits as an unsigned sum: 0xA5 is -91, so -91+4+23+0 = -64, stored as 0xC0, the same as
        // 165+4+23 = 192.
        cmd[3] = (byte) (sum % 256);//校验和

        return getCmdValue(2, cmd);
    }


    public OBKCmdValues getPairingInfo() {
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0xA5;
        cmd[1] = (byte) 4;
        cmd[2] = (byte) 0x19;

        int sum = 0;
        for (int i = 0; i < 4 ; i++) {
            sum += cmd[i];
        }
        cmd[3] = (byte) (sum % 256);//校验和

        return getCmdValue(2, cmd);
    }

//———————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————设置
    public OBKCmdValues setGearRatio(int ratio) {
        //SID选择 0x02
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0xA5;
        cmd[1] = (byte) 5;
        cmd[2] = (byte) 0x16;
        // Only the low 8 bits of ratio are sent, so 260 goes out as 4.
        cmd[3] = (byte) ratio;

        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += cmd[i];
        }
        cmd[4] = (byte) (sum % 256);//校验和
        return getCmdValue(2, cmd);
    }

    public OBKCmdValues setPairingInfo(OBKCycPairingInfo info) {
        long pairingCode = info.pairingCode;
        // Splits the code into four bytes, high byte first: for 16909060 (0x01020304) the four
        // steps give 1, 2, 3 and 4.
        long high8 = pairingCode / (256 * 256 * 256);//第一个字节
        long second = (pairingCode % (256 * 256 * 256) / (256 * 256));
        long third = pairingCode % (256 * 256) / 256;
        long low8 = (pairingCode % 256) ;

        // 将字符串转换为字节数组
        byte[] nameArray = info.bleName.getBytes();
        int nameLength = nameArray.length;

        //计算一共多长
        byte[] cmd = new byte[5 + 4 + nameArray.length];
        cmd[0] = (byte) 0xA5;
        // The frame is 9 fixed bytes (header, length, code, four code bytes, name length,
        // checksum) plus the name, so a 4-byte name gives 13 bytes with the name at 8 to 11 and
        // the checksum at 12.
        cmd[1] = (byte) (5 + 4 + nameArray.length);
        cmd[2] = (byte) 0x18;
        cmd[3] = (byte) high8;
        cmd[4] = (byte) second;
        cmd[5] = (byte) third;
        cmd[6] = (byte) low8;
        cmd[7] = (byte) nameLength;

        int index = 8;
        for (int i = 0; i < nameArray.length; i++) {
            cmd[index] = nameArray[i];
            index++;
        }

        int sum = 0;
        for (int i = 0; i < cmd.length; i++) {
            sum += cmd[i];
        }
        // This index is the last slot, which the sum loop above read while it was still zero.
        cmd[4 + 4 + nameArray.length] = (byte) (sum % 256);//校验和

        return getCmdValue(2, cmd);
    }



}
