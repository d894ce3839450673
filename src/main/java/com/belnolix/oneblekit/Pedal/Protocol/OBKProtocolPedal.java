/*
 * Connects the pedal's API commands and its BLE traffic in both directions. receiveApiCmd turns an
 * int code into an OBKPedalCmdType, builds the frame with OBKCmdPedal and hands it to cmdSender,
 * and senderCallBack writes each frame through protocolCallBack. receiveBleData takes
 * notifications from a single characteristic, drops any whose checksum fails, decodes the reply by
 * header and command id, acknowledges cmdSender and forwards the decoded value to protocolCallBack
 * together with an int result code. The constructor sets protocolCallBack and cmdSender, and both
 * paths use them.
 */
package com.belnolix.oneblekit.Pedal.Protocol;

import com.belnolix.oneblekit.sdk.core.ble.protocol.CmdSender;
import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Chainring.Protocol.OBKChainDeviceInfo;
import com.belnolix.oneblekit.Chainring.Protocol.OBKChainPowerInfo;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;
import com.belnolix.oneblekit.Pedal.Cmd.OBKCmdPedal;
import com.belnolix.oneblekit.Pedal.Cmd.OBKPedalCmdType;

import java.util.UUID;

public class OBKProtocolPedal extends ProtocolBase {


    /**
     * Holds no state, so one instance builds every outgoing frame.
     */
    public OBKCmdPedal cmdBuilder = new OBKCmdPedal();

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor passes it to CmdSender.
     */
    public OBKCmdSenderCallBack senderCallBack = createSenderCallBack();
    public CmdSender cmdSender;



    public OBKProtocolPedal(OBKProtocolBaseCallBack callBack) {
        this.protocolCallBack = callBack;
        this.cmdSender = new CmdSender(this.senderCallBack);
    }

    /**
     * Does nothing, so MTU changes have no effect on how frames are written; every frame built
     * here is at most 9 bytes.
     */
    @Override
    public  void  setAppMaxMtu(int value) {

    }
    @Override
    public  void  setSendMaxByte(int value) {

    }


    @Override
    public  void  bleErrorReconnect() {
        super.bleErrorReconnect();
    }

    /**
     * Validates and decodes one notification. Replies from the ship-mode frame carry header 210,
     * and replies from the 0xa6 frames carry header 233 with the command id echoed in the third
     * byte.
     */
    @Override
    public  void  receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);
        byte[] datas = characteristic.getValue();
        // Data from any other characteristic is ignored here once the base class has processed it.
        if (!characteristic.getUuid().equals(UUID.fromString("0000fd09-0000-1000-8000-00805f9b34fb"))) {
            return;
        }

        // the last byte is the low byte of the sum of all preceding bytes
        int checkSum = datas[(datas.length - 1)] & 0xFF;
        int sumCheck = 0;
        int i = 0;
        while (i < datas.length - 1) {
            sumCheck += (datas[i] & 0xFF);
            i += 1;
        }
        // For example, the bytes d2 04 02 and a checksum of 0xd8 pass, because 210 + 4 + 2 = 216,
        // which is 0xd8.
        if (checkSum != sumCheck % 256) {
            Log.e("OBKProtocolPedal", "校验和错误!!!!!!");
            return;
        }
        // Because of this minimum length, reading datas[3] in the short branches below is always
        // in range.
        if (datas.length < 5) {
            return;
        }

        int headID = datas[0] & 0xFF;
        byte len = datas[1];
        int cmdID = datas[2] & 0xFF;



        OBKPedalResultType resultType;
        // Each branch acknowledges cmdSender with true and then calls analyticalBleData with a
        // code equal to the matching OBKPedalResultType ordinal. The local resultType is never
        // passed on; the callback only receives the int code.
        if (headID == 210 && cmdID == 2) {
            int value = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultShipMode;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(value, 0, this);
        } else if (headID == 233 && cmdID == 12) {
            int value = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultActivate;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(value, 1, this);
        }else if (headID == 233 && cmdID == 13) {
            // The timestamp occupies bytes 4 to 7, so at least 9 bytes are required.
            if (datas.length < 9) {
                return;
            }
            int activateStatus = datas[3] & 0xFF;
            long value3 = (long) (datas[4] & 0xFF);
            long value2 = (long) (datas[5] & 0xFF);
            long value1 = (long) (datas[6] & 0xFF);
            long value0 = (long) (datas[7] & 0xFF);
            // Rebuilds the big-endian timestamp that activateDevice wrote; for example, 01 02 03
            // 04 gives 16909060. The long arithmetic keeps values of 2^31 and above positive.
            long activateTimestamp = value3 << 24;
            long value2Temp = value2 << 16;
            activateTimestamp += value2Temp;
            long value1Temp = value1 << 8;
            activateTimestamp += value1Temp;
            activateTimestamp += value0;

            OBKActivateInfo activateInfo = new OBKActivateInfo();
            activateInfo.activateStatus = activateStatus;
            activateInfo.activateTimestamp = activateTimestamp;

            resultType = OBKPedalResultType.OBKPedalResultActivateInfo;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(activateInfo, 2, this);
        }else if (headID == 233 && cmdID == 14) {
            // The fields below read indices up to 18, so at least 19 bytes are required.
            if (datas.length < 19) {
                return;
            }

            // Bytes 3 to 6 form antId and bytes 7 to 10 form deviceId, each as a big-endian
            // unsigned 32-bit value.
            long value3 = (long) (datas[3] & 0xFF);
            long value2 =(long)  (datas[4] & 0xFF);
            long value1 = (long) (datas[5] & 0xFF);
            long value0 = (long) (datas[6] & 0xFF);
            long antId = value3 << 24;
            long value2Temp = value2 << 16;
            antId += value2Temp;
            long value1Temp = value1 << 8;
            antId += value1Temp;
            antId += value0;


            long device3 = (long) (datas[7] & 0xFF);
            long device2 = (long) (datas[8] & 0xFF);
            long device1 = (long) (datas[9] & 0xFF);
            long device0 = (long) (datas[10] & 0xFF);
            long deviceId = device3 << 24;
            long value2DeviceIdTemp = device2 << 16;
            deviceId += value2DeviceIdTemp;
            long value1DeviceIdTemp = device1 << 8;
            deviceId += value1DeviceIdTemp;
            deviceId += device0;

            int activeStatus = datas[11] & 0xFF;
            int battery = datas[12] & 0xFF;

            int softVersion0 = datas[13] & 0xFF;
            int softVersion1 = datas[14] & 0xFF;
            int softVersion2 = datas[15] & 0xFF;
            // Three unsigned bytes become a dotted string; for example, 1, 2 and 3 give "V1.2.3".
            String softVersion = String.format("V%d.%d.%d", softVersion0, softVersion1, softVersion2);

            int hardVersion0 = datas[16] & 0xFF;
            int hardVersion1 = datas[17] & 0xFF;
            int hardVersion2 = datas[18] & 0xFF;
            String hardVersion = String.format("V%d.%d.%d", hardVersion0, hardVersion1, hardVersion2);


            OBKChainDeviceInfo info = new OBKChainDeviceInfo();
            info.antId = antId;
            info.deviceId = deviceId;
            // Only a status of exactly 1 counts as activated.
            info.isActivate = activeStatus == 1 ? true : false;
            info.battery = battery;
            info.softVersion = softVersion;
            info.hardVersion = hardVersion;

            resultType = OBKPedalResultType.OBKPedalResultDeviceInfo;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(info, 3, this);
        }else if (headID == 233 && cmdID == 15) {
            int value = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultPowerSwitch;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(value, 4, this);
        } else if (headID == 233 && cmdID == 16) {
            // This branch reads indices up to 11, so at least 12 bytes are required.
            if (datas.length < 12) {
                return;
            }
            // Power and cadence are 16-bit big-endian values; for example, 0x01 and 0x2C give 300.
            int powerValue = (((datas[3] & 0xFF) << 8) + (datas[4] & 0xFF));
            int cadenceValue = (((datas[5] & 0xFF) << 8) + (datas[6] & 0xFF));

            // The raw byte is halved, so leftBalance is between 0 and 127; for example, 120 gives
            // a left of 60 and a right of 40. A raw value of 220 gives a left of 110 and a right
            // of -10, which the check below turns into 0.
            int leftBalance = (datas[7] & 0xFF) / 2;
            int rightBalance = 100 - leftBalance;
            if (rightBalance < 0 || rightBalance > 100) {
                rightBalance = 0;
            }


            // Smoothness and TE are halved the same way, giving values from 0 to 127, and they are
            // not clamped.
            int leftSmoothness = (datas[8] & 0xFF) / 2;
            int rightSmoothness = (datas[9] & 0xFF) / 2;

            int leftTE = (datas[10] & 0xFF) / 2;
            int rightTE = (datas[11] & 0xFF) / 2;



            OBKChainPowerInfo powerInfo = new OBKChainPowerInfo();
            powerInfo.power = powerValue;
            powerInfo.cadence = cadenceValue;

            powerInfo.leftBalance = leftBalance;
            powerInfo.rightBalance = rightBalance;
            powerInfo.leftSmoothness = leftSmoothness;
            powerInfo.rightSmoothness = rightSmoothness;
            powerInfo.leftTE = leftTE;
            powerInfo.rightTE = rightTE;

            resultType = OBKPedalResultType.OBKPedalResultPowerInfo;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(powerInfo, 5, this);
        }else if (headID == 233 && cmdID == 17) {
            int status = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultSetCrankLength;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(status, 6, this);
        }else if (headID == 233 && cmdID == 18) {
            int status = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultPowerUserCal;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(status, 7, this);
        }else if (headID == 233 && cmdID == 19) {
            int status = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultPowerTuning;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(status, 8, this);
        }else if (headID == 233 && cmdID == 20) {
            int value = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultPowerTuningInfo;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(value, 9, this);
        } else if (headID == 233 && cmdID == 21) {
            int value = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultAutoCalSwitch;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(value, 10, this);
        } else if (headID == 233 && cmdID == 22) {
            int value = datas[3] & 0xFF;
            resultType = OBKPedalResultType.OBKPedalResultAutoCalSwitchInfo;
            this.cmdSender.onCmdResponse(true);
            this.protocolCallBack.analyticalBleData(value, 11, this);
        }
    }

    @Override
    public  void  receiveApiCmd(int cmdr, Object params) {
        super.receiveApiCmd(cmdr, params);
        // Codes above 999 stop here. Any lower code is used directly as an OBKPedalCmdType
        // ordinal, so it must be between 0 and 10.
        if (cmdr > 999) {
            return;
        }
        OBKPedalCmdType pedalCmdType = OBKPedalCmdType.values()[cmdr];

        OBKCmdValues sendValues;
        if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdShipMode) {
            sendValues = this.cmdBuilder.enterShipMode();
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdActivate) {
            // params must match the command. It is an OBKActivateInfo here, a Boolean for the two
            // switches and an Integer for crank length and tuning. A wrong type fails the cast,
            // and null fails the unboxing for the primitive casts.
            OBKActivateInfo activateInfo = (OBKActivateInfo) params;
            sendValues = this.cmdBuilder.activateDevice(activateInfo);
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdActivateInfo) {
            sendValues = this.cmdBuilder.getActivateInfo();
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdDeviceInfo) {
            sendValues = this.cmdBuilder.getDeviceInfo();
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdPowerSwitch) {
            boolean isOpen = (boolean) params;
            sendValues = this.cmdBuilder.openPowerSwitch(isOpen);
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdSetCrankLength) {
            int length = (int) params;
            sendValues = this.cmdBuilder.setCrankLength(length);
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdPowerUserCal) {
            sendValues = this.cmdBuilder.userCalDevice();
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdPowerTuning) {
            int value = (int) params;
            sendValues = this.cmdBuilder.powerTuning(value);
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdPowerTuningInfo) {
            sendValues = this.cmdBuilder.getPowerTuning();
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdAutoCalSwitch) {
            boolean isOpen = (boolean) params;
            sendValues = this.cmdBuilder.powerAutoCalSwitch(isOpen);
        } else if (pedalCmdType == OBKPedalCmdType.OBKPedalCmdAutoCalSwitchInfo) {
            sendValues = this.cmdBuilder.getPowerAutoCalSwitch();
        } else {
            return;
        }
        // Frames are not written directly; cmdSender was built with senderCallBack, whose
        // sendBleCmdData writes them.
        this.cmdSender.sendCmd(sendValues);
    }

    /**
     * The constructor does not call this method; the senderCallBack field initializer calls it
     * once, before the constructor body runs.
     */
    public final OBKCmdSenderCallBack createSenderCallBack() {
        return new OBKCmdSenderCallBack() {
            @Override
            public void sendBleCmdData(OBKCmdValues values) {
                // Does nothing when values or its list is null. Otherwise each frame is written
                // separately with the same UUID and time, and the flag passed on is false only
                // when isFile() is true.
                if (values != null && values.getCmdArray() != null) {
                    for (int index = 0; index < values.getCmdArray().size(); index += 1) {
                        if (values.isFile()) {
                            OBKProtocolPedal.this.protocolCallBack.writeCmdData((byte[]) values.getCmdArray().get(index), values.getSendUuid(), false, values.getTime(), OBKProtocolPedal.this);
                        } else {
                            OBKProtocolPedal.this.protocolCallBack.writeCmdData((byte[]) values.getCmdArray().get(index), values.getSendUuid(), true, values.getTime(), OBKProtocolPedal.this);
                        }
                    }
                }
            }

            // Send results are received here but not used.
            @Override
            public void sendBleCmdResult(boolean success, OBKCmdValues values) {
            }
        };
    }
}
