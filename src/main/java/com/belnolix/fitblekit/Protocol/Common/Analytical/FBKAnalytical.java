package com.belnolix.fitblekit.Protocol.Common.Analytical;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Parser of the new tracker protocol (FBKProtocolBase to FBKAnalytical to the protocol callback).
 *
 * Packets use the framing FBKSendCommand writes: 0xFF, flag, packet length, payload, checksum (sum
 * of all earlier bytes mod 256).
 * - flag 0x00: the whole message in one packet; 0x80 + i: packet i of a longer message; 0xC0 + i:
 *   its last packet.
 * - flag 0x20: an acknowledgement in the form of FBKCommandList.getAckCmd (FF 20 06 hi lo sum).
 *   The device confirms the app's message number hi * 256 + lo, reported as ResultSendSuseed.
 * A packet that fails a check (header, length, checksum, packet order) drops the partial message.
 *
 * The joined payloads of a message have the layout the app sends: message number (2 bytes), then
 * command sort, version (protocol version * 0x10), sub command, remainder, parameter length and the
 * parameters. Each whole message is answered with ResultAck(number). The first message after start
 * or receiveBleError reports ResultDeviceVersion. Records (sort 0x04), scale data (0x05) and fit
 * files (0x06) go through FBKAnalyticalRecord.
 */
public class FBKAnalytical {
    private static final String TAG = "FBKAnalytical";

    private static final int SORT_RECORD = 0x04;
    private static final int SORT_SCALE = 0x05;
    private static final int SORT_FIT = 0x06;

    private FBKAnalyticalCallBack m_analyticalCallBack;

    private FBKAnalyticalRecord m_analyticalRecord;

    // 分包拼接中的数据，null 表示没有未完成的包
    private byte[] m_receiveBytes = null;

    // 下一包的序号
    private int m_nextIndex = 0;

    // 是否已经上报设备协议版本
    private boolean m_isGetVersion = false;

    public FBKAnalytical(FBKAnalyticalCallBack analyticalCallBack) {
        m_analyticalCallBack = analyticalCallBack;
        m_analyticalRecord = new FBKAnalyticalRecord(m_analyticalRecordCallBack);
    }

    // 接收到设备通讯错误：丢弃未拼完的数据，重连后重新上报协议版本
    public void receiveBleError() {
        m_receiveBytes = null;
        m_nextIndex = 0;
        m_isGetVersion = false;
    }

    // 接收到原始数据
    public void receiveBleData(byte[] bleBytes) {
        if (bleBytes == null || bleBytes.length < 4 || (bleBytes[0] & 0xff) != 0xFF || (bleBytes[2] & 0xff) != bleBytes.length) {
            dropPacket();
            return;
        }

        int sum = 0;
        for (int i = 0; i < bleBytes.length - 1; i++) {
            sum += bleBytes[i] & 0xff;
        }
        if ((sum % 256) != (bleBytes[bleBytes.length - 1] & 0xff)) {
            Log.e(TAG, "数据校验失败！！！");
            dropPacket();
            return;
        }

        int flag = bleBytes[1] & 0xff;
        if (flag == 0x20) {
            // 设备应答app的指令
            if (bleBytes.length == 6) {
                int number = ((bleBytes[3] & 0xff) << 8) | (bleBytes[4] & 0xff);
                m_analyticalCallBack.bleAnalyticalData(number, FBKResultType.ResultSendSuseed, this);
            }
            return;
        }

        if (flag == 0x00) {
            m_receiveBytes = null;
            m_nextIndex = 0;
            analyticalMessage(payload(bleBytes, null));
            return;
        }

        int index = flag & 0x3F;
        boolean isPart = (flag & 0xC0) == 0x80;
        boolean isLast = (flag & 0xC0) == 0xC0;
        if (!isPart && !isLast) {
            dropPacket();
            return;
        }
        if (index == 0) {
            // 新的一条数据
            m_receiveBytes = null;
        } else if (m_receiveBytes == null || index != m_nextIndex) {
            dropPacket();
            return;
        }

        m_receiveBytes = payload(bleBytes, m_receiveBytes);
        m_nextIndex = index + 1;
        if (isLast) {
            byte[] message = m_receiveBytes;
            m_receiveBytes = null;
            m_nextIndex = 0;
            analyticalMessage(message);
        }
    }

    private void dropPacket() {
        m_receiveBytes = null;
        m_nextIndex = 0;
    }

    // 把这一包的有效数据接到已收到的数据后面
    private byte[] payload(byte[] bleBytes, byte[] before) {
        int beforeLength = before == null ? 0 : before.length;
        byte[] result = new byte[beforeLength + bleBytes.length - 4];
        if (before != null) {
            System.arraycopy(before, 0, result, 0, beforeLength);
        }
        System.arraycopy(bleBytes, 3, result, beforeLength, bleBytes.length - 4);
        return result;
    }

    // 解析一条完整的数据
    private void analyticalMessage(byte[] message) {
        if (message.length < 7) {
            return;
        }

        int number = ((message[0] & 0xff) << 8) | (message[1] & 0xff);
        m_analyticalCallBack.bleAnalyticalData(number, FBKResultType.ResultAck, this);

        if (!m_isGetVersion) {
            m_isGetVersion = true;
            int version = (message[3] & 0xff) >> 4;
            m_analyticalCallBack.bleAnalyticalData(version, FBKResultType.ResultDeviceVersion, this);
        }

        int commandSort = message[2] & 0xff;
        byte[] para = new byte[message.length - 7];
        System.arraycopy(message, 7, para, 0, para.length);

        if (commandSort == SORT_RECORD) {
            m_analyticalCallBack.bleAnalyticalData(null, FBKResultType.ResultSyncing, this);
            m_analyticalRecord.analyticalRecord(para);
        } else if (commandSort == SORT_SCALE) {
            m_analyticalRecord.analyticalWeightData(para);
        } else if (commandSort == SORT_FIT) {
            m_analyticalRecord.analyticalFitFile(para);
        }
    }

    // 历史数据解析回调
    private FBKAnalyticalRecord.FBKAnalyticalRecordCallBack m_analyticalRecordCallBack = new FBKAnalyticalRecord.FBKAnalyticalRecordCallBack() {
        @Override
        public void analyticalRecord(Object obj, FBKAnalyticalRecord analyticalRecord) {
            m_analyticalCallBack.bleAnalyticalData(obj, FBKResultType.ResultRecordData, FBKAnalytical.this);
        }

        @Override
        public void fitFileList(List<Map<String, Object>> fileNames, FBKAnalyticalRecord analyticalRecord) {
            m_analyticalCallBack.bleAnalyticalData(fileNames, FBKResultType.ResultFitList, FBKAnalytical.this);
        }

        @Override
        public void fitFileData(byte[] fitData, FBKAnalyticalRecord analyticalRecord) {
            m_analyticalCallBack.bleAnalyticalData(fitData, FBKResultType.ResultRecordData, FBKAnalytical.this);
        }
    };
}
