/*
 * Adapts a boxing-sensor device to the shared protocol base. Incoming GATT notifications are
 * routed by characteristic UUID either to the FBKAnalytical parser or to two local decoders, one
 * for settings replies and one for motion-sensor frames, and API commands from the app are turned
 * into bytes. Queued commands go through FBKSendCommand, whose writes return through
 * m_sendCmdCallBack to the base callback. The axis zone and switch frames are built here and
 * written straight to UUID_COMMON_WRITE0A. Parser results come back through m_analyticalCallBack,
 * which answers acks and send confirmations itself and forwards everything else, with sync status,
 * to the base callback.
 */
package com.belnolix.fitblekit.Protocol.Boxing;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKAnalytical;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKAnalyticalCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKCommandList;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKSendCmdCallBack;
import com.belnolix.fitblekit.Protocol.Common.Command.FBKSendCommand;
import com.belnolix.fitblekit.Protocol.NewTracker.FBKNewTrackerCmd;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBKProtocolBoxing extends FBKProtocolBase {

    private static final String TAG = "FBKProtocolBoxing";

    /**
     * Builds the byte frames for queued commands and holds protocolVersion, which the version
     * result sets.
     */
    private FBKCommandList m_commandList;
    /**
     * Outgoing frame queue; it is given send confirmations and ack frames from the parser results.
     */
    private FBKSendCommand m_sendCommand;
    /**
     * Parses notifications from UUID_COMMON_NOTIFY and reports each result through
     * m_analyticalCallBack.
     */
    private FBKAnalytical m_analytical;

    public FBKProtocolBoxing(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;

        m_commandList = new FBKCommandList();
        // The callback fields are assigned by their initializers before this constructor body
        // runs, so they are non-null when handed over here.
        m_sendCommand = new FBKSendCommand(m_sendCmdCallBack);
        m_analytical = new FBKAnalytical(m_analyticalCallBack);
    }

    private FBKSendCmdCallBack m_sendCmdCallBack = new FBKSendCmdCallBack() {
        @Override
        public void writeBleData(byte[] byteData, FBKSendCommand sendCommand) {
            // The sendCommand argument is ignored; the frame is written with this protocol as the
            // sender.
            m_protocolBaseCallBack.writeBleData(byteData, FBKProtocolBoxing.this);
        }
    };
    private FBKAnalyticalCallBack m_analyticalCallBack = new FBKAnalyticalCallBack() {
        @Override
        public void bleAnalyticalData(Object resultData, FBKResultType resultType, FBKAnalytical analyticalClass) {
            if (resultType == FBKResultType.ResultDeviceVersion) {
                int version = (int) resultData;
                // protocolVersion is set to 1 whatever version value the device reports.
                m_commandList.protocolVersion = 1;
                int cmdStatus = FBKNewTrackerCmd.NTrackerCmdSetTime.ordinal();
                long currTime = System.currentTimeMillis();
                Date curr = new Date(currTime);
                // The NTrackerCmdSetTime ordinal is resolved against FBKBoxingCmd inside
                // receiveApiCmd, and the current time is passed as the Date payload.
                receiveApiCmd(cmdStatus, curr);
            } else if (resultType == FBKResultType.ResultSendSuseed) {
                int match = (int) resultData;
                m_sendCommand.sendCmdSuseed(match);

            } else if (resultType == FBKResultType.ResultAck) {
                int status = (int) resultData;
                // Answers the device with the ack frame the command list builds for this status.
                m_sendCommand.sendAckCommand(m_commandList.getAckCmd(status));

            } else if (resultType == FBKResultType.ResultRecordData) {

                // Sync-over status is reported before the record data, so listeners see the status
                // change first.
                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.BleSyncOver, FBKProtocolBoxing.this);
                m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolBoxing.this);
            } else if (resultType == FBKResultType.ResultSyncing) {

                m_protocolBaseCallBack.synchronizationStatus(FBKBleDeviceStatus.Blesynchronizing, FBKProtocolBoxing.this);
            } else {

                // All other results pass through with the enum ordinal as the integer type code.
                m_protocolBaseCallBack.analyticalBleData(resultData, resultType.ordinal(), FBKProtocolBoxing.this);
            }
        }
    };

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);
        // The base class sees every notification first; only these three UUIDs are decoded here,
        // and any other UUID is ignored by this override.
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY)) {
            m_analytical.receiveBleData(characteristic.getValue());
        } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.UUID_COMMON_NOTIFY09)) {
            getCmdSendResult(characteristic.getValue());
        } else if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.BOX_NOTIFY_AXIS_UUID)) {
            axisDataList(characteristic.getValue());
        }
    }

    @Override
    public void receiveApiCmd(int cmdKey, Object data) {
        super.receiveApiCmd(cmdKey, data);
        // cmdKey must be a valid FBKBoxingCmd ordinal or the lookup throws
        // ArrayIndexOutOfBoundsException, and data must match the cast used for that command.
        FBKBoxingCmd config = FBKBoxingCmd.values()[cmdKey];
        if (config == FBKBoxingCmd.BoxingCmdSetTime) {
            Date utcDate = (Date) data;
            // Time and record commands go through the send queue and leave via m_sendCmdCallBack.
            m_sendCommand.insertQueueData(m_commandList.setUtc(utcDate));
        } else if (config == FBKBoxingCmd.BoxingCmdGetTotalRecord) {
            m_sendCommand.insertQueueData(m_commandList.getTotalRecord());
        } else if (config == FBKBoxingCmd.BoxingCmdSetAxisZone) {
            byte[] byteData = setBoxingZone((FBKBoxingSet) data);
            // Zone settings bypass the queue and are written directly; replies starting with 211
            // are decoded in getCmdSendResult.
            m_protocolBaseCallBack.writeCmdData(byteData, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolBoxing.this);

        } else if (config == FBKBoxingCmd.BoxingCmdSetAxisSwitch) {
            // Unboxing throws NullPointerException if data is null.
            byte[] byteData = setBoxingZoneSwitch((boolean) data);
            m_protocolBaseCallBack.writeCmdData(byteData, FBKBleUuids.UUID_COMMON_WRITE0A, FBKProtocolBoxing.this);
        }
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
        // Lets the parser react to the connection error after the base class has handled it.
        m_analytical.receiveBleError();
    }

    /**
     * Builds a 14-byte frame: 179, length 14, command 1, axis type ordinal, reserve flag, lowZone
     * and hightZone as four big-endian bytes each, then a checksum.
     */
    public byte[] setBoxingZone(FBKBoxingSet boxingSet) {
        int setNum = 14;
        int header0 = 179;
        int headerLen = setNum;

        int cmd = 1;
        int axisType = boxingSet.getAxisType().ordinal();
        int reserve = 0;
        if (boxingSet.isReserve()) {
            reserve = 1;
        }

        int lowZone = boxingSet.getLowZone();
        // Casting each shifted value to byte keeps only its low 8 bits, so no masks are needed;
        // lowZone 300 (0x12C) gives 00 00 01 2C.
        int lZ1 = lowZone >> 24;
        int lZ2 = lowZone >> 16;
        int lZ3 = lowZone >> 8;
        int lZ4 = lowZone;
        int hightZone = boxingSet.getHightZone();
        int hZ1 = hightZone >> 24;
        int hZ2 = hightZone >> 16;
        int hZ3 = hightZone >> 8;
        int hZ4 = hightZone;

        int checkNum = 0;
        byte[] cmdArr = new byte[setNum];

        cmdArr[0] = (byte) header0;
        cmdArr[1] = (byte) headerLen;
        cmdArr[2] = (byte) cmd;
        cmdArr[3] = (byte) axisType;
        cmdArr[4] = (byte) reserve;
        cmdArr[5] = (byte) lZ1;
        cmdArr[6] = (byte) lZ2;
        cmdArr[7] = (byte) lZ3;
        cmdArr[8] = (byte) lZ4;
        cmdArr[9] = (byte) hZ1;
        cmdArr[10] = (byte) hZ2;
        cmdArr[11] = (byte) hZ3;
        cmdArr[12] = (byte) hZ4;
        // The loop also adds cmdArr[13], which is still 0 here, so the checksum covers bytes 0 to
        // 12.
        for (int i = 0; i < setNum; i++) {
            checkNum += cmdArr[i];
        }
        // Bytes are signed, so checkNum can be negative, but it is congruent to the unsigned sum
        // modulo 256 and the byte cast keeps the same low 8 bits.
        cmdArr[13] = (byte) (checkNum % 256);
        return cmdArr;
    }

    /**
     * Builds a 5-byte frame 179, 5, 2, flag, checksum. For true the bytes 179+5+2+1 sum to 187, so
     * the last byte is 0xBB; the signed sum is -69, -69 % 256 is -69, and that casts to the same
     * byte.
     */
    public byte[] setBoxingZoneSwitch(boolean zoneSwitch) {
        int setNum = 5;
        int header0 = 179;
        int headerLen = setNum;

        int cmd = 2;
        int axisType = 0;
        if (zoneSwitch) {
            axisType = 1;
        }

        int checkNum = 0;
        byte[] cmdArr = new byte[setNum];

        cmdArr[0] = (byte) header0;
        cmdArr[1] = (byte) headerLen;
        cmdArr[2] = (byte) cmd;
        cmdArr[3] = (byte) axisType;

        for (int i = 0; i < setNum; i++) {
            checkNum += cmdArr[i];
        }
        cmdArr[4] = (byte) (checkNum % 256);
        return cmdArr;
    }

    /**
     * Decodes notifications from UUID_COMMON_NOTIFY09. The length byte is never checked against
     * byteData, so a frame shorter than it claims throws ArrayIndexOutOfBoundsException.
     */
    private void getCmdSendResult(byte[] byteData) {
        int cmd = byteData[0] & 0xff;
        int index;
        // 211 frames are setting replies. Byte 2 names the setting: 1 for the zone, reported with
        // an empty string, and 2 for the switch, whose state is byte 3. Other values are dropped.
        if (cmd == 211) {
            index = byteData[2] & 0xff;
            if (index == 1) {
                m_protocolBaseCallBack.analyticalBleData("", FBKResultType.FBKResultBoxingAxis.ordinal(), FBKProtocolBoxing.this);

            } else if (index == 2) {
                boolean switchStatus = false;
                switchStatus = (byteData[3] & 0xff) == 1;
                m_protocolBaseCallBack.analyticalBleData(switchStatus, FBKResultType.FBKResultBoxingAxisSwitch.ordinal(), FBKProtocolBoxing.this);
            }
        } else if (cmd == 162) {
            // Byte 1 minus 8 is taken as the sample byte count; byte 2 is a sequence number and
            // bytes 3 to 6 are a big-endian timestamp.
            int length = (byteData[1] & 0xff);
            length = length - 8;
            int index1 = byteData[2] & 0xff;

            int ts1 = byteData[3] & 0xff;
            int ts2 = byteData[4] & 0xff;
            int ts3 = byteData[5] & 0xff;
            int ts4 = byteData[6] & 0xff;
            long timestamps = (ts1 << 24) + (ts2 << 16) + (ts3 << 8) + ts4;
            // Each sample is 12 bytes: six signed 16-bit big-endian values starting at offset 7,
            // in the order acceleration X, Y, Z then angular X, Y, Z. A length byte of 32 gives 24
            // bytes, which is two samples at offsets 7 and 19. A count not divisible by 12 drops
            // the frame with no report.
            if (length % 12 == 0) {
                int axisNum = length / 12;
                int temp = 7;
                int tempDate = 0;
                List<FBKBoxingAxis> axisList = new ArrayList<>();
                for (int i = 0; i < axisNum; i++) {
                    FBKBoxingAxis axis = new FBKBoxingAxis();
                    for (int j = 0; j < 6; j++) {
                        int axisH = byteData[temp] & 0xff;
                        int axisL = byteData[temp + 1] & 0xff;
                        tempDate = (axisH << 8) | axisL;
                        // 0xFFFE becomes -2 and 0x7FFF stays 32767.
                        tempDate = getSignedData(tempDate, 2);
                        temp += 2;
                        if (j == 0) {
                            axis.setAccelerationX(tempDate);

                        } else if (j == 1) {
                            axis.setAccelerationY(tempDate);

                        } else if (j == 2) {
                            axis.setAccelerationZ(tempDate);

                        } else if (j == 3) {
                            axis.setAngularX(tempDate);

                        } else if (j == 4) {
                            axis.setAngularY(tempDate);

                        } else if (j == 5) {
                            axis.setAngularZ(tempDate);

                        }
                    }
                    axisList.add(axis);
                }
                // Listeners get sortNo and timestamps as strings and the samples as a list of
                // FBKBoxingAxis.
                Map<String, Object> map = new HashMap<>();
                map.put("sortNo", String.valueOf(index1));
                map.put("timestamps", String.valueOf(timestamps));
                map.put("axisDataList", axisList);

                m_protocolBaseCallBack.analyticalBleData(map, FBKResultType.FBKResultAxisList.ordinal(), FBKProtocolBoxing.this);
            }
        }
    }

    /**
     * Decodes frames whose first byte is 162: byte 1 minus 4 is the sample byte count, byte 2 is
     * the sequence number, and samples start at offset 3 with no timestamp field.
     */
    private void axisDataList(byte[] byteData) {
        int cmd = byteData[0] & 0xff;
        if (cmd == 162) {
            int length = (byteData[1] & 0xff);
            length = length - 4;
            int index1 = byteData[2] & 0xff;

            // Each sample is 24 bytes: six 32-bit big-endian values in the same order as in
            // getCmdSendResult. A length byte of 52 gives 48 bytes, which is two samples at
            // offsets 3 and 27. Other counts drop the frame.
            if (length % 24 == 0) {
                int axisNum = length / 24;
                int temp = 3;
                int tempDate = 0;
                List<FBKBoxingAxis> axisList = new ArrayList<>();
                for (int i = 0; i < axisNum; i++) {
                    FBKBoxingAxis axis = new FBKBoxingAxis();
                    for (int j = 0; j < 6; j++) {
                        int axisH = byteData[temp] & 0xff;
                        int axisM = byteData[temp + 1] & 0xff;
                        int axisL = byteData[temp + 2] & 0xff;
                        int axisLL = byteData[temp + 3] & 0xff;
                        // Shifting into a 32-bit int yields two's complement directly, so no
                        // getSignedData call is needed; bytes FF FF FC 18 give -1000, stored as
                        // -1.0 after dividing by 1000.
                        tempDate = (axisH << 24) | (axisM << 16) | (axisL << 8) | axisLL;
                        temp += 4;
                        if (j == 0) {
                            axis.setAccelerationX(tempDate / 1000.0);

                        } else if (j == 1) {
                            axis.setAccelerationY(tempDate / 1000.0);

                        } else if (j == 2) {
                            axis.setAccelerationZ(tempDate / 1000.0);

                        } else if (j == 3) {
                            axis.setAngularX(tempDate / 1000.0);

                        } else if (j == 4) {
                            axis.setAngularY(tempDate / 1000.0);

                        } else if (j == 5) {
                            axis.setAngularZ(tempDate / 1000.0);

                        }
                    }
                    axisList.add(axis);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("sortNo", String.valueOf(index1));
                // This frame carries no timestamp, so -1 is reported in its place.
                map.put("timestamps", String.valueOf(-1));
                map.put("axisDataList", axisList);

                m_protocolBaseCallBack.analyticalBleData(map, FBKResultType.FBKResultAxisList.ordinal(), FBKProtocolBoxing.this);
            }
        }
    }

    // Interprets an unsigned value of byteNumber bytes as two's complement.
    private int getSignedData(int valueNumber, int byteNumber) {
        // Called here only with byteNumber 2: positiveMax becomes 0xFFFF and halfMax 32767, and
        // any value above that has 65536 subtracted.
        int positiveMax = 0;
        for (int i = 0; i < byteNumber; i++) {
            if (i == 0) {
                positiveMax += 0xff;
            } else if (i == 1) {
                positiveMax += 0xff00;
            } else if (i == 2) {
                positiveMax += 0xff0000;
            } else if (i == 3) {
                positiveMax += 0xff000000;
            }
        }
        int halfMax = 0;
        if (positiveMax != 0) {
            halfMax = positiveMax / 2;
        }
        if (valueNumber > halfMax) {
            valueNumber = valueNumber - positiveMax - 1;
        }

        return valueNumber;
    }
}
