/*
 * Sends a DFU file to a device over the private write characteristic 0000fd0a, started by
 * OBKApiBase.sendDFUFile and ended by stopDFUFile (ProtocolBase ids BASE_CMD_DFU_FILE and
 * BASE_CMD_DFU_STOP).
 *
 * The tree does not spell out these frames. They follow the tree's A2/D2 layout (header, total
 * length, command id, payload, checksum = sum of the earlier bytes mod 256) and the pattern of
 * fitblekit's TMS file transfer (one packet in flight, acknowledged by index, resent when the
 * acknowledgement does not come; after the last one a file-over frame). The command ids 04/05 are
 * those of the TMS transfer; in the A2/D2 family they are otherwise unused:
 *
 *   packet    A2 LL 04 iH iL d... cs   LL = total length = sendMaxByte (20 or 185 by MTU), the last
 *                                      packet shorter; iH iL = packet index from 0, big endian;
 *                                      d = the next sendMaxByte - 6 file bytes (14 or 179).
 *                                      Written without response.
 *   ack       D2 06 04 iH iL cs        the device took packet i; any other index is ignored.
 *   file over A2 04 05 AB              after the last packet is acknowledged. Written with response.
 *   result    D2 05 05 st cs           dfuResult(st == 1); taken at any time of the transfer.
 *
 * Example, 20-byte packets, 20-byte file: A2 14 04 00 00 <14 bytes> cs, A2 0C 04 00 01 <6 bytes> cs.
 *
 * Each packet and the file-over frame go through a CmdSender: 1000 ms wait for the answer, three
 * writes in all. dfuProgress reports the acknowledged share in percent each time it changes (100
 * after the last packet). A packet or file-over frame that stays unanswered ends the transfer with
 * dfuResult(false). stopFile drops the transfer without a result.
 */
package com.belnolix.oneblekit.BleDFU;

import com.belnolix.oneblekit.Common.Protocol.BleInformationId;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;
import com.belnolix.oneblekit.sdk.core.ble.protocol.CmdSender;
import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

public class OBKDfuFileTransfer {
    private ProtocolBase m_protocol;
    private CmdSender m_fileSender;

    private boolean m_isSending = false;
    //文件包总数
    private int m_packetTotal = 0;
    //等待回复的包序号，等于总数时在等文件结束的回复
    private int m_sendIndex = 0;
    private int m_progress = 0;

    public OBKDfuFileTransfer(ProtocolBase protocol) {
        m_protocol = protocol;
        m_fileSender = new CmdSender(new OBKCmdSenderCallBack() {
            @Override
            public void sendBleCmdData(OBKCmdValues cmdValues) {
                for (int i = 0; i < cmdValues.getCmdArray().size(); i++) {
                    m_protocol.protocolCallBack.writeCmdData(cmdValues.getCmdArray().get(i), cmdValues.getSendUuid(), !cmdValues.isFile(), cmdValues.getTime(), m_protocol);
                }
            }

            @Override
            public void sendBleCmdResult(boolean isSucceed, OBKCmdValues cmdValues) {
                packetResult(isSucceed, cmdValues);
            }
        });
    }

    /**
     * Starts sending file in packets of packetMaxByte bytes; a transfer still running is dropped.
     * An empty file sends nothing.
     */
    public synchronized void startFile(byte[] file, int packetMaxByte) {
        stopFile();
        if (file == null || file.length == 0) {
            return;
        }

        int dataLength = packetMaxByte - 6;
        m_packetTotal = (file.length + dataLength - 1) / dataLength;
        m_sendIndex = 0;
        m_progress = 0;
        m_isSending = true;

        for (int i = 0; i < m_packetTotal; i++) {
            int start = i * dataLength;
            int length = Math.min(dataLength, file.length - start);
            byte[] packet = new byte[length + 6];
            packet[0] = (byte) 0xa2;
            packet[1] = (byte) packet.length;
            packet[2] = (byte) 0x04;
            packet[3] = (byte) (i >> 8);
            packet[4] = (byte) i;
            System.arraycopy(file, start, packet, 5, length);
            m_fileSender.sendCmd(getFileCmd(packet, true));
        }

        byte[] fileOver = new byte[4];
        fileOver[0] = (byte) 0xa2;
        fileOver[1] = (byte) 0x04;
        fileOver[2] = (byte) 0x05;
        m_fileSender.sendCmd(getFileCmd(fileOver, false));
    }

    public synchronized void stopFile() {
        m_fileSender.clearCmd();
        m_isSending = false;
    }

    /** D2/04: the device took packet index. */
    public synchronized void receivePacketAck(int index) {
        if (m_isSending && index == m_sendIndex && m_sendIndex < m_packetTotal) {
            m_fileSender.onCmdResponse(true);
        }
    }

    /**
     * D2/05: the device ends the transfer, normally after the file-over frame; as in the TMS
     * transfer, the end is taken whenever it comes and clears the transfer.
     */
    public synchronized void receiveFileOver(boolean isSucceed) {
        if (m_isSending) {
            stopFile();
            m_protocol.baseResult(isSucceed, BleInformationId.BleInfoDfuResult);
        }
    }

    private synchronized void packetResult(boolean isSucceed, OBKCmdValues cmdValues) {
        if (!m_isSending) {
            return;
        }
        if (!isSucceed) {
            // 设备没有回复，放弃这次升级
            stopFile();
            m_protocol.baseResult(false, BleInformationId.BleInfoDfuResult);
            return;
        }
        if (cmdValues.isFile()) {
            m_sendIndex++;
            int progress = m_sendIndex * 100 / m_packetTotal;
            if (progress != m_progress) {
                m_progress = progress;
                m_protocol.baseResult(progress, BleInformationId.BleInfoDfuProgress);
            }
        }
    }

    // 末尾写入校验和
    private OBKCmdValues getFileCmd(byte[] cmd, boolean isFile) {
        int sum = 0;
        for (int i = 0; i < cmd.length - 1; i++) {
            sum += cmd[i] & 0xff;
        }
        cmd[cmd.length - 1] = (byte) (sum % 256);

        List<byte[]> cmdArray = new ArrayList<byte[]>();
        cmdArray.add(cmd);
        OBKCmdValues cmdValues = new OBKCmdValues();
        cmdValues.setSidNumber(2);
        cmdValues.setCmdArray(cmdArray);
        cmdValues.setSendUuid(OBKBleUuidUtil.UUID_PRIVATE_WRITE);
        cmdValues.setFile(isFile);
        return cmdValues;
    }
}
