/*
 * Builds the byte frames for the remote's pairing and activation commands. Each builder fills a
 * fixed-size array that starts with the same leading byte, copies any 32-bit value big-endian as
 * four bytes, and ends with a one-byte checksum over the bytes before it. getCmdValue then wraps
 * that single frame, with its sid number and the remote's write UUID, into an OBKCmdValues for
 * sending. Every builder here uses sid 0x02.
 */
package com.belnolix.oneblekit.Remote.Cmd;

import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;

import java.util.ArrayList;

public class OBKCmdRemote {

    public OBKCmdValues setPairing(long pairingNumber){

        final int Sid            = 0x02;

        // Splits the value into four big-endian bytes by division and remainder: 16909060 gives 1,
        // 2, 3, 4. For values of 2^32 or more, only the low 32 bits survive the byte casts.
        long firstByte      = pairingNumber/(256*256*256);
        long secondByte     = (pairingNumber%(256*256*256))/(256*256);
        long thirdByte      = (pairingNumber%(256*256))/256;
        long fourthByte     = pairingNumber%256;

        // Three header bytes, four value bytes and a checksum; cmd[1] holds 8, which is the array
        // length.
        byte[] cmd          = new byte[1+1+1+4+1];

        cmd[0]              = (byte) 0xF2;
        cmd[1]              = 0x08;
        cmd[2]              = 0x01;
        cmd[3]              = (byte) firstByte;
        cmd[4]              = (byte) secondByte;
        cmd[5]              = (byte) thirdByte;
        cmd[6]              = (byte) fourthByte;

        // Adds the bytes before the last one as signed Java bytes, so 0xF2 counts as -14. The
        // remainder of that sum is cast into the final byte.
        int checksum        = 0;
        for(int i=0; i<cmd.length-1; i++){
            checksum        = checksum+cmd[i];
        }
        cmd[cmd.length-1]   = (byte) (checksum%256);

        return getCmdValue(Sid, cmd);
    }

    public OBKCmdValues getPairing(){

        final int Sid            = 0x02;

        byte[] cmd          = new byte[1+1+1+1];

        cmd[0]              = (byte) 0xF2;
        cmd[1]              = 0x04;
        cmd[2]              = 0x02;
        cmd[3]              = 0x00;

        int checksum        = 0;
        for(int i=0; i<cmd.length-1; i++){
            checksum        = checksum+cmd[i];
        }
        cmd[cmd.length-1]   = (byte) (checksum%256);

        return getCmdValue(Sid, cmd);
    }

    public OBKCmdValues activateDevice(OBKActivateInfo activateInfo){

        final int Sid            = 0x02;

        // Same big-endian split as in setPairing, applied to activateTimestamp.
        long firstByte      = activateInfo.activateTimestamp/(256*256*256);
        long secondByte     = (activateInfo.activateTimestamp%(256*256*256))/(256*256);
        long thirdByte      = (activateInfo.activateTimestamp%(256*256))/256;
        long fourthByte     = activateInfo.activateTimestamp%256;

        // One status byte and four timestamp bytes between the header and the checksum make 9
        // bytes, matching cmd[1].
        byte[] cmd          = new byte[1+1+1+1+4+1];

        cmd[0]              = (byte) 0xF2;
        cmd[1]              = 0x09;
        cmd[2]              = 0x04;
        // The byte cast keeps only the low eight bits of activateStatus.
        cmd[3]              = (byte) activateInfo.activateStatus;
        cmd[4]              = (byte) firstByte;
        cmd[5]              = (byte) secondByte;
        cmd[6]              = (byte) thirdByte;
        cmd[7]              = (byte) fourthByte;

        int checksum        = 0;
        for(int i=0; i<cmd.length-1; i++){
            checksum        = checksum+cmd[i];
        }
        cmd[cmd.length-1]   = (byte) (checksum%256);

        return getCmdValue(Sid, cmd);
    }

    public OBKCmdValues getActivateInfo(){

        final int Sid            = 0x02;

        byte[] cmd          = new byte[1+1+1+1];

        cmd[0]              = (byte) 0xF2;
        cmd[1]              = 0x04;
        cmd[2]              = 0x05;
        cmd[3]              = 0x00;

        int checksum        = 0;
        for(int i=0; i<cmd.length-1; i++){
            checksum        = checksum+cmd[i];
        }
        cmd[cmd.length-1]   = (byte) (checksum%256);

        return getCmdValue(Sid, cmd);
    }

    //###################################基础方法##############################################

    public OBKCmdValues getCmdValue(int sidNumber, byte[] receiveCmd){

        // Each command is one frame, so this list always holds a single array.
        ArrayList<byte[]> cmdArray       = new ArrayList<byte[]>();
        cmdArray.add(receiveCmd);

        // Every command built here uses the write UUID looked up for the remote device with the
        // get command type.
        String sendUuid                 = (String) OBKBleUuidUtil.getUuid(OBKBleDeviceType.BleDeviceRemode, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);

        OBKCmdValues cmdValues          = new OBKCmdValues();
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(sendUuid);

        return cmdValues;
    }

}
