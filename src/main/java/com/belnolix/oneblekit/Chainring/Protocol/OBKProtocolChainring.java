/*
 * Bridges the chainring API and the BLE link. receiveApiCmd turns an API sid into a frame from
 * OBKCmdChainring and hands it to cmdSender.sendCmd. cmdSender is built with a callback whose
 * sendBleCmdData writes each frame through protocolCallBack. Notifications on one characteristic
 * go through receiveBleData, which checks the sum checksum, matches the reply header and command
 * id, and decodes the payload. It then reports the response to cmdSender and passes the result
 * with a numeric code to protocolCallBack. protocolCallBack comes from ProtocolBase, is set in the
 * constructor, and serves both directions.
 */
package com.belnolix.oneblekit.Chainring.Protocol;

import com.belnolix.oneblekit.sdk.core.ble.protocol.CmdSender;
import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Chainring.Cmd.OBKChainringCmdType;
import com.belnolix.oneblekit.Chainring.Cmd.OBKCmdChainring;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;

import java.util.UUID;

public class OBKProtocolChainring extends ProtocolBase {
    public CmdSender cmdSender;
    public OBKCmdChainring cmdChainring = new OBKCmdChainring();
    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor passes it to CmdSender. Initializing it in the constructor after cmdSender would
     * hand CmdSender null.
     */
    public OBKCmdSenderCallBack cmdSenderCallBack = createCmdSenderCallBack();

    public OBKProtocolChainring(OBKProtocolBaseCallBack businessActivity) {
        // protocolCallBack must be set before any frame is sent or received, since both the write
        // path and every decoded reply go through it.
        this.protocolCallBack = businessActivity;
        cmdSender = new CmdSender(cmdSenderCallBack);
    }

    @Override
    public void setSendMaxByte(int sendMaxByte) {
    }

    @Override
    public void setAppMaxMtu(int v) {

    }

    public final OBKCmdSenderCallBack createCmdSenderCallBack() {
        OBKCmdSenderCallBack callBack = new OBKCmdSenderCallBack() {
            @Override
            public void sendBleCmdData(OBKCmdValues cmd) {
                // A null command or frame list sends nothing. Otherwise every frame in the list is
                // written in order with the command's send UUID and time.
                if (cmd == null || cmd.getCmdArray() == null) return;
                for (int i = 0; i < cmd.getCmdArray().size(); i++) {
                    // File commands pass false and ordinary commands pass true as the third
                    // writeCmdData argument. Both paths reach the same protocolCallBack, because
                    // getFileCallBack and getCmdCallBack return the same field.
                    if (cmd.isFile()) {
                        OBKProtocolChainring.getFileCallBack(OBKProtocolChainring.this).writeCmdData(cmd.getCmdArray().get(i), cmd.getSendUuid() ,false, cmd.getTime(),OBKProtocolChainring.this);
                    } else {
                        OBKProtocolChainring.getCmdCallBack(OBKProtocolChainring.this).writeCmdData(cmd.getCmdArray().get(i), cmd.getSendUuid(),true, cmd.getTime(), OBKProtocolChainring.this);
                    }
                }
            }

            @Override
            public void sendBleCmdResult(boolean b, OBKCmdValues cmd) {
            }
        };
        return callBack;
    }

    public static OBKProtocolBaseCallBack getFileCallBack(OBKProtocolChainring chainring) {
        return chainring.protocolCallBack;
    }

    public static OBKProtocolBaseCallBack getCmdCallBack(OBKProtocolChainring delegate) {
        return delegate.protocolCallBack;
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
    }

    @Override
    public void receiveApiCmd(int sid, Object object) {
        super.receiveApiCmd(sid, object);
        OBKCmdValues cmdValues = null;
        // Sids above 999 produce no frame here, after the base class has already seen them.
        if (sid > 999) {
            return;
        }
        // Otherwise sid is taken as an ordinal of OBKChainringCmdType, so it must be 0 to 9, and
        // the enum's order decides which command each sid selects.
        OBKChainringCmdType type = OBKChainringCmdType.values()[sid];

        if (type == OBKChainringCmdType.OBKChainCmdShipMode) {
            cmdValues = cmdChainring.enterShipMode();
        } else if (type == OBKChainringCmdType.OBKChainCmdZeroCal) {
            cmdValues = cmdChainring.enterZeroCalMode();
        } else if (type == OBKChainringCmdType.OBKChainCmdActivate) {
            // The payload object must match the command: an OBKActivateInfo here, a Boolean for
            // the two switches and an Integer for power tuning, since the casts and unboxing
            // depend on it.
            OBKActivateInfo info = (OBKActivateInfo)object;
            cmdValues = cmdChainring.activateDevice(info);
        } else if (type == OBKChainringCmdType.OBKChainCmdActivateInfo) {
            cmdValues = cmdChainring.getActivateInfo();
        } else if (type == OBKChainringCmdType.OBKChainCmdDeviceInfo) {
            cmdValues = cmdChainring.getDeviceInfo();
        } else if (type == OBKChainringCmdType.OBKChainCmdPowerSwitch) {
            boolean open = (boolean)object;
            cmdValues = cmdChainring.openPowerSwitch(open);
        } else if (type == OBKChainringCmdType.OBKChainCmdPowerTuning) {
            int value = (int)object;
            cmdValues = cmdChainring.powerTuning(value);
        } else if (type == OBKChainringCmdType.OBKChainCmdPowerTuningInfo) {
            cmdValues = cmdChainring.getPowerTuning();
        } else if (type == OBKChainringCmdType.OBKChainCmdAutoCalSwitch) {
            boolean open = (boolean)object;
            cmdValues = cmdChainring.powerCalSwitch(open);
        } else if (type == OBKChainringCmdType.OBKChainCmdAutoCalSwitchInfo) {
            cmdValues = cmdChainring.getPowerCalSwitch();
        } else {
            return;
        }

        // Every recognised sid reaches this call with a frame built above.
        cmdSender.sendCmd(cmdValues);
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);
        byte[] ret = characteristic.getValue();
        UUID uuid = characteristic.getUuid();
        // Only notifications from this one characteristic are decoded; data from any other is left
        // to the base class call above.
        if (uuid.equals(UUID.fromString("0000fd09-0000-1000-8000-00805f9b34fb"))) {
            // The last byte must equal the unsigned sum of all earlier bytes mod 256, the same
            // rule OBKCmdChainring uses when building frames. Example: D2 05 02 00 sums to
            // 0xD2+5+2+0 = 217, so a valid frame ends in 0xD9. A mismatch is logged and dropped
            // with no callback.
            int sum = (int)ret[ret.length - 1] & 0x00FF;
            int count = 0;
            for (int i = 0; i < ret.length-1; i++) {
                count += (int)ret[i] & 0x00FF;
            }
            if (sum != (count % 256)) {
                Log.e("OBKProtocolChainring", "校验和错误!!!!!!");
                //异常，不做出回调处理
                return;
            }

            // Even the shortest reply reads index 3, so frames under 5 bytes are dropped once the
            // checksum has passed.
            if (ret.length < 5) return;

            int respId = (int)ret[0] & 0x00FF;
            int length = (int)ret[1] & 0x00FF;
            int cmdId = (int)ret[2] & 0x00FF;
            OBKChainResultType type = null;
            // Replies are chosen by header byte and command id together. Each recognised reply
            // first reports a response to cmdSender, then calls analyticalBleData with the decoded
            // value and a code equal to the OBKChainResultType ordinal.
            if (respId == 0xD2 && cmdId == 0x02) {
                //进入船运模式
                int status = (int)ret[3] & 0x00FF;
                type = OBKChainResultType.OBKChainResultShipMode;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(status, 0, this);
            } else if (respId == 0xD6 && cmdId == 0x01) {
                // Indexes 3–4 hold a big-endian 16-bit value and index 5 a status, so at least 7
                // bytes are needed; e.g. 01 F4 gives zeroDiffValue 500.
                if (ret.length < 7) return;
                //校零
                int arg1 = ((int)ret[3] & 0x00FF) << 8;
                arg1 += ((int)ret[4] & 0x00FF);
                int arg2 = ((int)ret[5] & 0x00FF);

                OBKChainZeroInfo info = new OBKChainZeroInfo();
                info.zeroDiffValue = arg1;
                info.zeroStatus = arg2;
                type = OBKChainResultType.OBKChainResultZeroCal;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(info, 1, this);
            } else if (respId == 0xD7 && cmdId == 0x01) {
                //发送激活
                int status = (int)ret[3] & 0x00FF;
                type = OBKChainResultType.OBKChainResultActivate;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(status, 2, this);
            } else if (respId == 0xD7 && cmdId == 0x02) {
                // Status sits at index 3 and a big-endian 32-bit timestamp at 4–7, the reverse of
                // the split in activateDevice. Using long keeps values of 2^31 and above positive.
                if (ret.length < 9) return;
                //激活信息
                int arg1 = (int)ret[3] & 0x00FF;
                long hh = ((long)ret[4] & 0x00FF);
                long hl = ((long)ret[5] & 0x00FF);
                long lh = ((long)ret[6] & 0x00FF);
                long ll = ((long)ret[7] & 0x00FF);
                long arg2 = (hh << 24) + (hl << 16) + (lh << 8) + ll;
                OBKActivateInfo info = new OBKActivateInfo();
                info.activateStatus = arg1;
                info.activateTimestamp = arg2;
                type = OBKChainResultType.OBKChainResultActivateInfo;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(info, 3, this);
            } else if (respId == 0xD7 && cmdId == 0x03) {
                // Two big-endian 32-bit ids sit at 3–6 and 7–10, followed by status, battery and
                // two three-byte versions. isActivate is true only for status 1, and version bytes
                // 1, 2, 3 format as V1.2.3.
                if (ret.length < 19) return;
                //设备信息
                long ah = ((long)ret[3] & 0x00FF);
                long ah1 = ((long)ret[4] & 0x00FF);
                long al = ((long)ret[5] & 0x00FF);
                long al1 = ((long)ret[6] & 0x00FF);
                long antID = al1 + (al << 8) + (ah1 << 16) + (ah << 24);
                long dh = ((long)ret[7] & 0x00FF);
                long dh1 = ((long)ret[8] & 0x00FF);
                long dl = ((long)ret[9] & 0x00FF);
                long dl1 = ((long)ret[10] & 0x00FF);
                long deviceId = dl1 + (dl << 8) + (dh1 << 16) + (dh << 24);
                int status = (int)ret[11] & 0x00FF;
                int battery = (int)ret[12] & 0x00FF;
                int softV1 = (int)ret[13] & 0x00FF;
                int softV2 = (int)ret[14] & 0x00FF;
                int softV3 = (int)ret[15] & 0x00FF;
                String softVersion = String.format("V%d.%d.%d", softV1, softV2, softV3);
                int hardV1 = (int)ret[16] & 0x00FF;
                int hardV2 = (int)ret[17] & 0x00FF;
                int hardV3 = (int)ret[18] & 0x00FF;
                String hardVersion = String.format("V%d.%d.%d", hardV1, hardV2, hardV3);

                OBKChainDeviceInfo info = new OBKChainDeviceInfo();
                info.antId = antID;
                info.deviceId = deviceId;
                info.isActivate = status == 0x01;
                info.battery = battery;
                info.softVersion = softVersion;
                info.hardVersion = hardVersion;

                type = OBKChainResultType.OBKChainResultDeviceInfo;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(info, 4, this);
            } else if (respId == 0xD7 && cmdId == 0x04) {
                //推送功率开关
                int status = (int)ret[3] & 0x00FF;
                type = OBKChainResultType.OBKChainResultPowerAck;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(status, 5, this);
            } else if (respId == 0xD7 && cmdId == 0x05) {
                // Power at 3–4 and cadence at 5–6 are big-endian 16-bit values, e.g. 00 FA gives
                // 250.
                if (ret.length < 10) return;
                //功率信息
                int power = ((int)ret[3] & 0x00FF) << 8;
                power += ((int)ret[4] & 0x00FF);
                int rpm = ((int)ret[5] & 0x00FF) << 8;
                rpm += ((int)ret[6] & 0x00FF);

                int balanceRaw = ((int)ret[7] & 0x00FF);
                // The balance byte is halved for the left side, and the right side is 100 minus
                // that half; only the right value is reset to 0 when it falls outside 0–100.
                // Example: raw 100 gives 50/50, while raw 210 gives left 105 and right 0, since
                // 100 − 105 is negative.
                int rightBalance = 100 - (balanceRaw / 2);
                if (rightBalance < 0 || rightBalance > 100) {
                    rightBalance = 0;
                }

                int leftSmoothRaw = ((int)ret[8] & 0x00FF);
                int rightSmoothRaw = ((int)ret[9] & 0x00FF);
                int lb = balanceRaw / 2;
                // Both smoothness bytes are halved by integer division, so 255 becomes 127.
                int ls = leftSmoothRaw / 2;
                int rs = rightSmoothRaw / 2;

                OBKChainPowerInfo info = new OBKChainPowerInfo();
                info.power = power;
                info.cadence = rpm;
                info.leftBalance = lb;
                info.rightBalance = rightBalance;
                info.leftSmoothness = ls;
                info.rightSmoothness = rs;
                type = OBKChainResultType.OBKChainResultPowerInfo;
                //回调
                protocolCallBack.analyticalBleData(info, 6, this);
            } else if (respId == 0xD7 && cmdId == 0x06) {
                //功率校准命令回复状态
                int status = (int)ret[3] & 0x00FF;
                type = OBKChainResultType.OBKChainResultPowerTuning;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(status, 7, this);
            } else if (respId == 0xD7 && cmdId == 0x07) {
                //功率校准信息
                int info = (int)ret[3] & 0x00FF;
                type = OBKChainResultType.OBKChainResultPowerTuningInfo;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(info, 8, this);
            } else if (respId == 0xD7 && cmdId == 0x08) {
                //实时校准状态回复状态
                int status = (int)ret[3] & 0x00FF;
                type = OBKChainResultType.OBKChainResultAutoCalSwitch;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(status, 9, this);
            } else if (respId == 0xD7 && cmdId == 0x09) {
                //实时校准状态信息
                int info = (int)ret[3] & 0x00FF;
                type = OBKChainResultType.OBKChainResultAutoCalSwitchInfo;
                //回调
                cmdSender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(info, 10, this);
            }
        }
    }
}
