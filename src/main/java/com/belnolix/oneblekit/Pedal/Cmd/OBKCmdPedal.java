/*
 * Builds the byte frames the pedal expects for each command and wraps each one in an OBKCmdValues
 * addressed to the pedal write characteristic. Every frame has the same layout: a header byte, a
 * byte equal to the frame length, a command id, an optional payload and a final checksum byte. The
 * checksum is the low 8 bits of the sum of all earlier bytes. Each builder fills the checksum slot
 * with zero, sums the whole array and then overwrites that slot, and finally passes the frame to
 * getCmdValue. OBKProtocolPedal.receiveApiCmd selects the builder for a command and sends the
 * result.
 */
package com.belnolix.oneblekit.Pedal.Cmd;

import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;

import java.util.ArrayList;

public class OBKCmdPedal {
    public OBKCmdValues enterShipMode() {
        byte[] mData = new byte[4];

        // This frame uses header 0xa2, while every other builder here uses 0xa6, and
        // receiveBleData matches its reply by header 210 rather than 233.
        mData[0] = (byte) 0xa2;
        mData[1] = (byte) 0x04;
        mData[2] = (byte) 0x02;
        mData[3] = (byte) 0x00;
        // Worked checksum: 0xa2 + 0x04 + 0x02 + 0x00 is 168 as unsigned bytes, so the last byte
        // becomes 0xa8.
        int sumCheck = 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        // Java bytes are signed, so the sum can be negative (here -94 + 4 + 2 = -88), and -88 %
        // 256 stays -88. Casting to byte keeps only the low 8 bits, which gives 0xa8, the same
        // result as the unsigned sum that receiveBleData checks.
        mData[3] = (byte) ((int) (sumCheck) % 256);

        return getCmdValue(2, mData);
    }
    public  OBKCmdValues  activateDevice(OBKActivateInfo activateInfo) {
        // Splits the timestamp into four big-endian bytes; for example, 0x01020304 gives first 1,
        // second 2, third 3 and fourth 4. Any bits above 32 land in first, and the byte cast keeps
        // only its low 8 bits.
        long first = activateInfo.activateTimestamp / (256*256*256);
        long second = (activateInfo.activateTimestamp % (256*256*256)) /(256*256);
        long third = (activateInfo.activateTimestamp %(256*256) )/256;
        long fourth = activateInfo.activateTimestamp % 256L;
        byte[] mData = new byte[9];
        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x09;
        mData[2] = (byte)0x0c;
        // Only the low 8 bits of activateStatus are sent.
        mData[3] = (byte)activateInfo.activateStatus;
        mData[4] = (byte)first;
        mData[5] = (byte)second;
        mData[6] = (byte)third;
        mData[7] = (byte)fourth;

        int sumCheck = 0;
        // The checksum slot must be zero before summing, or it would count towards its own value.
        mData[8] = (byte) 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[8] = (byte) ((int) (sumCheck) % 256);

        return getCmdValue(2, mData);
    }
    public  OBKCmdValues getActivateInfo() {
        byte[] mData = new byte[4];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x04;
        mData[2] = (byte)0x0d;
        mData[3] = (byte)0x00;

        int sumCheck = 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[3] = (byte) ((int) (sumCheck) % 256);
        return getCmdValue(2, mData);
    }

    public  OBKCmdValues getDeviceInfo() {
        byte[] mData = new byte[4];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x04;
        mData[2] = (byte)0x0e;
        mData[3] = (byte)0x00;

        int sumCheck = 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[3] = (byte) ((int) (sumCheck) % 256);
        return getCmdValue(2, mData);
    }

    public  OBKCmdValues openPowerSwitch(boolean isOpen) {
        byte[] mData = new byte[5];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x05;
        mData[2] = (byte)0x0f;
        // The flag is sent as one byte, 1 for true and 0 for false.
        mData[3] = (byte)(isOpen ? 0x01 : 0x00);

        int sumCheck = 0;
        mData[4] = (byte) 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[4] = (byte) ((int) (sumCheck) % 256);

        return getCmdValue(2, mData);
    }

    public  OBKCmdValues setCrankLength(int length) {
        byte[] mData = new byte[6];
        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x06;
        mData[2] = (byte)0x11;
        // Length goes out as a 16-bit big-endian value; for example, 1725 gives 6 (1725 / 256) and
        // 189 (1725 % 256). Values above 65535 lose their high bits.
        mData[3] = (byte)(length / 256);
        mData[4] = (byte)(length % 256);

        int sumCheck = 0;
        mData[5] = (byte) 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[5] = (byte) ((int) (sumCheck) % 256);
        return getCmdValue(2, mData);
    }

    public  OBKCmdValues userCalDevice() {
        byte[] mData = new byte[4];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x04;
        mData[2] = (byte)0x12;
        mData[3] = (byte)0x00;

        int sumCheck = 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[3] = (byte) ((int) (sumCheck) % 256);
        return getCmdValue(2, mData);
    }


    public  OBKCmdValues powerTuning(int value) {
        byte[] mData = new byte[5];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x05;
        mData[2] = (byte)0x13;
        // Only the low 8 bits of value are sent, so callers must keep it within one byte.
        mData[3] = (byte)value;

        int sumCheck = 0;
        mData[4] = (byte) 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[4] = (byte) ((int) (sumCheck) % 256);

        return getCmdValue(2, mData);
    }

    public  OBKCmdValues getPowerTuning() {
        byte[] mData = new byte[4];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x04;
        mData[2] = (byte)0x14;
        mData[3] = (byte)0x00;

        int sumCheck = 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[3] = (byte) ((int) (sumCheck) % 256);
        return getCmdValue(2, mData);
    }

    public  OBKCmdValues powerAutoCalSwitch(boolean isOpen) {
        byte[] mData = new byte[5];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x05;
        mData[2] = (byte)0x15;
        mData[3] = (byte)(isOpen ? 0x01 : 0x00);

        int sumCheck = 0;
        mData[4] = (byte) 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[4] = (byte) ((int) (sumCheck) % 256);

        return getCmdValue(2, mData);
    }
    public  OBKCmdValues  getPowerAutoCalSwitch() {
        byte[] mData = new byte[4];

        mData[0] = (byte)0xa6;
        mData[1] = (byte)0x04;
        mData[2] = (byte)0x16;
        mData[3] = (byte)0x00;

        int sumCheck = 0;
        for (int i = 0; i < mData.length; i++) {
            sumCheck = sumCheck + mData[i];
        }
        mData[3] = (byte) ((int) (sumCheck) % 256);
        return getCmdValue(2, mData);
    }

    /**
     * Wraps a single frame in a one-element list, together with the given sid number and the pedal
     * write UUID. Every builder in this class passes sid 2.
     */
    public OBKCmdValues getCmdValue(int sidNumber, byte[] cmdData) {
        ArrayList<byte[]> values = new ArrayList();
        values.add(cmdData);
        // The UUID comes from OBKBleUuidUtil for the pedal device type, the write UUID kind and
        // the Get command type.
        String sendUuid = (String) OBKBleUuidUtil.getUuid(OBKBleDeviceType.BleDevicePedal, OBKDeviceUuidType.DeviceUuidWrite, OBKBleCmdType.BleCmdTypeGet);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setSidNumber(sidNumber);
        cmdValues.setCmdArray(values);
        cmdValues.setSendUuid(sendUuid);
        return cmdValues;
    }
}
