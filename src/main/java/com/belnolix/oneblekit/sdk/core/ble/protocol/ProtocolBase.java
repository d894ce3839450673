/*
 * Base of the device protocols (trainer, chainring, remote, pedal), modelled on fitblekit's
 * FBKProtocolBase with the OTA part of FBKManagerController/FBKManagerCmd/FBKManagerAnaly. It owns
 * what every device shares:
 *
 * - receiveBleData decodes the standard reads (battery 0x2A19; device information 0x2A29
 *   manufacturer, 0x2A24 model, 0x2A25 serial, 0x2A27 hardware, 0x2A26 firmware, 0x2A28 software,
 *   all text up to the first zero byte; 0x2A23 system id as raw bytes) and the private OTA replies
 *   on 0000fd09.
 * - receiveApiCmd handles the base ids from 1000 up (the device protocols handle those below):
 *   DFU information, version, DFU mode, file transfer start and stop.
 * - Results go to protocolCallBack.analyticalBleData with id 1000 + a BleInformationId ordinal.
 *
 * Private frames (from the tree: FBKManagerCmd and BleController write them to 0000fd0a; the
 * replies are read as FBKManagerAnaly.analyMacVersion reads them): header, total length, command
 * id, payload, checksum = sum of the earlier bytes mod 256. Replies are dropped when the checksum
 * is wrong.
 *
 *   A2 04 80 26  MAC        -> D2 0B 80 xx m0 m1 m2 m3 m4 m5 cs      (11 bytes or more)
 *                              bleMacAddress {macString "m0..m5" hex, OTAMacString (m5+1)}, and
 *                              dfuInfo {isSupportDfu true}: the device speaks the OTA protocol
 *   A2 04 81 27  versions   -> D2 0E 81 xx h1 h2 h3 f1 f2 f3 s1 s2 s3 cs   (14 bytes or more)
 *                              bleVersion {hardwareVersion, firmwareVersion, softwareVersion
 *                              "Vh1.h2.h3" ...}, and dfuVersion {hardVersion, softVersion}
 *   A2 04 82 28  customer   -> D2 len 82 name... cs                  bleOtaCustomerName
 *   A2 04 01 A7  DFU mode   -> D2 05 01 st cs                         dfuMode(st == 1)
 *   (the file transfer frames D2/04 and D2/05 are described in OBKDfuFileTransfer)
 *
 * The base frames are sent through their own CmdSender, so each waits for its reply and is
 * resent or dropped like a device command. No request asks for the 0x82 name; a device may still
 * send it. bleErrorReconnect, setAppMaxMtu and setSendMaxByte do nothing here; they are the
 * device protocols' hooks.
 */
package com.belnolix.oneblekit.sdk.core.ble.protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.oneblekit.BleDFU.OBKBleDfuModel;
import com.belnolix.oneblekit.BleDFU.OBKDfuFileTransfer;
import com.belnolix.oneblekit.BleDFU.OBKDfuVersionModel;
import com.belnolix.oneblekit.Common.Protocol.BleInformationId;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;
import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProtocolBase {
    private static final String TAG = "ProtocolBase";

    /** Base ids of receiveApiCmd; the device protocols return for every id above 999. */
    public static final int BASE_CMD_DFU_INFO = 1000;
    public static final int BASE_CMD_DFU_VERSION = 1001;
    public static final int BASE_CMD_DFU_MODE = 1002;
    /** The object is the file, a byte[]. */
    public static final int BASE_CMD_DFU_FILE = 1003;
    public static final int BASE_CMD_DFU_STOP = 1004;

    /** Offset of the BleInformationId results in analyticalBleData. */
    public static final int BASE_RESULT_ID = 1000;

    /**
     * Set by each device protocol's constructor; every write and every result goes through it.
     */
    public OBKProtocolBaseCallBack protocolCallBack;

    /**
     * Size of one file packet, 20 or 185 bytes. BleManager sets it from the negotiated MTU, next
     * to the setSendMaxByte hook (which the device protocols override without calling super).
     */
    public int sendMaxByte = 20;

    private OBKCmdSenderCallBack m_baseSenderCallBack = new OBKCmdSenderCallBack() {
        @Override
        public void sendBleCmdData(OBKCmdValues cmdValues) {
            for (int i = 0; i < cmdValues.getCmdArray().size(); i++) {
                protocolCallBack.writeCmdData(cmdValues.getCmdArray().get(i), cmdValues.getSendUuid(), true, cmdValues.getTime(), ProtocolBase.this);
            }
        }

        @Override
        public void sendBleCmdResult(boolean isSucceed, OBKCmdValues cmdValues) {
        }
    };
    private CmdSender m_baseSender = new CmdSender(m_baseSenderCallBack);
    private OBKDfuFileTransfer m_dfuTransfer = new OBKDfuFileTransfer(this);

    /*
        接收上层发来的 command 指令，1000以上为基础指令，其余由具体的子类协议栈实现
     */
    public void receiveApiCmd(int command, Object object) {
        if (command < BASE_CMD_DFU_INFO) {
            return;
        }

        if (command == BASE_CMD_DFU_INFO) {
            m_baseSender.sendCmd(getBaseCmd(0x80));
        } else if (command == BASE_CMD_DFU_VERSION) {
            m_baseSender.sendCmd(getBaseCmd(0x81));
        } else if (command == BASE_CMD_DFU_MODE) {
            m_baseSender.sendCmd(getBaseCmd(0x01));
        } else if (command == BASE_CMD_DFU_FILE) {
            m_dfuTransfer.startFile((byte[]) object, sendMaxByte);
        } else if (command == BASE_CMD_DFU_STOP) {
            m_dfuTransfer.stopFile();
        }
    }

    /*
        解析标准特征值和私有OTA通道的回复，设备特有的数据由子类协议栈处理
     */
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        UUID uuid = characteristic.getUuid();

        if (isUuid(uuid, OBKBleUuidUtil.UUID_PRIVATE_NOTIFY)) {
            analyPrivateData(value);
        } else if (isUuid(uuid, OBKBleUuidUtil.UUID_BATTERY)) {
            int battery = value[0] & 0xff;
            baseResult(battery, BleInformationId.BleInfoBattery);
        } else if (isUuid(uuid, OBKBleUuidUtil.UUID_SYSTEMID)) {
            baseResult(value, BleInformationId.BleInfoSystemId);
        } else {
            // 读取到第一个 0 字节为止
            int length = 0;
            while (length < value.length && value[length] != 0) {
                length++;
            }
            byte[] textBytes = new byte[length];
            System.arraycopy(value, 0, textBytes, 0, length);
            String text = new String(textBytes);

            if (isUuid(uuid, OBKBleUuidUtil.UUID_MANUFACTURER)) {
                baseResult(text, BleInformationId.BleInfoManufacturerName);
            } else if (isUuid(uuid, OBKBleUuidUtil.UUID_MODEL)) {
                baseResult(text, BleInformationId.BleInfoModelString);
            } else if (isUuid(uuid, OBKBleUuidUtil.UUID_SERIAL)) {
                baseResult(text, BleInformationId.BleInfoSerialNumber);
            } else if (isUuid(uuid, OBKBleUuidUtil.UUID_HARDVERSION)) {
                baseResult(text, BleInformationId.BleInfoHardVersion);
            } else if (isUuid(uuid, OBKBleUuidUtil.UUID_FIRMVERSION)) {
                baseResult(text, BleInformationId.BleInfoFirmVersion);
            } else if (isUuid(uuid, OBKBleUuidUtil.UUID_SOFTVERSION)) {
                baseResult(text, BleInformationId.BleInfoSoftVersion);
            }
        }
    }

    public void bleErrorReconnect() {}

    public void setAppMaxMtu(int maxMtu) {}

    public void setSendMaxByte(int sendMaxByte) {}

    /**
     * Reports a shared result as 1000 + its ordinal.
     */
    public void baseResult(Object data, BleInformationId informationId) {
        protocolCallBack.analyticalBleData(data, BASE_RESULT_ID + informationId.ordinal(), this);
    }

    // 私有OTA通道 D2 回复
    private void analyPrivateData(byte[] data) {
        if (data.length < 4) {
            return;
        }
        int sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i] & 0xff;
        }
        if ((data[data.length - 1] & 0xff) != sum % 256) {
            Log.e(TAG, "校验和错误!!!!!!");
            return;
        }
        if ((data[0] & 0xff) != 0xd2) {
            return;
        }

        int cmdId = data[2] & 0xff;
        if (cmdId == 0x80 && data.length > 10) {
            String macString = "";
            String otaMacString = "";
            for (int i = 4; i < 10; i++) {
                int macData = data[i] & 0xff;
                macString += String.format("%02x", macData);
                // The OTA MAC is the MAC with its last byte plus one; ff wraps to 00.
                otaMacString += String.format("%02x", i == 9 ? (macData + 1) & 0xff : macData);
            }
            Map<String, String> macMap = new HashMap<String, String>();
            macMap.put("macString", macString);
            macMap.put("OTAMacString", otaMacString);

            OBKBleDfuModel dfuModel = new OBKBleDfuModel();
            dfuModel.isSupportDfu = true;

            m_baseSender.onCmdResponse(true);
            baseResult(macMap, BleInformationId.BleInfoMacAddress);
            baseResult(dfuModel, BleInformationId.BleInfoDfuInfo);
        } else if (cmdId == 0x81 && data.length >= 14) {
            String[] versions = new String[3];
            for (int j = 0; j < 3; j++) {
                versions[j] = "V" + (data[4 + 3 * j] & 0xff) + "." + (data[5 + 3 * j] & 0xff) + "." + (data[6 + 3 * j] & 0xff);
            }
            Map<String, String> versionMap = new HashMap<String, String>();
            versionMap.put("hardwareVersion", versions[0]);
            versionMap.put("firmwareVersion", versions[1]);
            versionMap.put("softwareVersion", versions[2]);

            OBKDfuVersionModel versionModel = new OBKDfuVersionModel();
            versionModel.hardVersion = versions[0];
            versionModel.softVersion = versions[2];

            m_baseSender.onCmdResponse(true);
            baseResult(versionMap, BleInformationId.BleInfoVersion);
            baseResult(versionModel, BleInformationId.BleInfoDfuVersion);
        } else if (cmdId == 0x82 && data.length >= 5) {
            byte[] nameBytes = new byte[data.length - 4];
            System.arraycopy(data, 3, nameBytes, 0, nameBytes.length);
            baseResult(new String(nameBytes), BleInformationId.BleInfoCustomerName);
        } else if (cmdId == 0x01 && data.length >= 5) {
            boolean isDfuMode = (data[3] & 0xff) == 0x01;
            m_baseSender.onCmdResponse(true);
            baseResult(isDfuMode, BleInformationId.BleInfoDfuMode);
        } else if (cmdId == 0x04 && data.length >= 6) {
            int index = ((data[3] & 0xff) << 8) + (data[4] & 0xff);
            m_dfuTransfer.receivePacketAck(index);
        } else if (cmdId == 0x05 && data.length >= 5) {
            m_dfuTransfer.receiveFileOver((data[3] & 0xff) == 0x01);
        }
    }

    // A2 04 id cs
    private OBKCmdValues getBaseCmd(int cmdId) {
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0xa2;
        cmd[1] = (byte) 0x04;
        cmd[2] = (byte) cmdId;
        cmd[3] = (byte) ((0xa2 + 0x04 + cmdId) % 256);

        List<byte[]> cmdArray = new ArrayList<byte[]>();
        cmdArray.add(cmd);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setSidNumber(2);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(OBKBleUuidUtil.UUID_PRIVATE_WRITE);
        return cmdValues;
    }

    private static boolean isUuid(UUID uuid, String uuidString) {
        return uuid.equals(UUID.fromString(uuidString));
    }
}
