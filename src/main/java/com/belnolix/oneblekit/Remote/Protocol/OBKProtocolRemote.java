/*
 * Drives a remote-type BLE device in both directions. App requests arrive at receiveApiCmd as
 * numeric ids, OBKCmdRemote turns them into command frames, and a CmdSender queues them and writes
 * them out through the sender callback and protocolCallBack. Replies reach receiveBleData, which
 * checks a trailing checksum and picks the reply kind from the third byte. It then reports the
 * result to the sender and passes the decoded value, with an OBKRemoteResultType ordinal, to
 * protocolCallBack.
 */
package com.belnolix.oneblekit.Remote.Protocol;

import com.belnolix.oneblekit.sdk.core.ble.protocol.CmdSender;
import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;
import com.belnolix.oneblekit.Remote.Cmd.OBKCmdRemote;
import com.belnolix.oneblekit.Remote.Cmd.OBKRemoteCmdType;

import java.util.UUID;

public class OBKProtocolRemote extends ProtocolBase {


    @Override
    public void setSendMaxByte(int maxbyte) {

    }

    @Override
    public void setAppMaxMtu(int maxMtu) {

    }


    public OBKCmdRemote cmdRemote;
    public CmdSender sender;
    public OBKCmdSenderCallBack senderCallBack;

    public OBKProtocolRemote(OBKProtocolBaseCallBack callBack) {
        cmdRemote = new OBKCmdRemote();
        // The callback must exist before CmdSender is built, because the sender is constructed
        // with it. The callback reads protocolCallBack only when it fires, so assigning protocolCallBack
        // on the next line is still in time.
        senderCallBack = createSenderCallBack();
        protocolCallBack = callBack;
        sender = new CmdSender(senderCallBack);
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
    }

    public final OBKCmdSenderCallBack createSenderCallBack() {
        return new OBKCmdSenderCallBack() {
            @Override
            public void sendBleCmdData(OBKCmdValues cmdValues) {
                // A command may be split into several byte arrays. Each one is written in list
                // order to the same UUID with the same time and false, whether or not the values
                // are marked as a file. A null value or a null list sends nothing.
                if(cmdValues != null && cmdValues.getCmdArray() != null) {
                    for(int i=0;i<cmdValues.getCmdArray().size();i++) {
                        if(cmdValues.isFile()) {
                            protocolCallBack.writeCmdData((byte[]) cmdValues.getCmdArray().get(i),cmdValues.getSendUuid(),
                                    false,cmdValues.getTime(),OBKProtocolRemote.this);
                        }
                        else {
                            protocolCallBack.writeCmdData((byte[]) cmdValues.getCmdArray().get(i),cmdValues.getSendUuid(),
                                    false,cmdValues.getTime(),OBKProtocolRemote.this);
                        }
                    }
                }
            }

            @Override
            public void sendBleCmdResult(boolean isSuccess, OBKCmdValues cmdValues) {

            }
        };
    }


    @Override
    public void receiveApiCmd(int cmdId, Object data) {
        super.receiveApiCmd(cmdId,data);

        // Ids above 999 are handled by the base class alone. Smaller ids are used as ordinals of
        // OBKRemoteCmdType, so they must lie between 0 and values().length - 1.
        if(cmdId > 999) {
            return;
        }
        OBKRemoteCmdType cmd = OBKRemoteCmdType.values()[cmdId];
        OBKCmdValues cmds = null;

        if (cmd == OBKRemoteCmdType.OBKRemodeCmdSetPairing) {
            // The cast unboxes an Object, so data must be a Long here; an Integer throws
            // ClassCastException.
            long pairingInfo = (long)data;
            cmds = cmdRemote.setPairing(pairingInfo);
        }
        else if (cmd == OBKRemoteCmdType.OBKRemodeCmdGetPairing) {
            cmds = cmdRemote.getPairing();
        }
        else if (cmd == OBKRemoteCmdType.OBKRemodeCmdSetActivate) {
            OBKActivateInfo activateInfo = (OBKActivateInfo) data;
            cmds = cmdRemote.activateDevice(activateInfo);
        }
        else if (cmd == OBKRemoteCmdType.OBKRemodeCmdGetActivate) {
            cmds = cmdRemote.getActivateInfo();
        }
        else {
            return;
        }
        sender.sendCmd(cmds);
    }


    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);
        byte[] data = characteristic.getValue();
        UUID uuid = characteristic.getUuid();


        // Only notifications from this characteristic are parsed; for all others only the base
        // class sees the data.
        if(uuid.equals(UUID.fromString("0000fea1-0000-1000-8000-00805f9b34fb"))) {
            // The last byte must equal the sum of all earlier bytes modulo 256. For example, F3 00
            // 01 05 sums to 243+0+1+5 = 249, so the frame must end in F9.
            int checkbyte = data[data.length-1] & 0xFF;
            int allbyte = 0;
            for(int i=0;i<data.length-1;i++) {
                allbyte = allbyte + (data[i] & 0xFF);
            }
            if(checkbyte != allbyte % 256) {
                Log.e("OBKProtocolRemote", "校验和错误!!!!!!");
                return;
            }
            // Three header bytes, one payload byte and the checksum make five; a shorter frame is
            // dropped even after its checksum passes.
            if(data.length < 5)  return;

            int h1d,h2d,h3d;
            h1d = data[0] & 0xFF;
            h2d = data[1] & 0xFF;
            h3d = data[2] & 0xFF;
            // Byte 0 must be F3, and byte 2 values 1, 2, 4 and 5 map to the four result kinds. Any
            // other kind is ignored without calling onCmdResponse.
            if(h1d == 0xF3 && h3d == 1)
            {
                int pairingStatus = data[3] & 0xFF;
                OBKRemoteResultType resultType = OBKRemoteResultType.OBKRemodeResultSetPairing;
                sender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(pairingStatus,resultType.ordinal(),this);
            }
            else if(h1d == 0xF3 && h3d == 2)
            {
                if(data.length < 8)  return;
                // Bytes 3 to 6 form a big-endian value, and byte 7 holds the checksum. The first
                // term is widened to long so that a top byte of 0x80 or more cannot make the
                // result negative. For example, 00 00 01 00 gives 256.
                long time = ((long)(data[3] & 0xFF)<<24) + ((data[4] & 0xFF)<<16)
                        + ((data[5] & 0xFF)<<8) + (data[6] & 0xFF);
                OBKRemoteResultType resultType = OBKRemoteResultType.OBKRemodeResultGetPairing;
                sender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(time,resultType.ordinal(),this);
            }
            else if(h1d == 0xF3 && h3d == 4) {
                int status = data[3] & 0xFF;
                OBKRemoteResultType resultType = OBKRemoteResultType.OBKRemodeResultSetActivate;
                sender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(status,resultType.ordinal(),this);
            }
            else if(h1d == 0xF3 && h3d == 5) {
                // Status is in byte 3, a big-endian timestamp in bytes 4 to 7 and the checksum in
                // byte 8, so nine bytes are needed.
                if(data.length < 9)  return;
                int activateStatus = data[3] & 0xFF;
                long activateTimestamp= ((long)(data[4] & 0xFF)<<24) + ((data[5] & 0xFF)<<16)
                        + ((data[6] & 0xFF)<<8) + (data[7] & 0xFF);
                OBKActivateInfo activateInfo = new OBKActivateInfo();
                activateInfo.activateStatus = activateStatus;
                activateInfo.activateTimestamp = activateTimestamp;
                OBKRemoteResultType resultType = OBKRemoteResultType.OBKRemodeResultGetActivate;
                sender.onCmdResponse(true);
                protocolCallBack.analyticalBleData(activateInfo,resultType.ordinal(),this);
            }
        }
    }
}
