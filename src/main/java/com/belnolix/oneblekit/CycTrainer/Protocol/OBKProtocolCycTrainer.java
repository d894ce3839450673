/*
 * Turns API commands for a cycling trainer into write requests and decodes the trainer's replies.
 * receiveApiCmd picks a frame builder from the command ordinal and passes the frame to cmdSender,
 * which was built with cmdCallBack; that callback writes each frame through the shared protocol
 * callback. receiveBleData checks frames from one characteristic, dispatches on the command code
 * and reports results to the same callback with an OBKCycTrainerResultType ordinal, acknowledging
 * cmdSender on each recognised reply.
 */
package com.belnolix.oneblekit.CycTrainer.Protocol;

import com.belnolix.oneblekit.sdk.core.ble.protocol.CmdSender;
import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.oneblekit.Common.Protocol.OBKCmdSenderCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;
import com.belnolix.oneblekit.CycTrainer.Cmd.OBKCmdCycTrainer;
import com.belnolix.oneblekit.CycTrainer.Cmd.OBKCycTrainerCmdType;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class OBKProtocolCycTrainer extends ProtocolBase {
    public OBKCmdCycTrainer cmd = new OBKCmdCycTrainer();
    /**
     * Field initializers run before the constructor body, so cmdCallBack already exists when the
     * constructor hands it to the new CmdSender.
     */
    public OBKCmdSenderCallBack cmdCallBack = createSenderCallBack();
    public CmdSender cmdSender;

    public OBKProtocolCycTrainer(OBKProtocolBaseCallBack callBack){
        this.protocolCallBack = callBack;
        cmdSender = new CmdSender(cmdCallBack);
    }

    /**
     * Both accessors return the same callBack, so file and normal writes reach one object and
     * differ only by the flag given to writeCmdData.
     */
    public static OBKProtocolBaseCallBack getFileCallBack(OBKProtocolCycTrainer protocolCast) {
        return protocolCast.protocolCallBack;
    }
    public static OBKProtocolBaseCallBack getBleCallBack(OBKProtocolCycTrainer protocolCast) {
        return protocolCast.protocolCallBack;
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
    }

    //设置最大MTU
    @Override
    public void setAppMaxMtu(int maxMtu) {

    }

    @Override
    public void setSendMaxByte(int byte20Or185) {

    }

    /**
     * final keeps a subclass from overriding a method that runs during field initialization.
     */
    public final OBKCmdSenderCallBack createSenderCallBack() {
        return new OBKCmdSenderCallBack() {
            @Override
            public void sendBleCmdResult(boolean result, OBKCmdValues cmd) {
            }

            @Override
            public void sendBleCmdData(OBKCmdValues cmd) {
                if (cmd != null && cmd.getCmdArray() != null) {
                    for (int i = 0; i < cmd.getCmdArray().size(); i++) {
                        // Each byte array in the command list is written in order; file commands
                        // pass false as the third writeCmdData argument and all others pass true.
                        if (cmd.isFile()) {
                            OBKProtocolCycTrainer.getFileCallBack(OBKProtocolCycTrainer.this).writeCmdData((byte[]) cmd.getCmdArray().get(i), cmd.getSendUuid(), false, cmd.getTime(), OBKProtocolCycTrainer.this);
                        } else {
                            OBKProtocolCycTrainer.getBleCallBack(OBKProtocolCycTrainer.this).writeCmdData((byte[]) cmd.getCmdArray().get(i), cmd.getSendUuid(), true, cmd.getTime(), OBKProtocolCycTrainer.this);
                        }
                    }
                }

            }
        };
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic){
        super.receiveBleData(characteristic);
        byte[] data = characteristic.getValue();

        // Only frames from this UUID are decoded; other characteristics get just the base class
        // handling above.
        if(characteristic.getUuid().equals(UUID.fromString("0000fd09-0000-1000-8000-00805f9b34fb"))){
            //校验和
            int sum = 0;
            // The checksum is the unsigned sum of every byte but the last, mod 256; a reply
            // 0xD9,0x02,0x16,0x00 must end in 0xF1, since 217+2+22+0 = 241.
            for (int i = 0; i < data.length - 1; i++){
                sum += (data[i] & 0xff);
            }
            //校验失败
            if((data[data.length - 1]&0xff) != (sum % 256)){
                Log.e("OBKProtocolCycTrainer", "校验和错误!!!!!!");
                return;
            }

            if (data.length < 5){
                return;
            }
            //开头
            int head = (data[0] & 0xff);
            //sid
            byte sid = data[1];
            //cmd
            int cmd = (data[2] & 0xff);

            // Replies are recognised by head byte 0xD9; the sid byte is read but not used for
            // dispatch, and unknown command codes are dropped without touching cmdSender.
            if(head == 0xd9) {
                if (cmd == 0x16){
                    int status = (data[3] & 0xff);

                    OBKCycTrainerResultType type = OBKCycTrainerResultType.OBKCycTrainerResultSetGearRatio;
                    cmdSender.onCmdResponse(true);
                    protocolCallBack.analyticalBleData(status, type.ordinal(), this);

                }else if (cmd == 0x17){
                    if (data.length < 3){
                        return;
                    }
                    // data[3] is the supported maximum gear and data[4] the current gear read as a
                    // signed byte, so 0xFF becomes -1.
                    int maxRatio = (data[3] & 0xff);
                    int currentRatio = (data[4] & 0xff);
                    currentRatio = (int) getSignedData(currentRatio, 1);

                    OBKCycGearRatioInfo info = new OBKCycGearRatioInfo();
                    info.gearRatio = maxRatio;
                    info.currentGear = currentRatio;

                    OBKCycTrainerResultType type = OBKCycTrainerResultType.OBKCycTrainerResultGetGearRatio;
                    cmdSender.onCmdResponse(true);
                    protocolCallBack.analyticalBleData(info, type.ordinal(), this);

                }else if (cmd == 0x18){
                    int status = (data[3] & 0xff);

                    OBKCycTrainerResultType type = OBKCycTrainerResultType.OBKCycTrainerResultSetPairing;
                    cmdSender.onCmdResponse(true);
                    protocolCallBack.analyticalBleData(status, type.ordinal(), this);

                }else if (cmd == 0x19){
                    if (data.length < 10){
                        return;
                    }
                    // Layout: data[3] connect status, data[4] to data[7] the pairing code high
                    // byte first, data[8] skipped, then the name up to the checksum byte.
                    int connectedStatus = (data[3] & 0xff);
                    long code1 = (data[4] & 0xff);
                    long code2 = (data[5] & 0xff);
                    long code3 = (data[6] & 0xff);
                    long code4 = (data[7] & 0xff);
                    long pairingCode = (code1 << 24) + (code2 << 16) + (code3 << 8) + code4;

                    // The name fills bytes 9 through length-2, so a 14-byte frame carries a 4-byte
                    // name and a 10-byte frame an empty one.
                    int nameLen = data.length - 9 - 1;
                    byte[] array = new byte[nameLen];
                    int index = 0;
                    for (int i = 9; i < 9+nameLen; i++){
                        array[index] = data[i];
                        index++;
                    }
                    String name = "";
                    try {
                        // If UTF-8 decoding is rejected the name stays empty and the info is still
                        // reported.
                        name = new String(array, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //配对信息
                    OBKCycPairingInfo info = new OBKCycPairingInfo();
                    info.pairingCode = pairingCode;
                    info.connectStatus = connectedStatus;
                    info.bleName = name;

                    OBKCycTrainerResultType type = OBKCycTrainerResultType.OBKCycTrainerResultGetPairing;
                    cmdSender.onCmdResponse(true);
                    protocolCallBack.analyticalBleData(info, type.ordinal(), this);

                }

            }
        }
    }

    /**
     * Reads data as a two's-complement value of len bytes: max is the all-ones value for those
     * bytes and values above half of it are shifted down by max+1; with len 1, max is 255, compare
     * is 127, and 200 returns 200-256 = -56.
     */
    public long getSignedData(int data, int len){
        //最大值
        long max = 0;
        for (int i = 0; i < len; i++){
            long temp = 0;
            if(i == 0){
                temp = 0xff;
            }else if (i == 1){
                temp = 0xff00;
            }else if (i == 2){
                temp = 0xff0000;
            }else if (i == 3){
                temp = 0xff000000;
            }else{
                temp = 0;
            }

            max += temp;
        }

        //比较大小
        long compare = 0;
        if(max != 0){
            compare = max / 2;
        }
        if(data > compare){
            //负数
            return data - max -1;
        }else {
            return data;
        }
    }

    @Override
    public void receiveApiCmd(int cmdType, Object obj){
        super.receiveApiCmd(cmdType, obj);

        // Types above 999 stop here after the base class has seen them; any other type must be a
        // valid OBKCycTrainerCmdType ordinal or the values() lookup throws.
        if (cmdType > 999){
            return;
        }

        OBKCmdValues values = null;
        OBKCycTrainerCmdType type = OBKCycTrainerCmdType.values()[cmdType];

        if(type == OBKCycTrainerCmdType.OBKCycTrainerCmdSetGearRatio){
            // obj must be an Integer for the gear command and an OBKCycPairingInfo for the pairing
            // command; the two get commands ignore obj.
            int gearRatio = (int) obj;
            values = cmd.setGearRatio(gearRatio);

        }else if(type == OBKCycTrainerCmdType.OBKCycTrainerCmdGetGearRatio){
            values = cmd.getGearRatio();

        }else if(type == OBKCycTrainerCmdType.OBKCycTrainerCmdSetPairing){
            OBKCycPairingInfo info = (OBKCycPairingInfo) obj;
            values = cmd.setPairingInfo(info);

        }else if(type == OBKCycTrainerCmdType.OBKCycTrainerCmdGetPairing){
            values = cmd.getPairingInfo();

        }else{
            return;
        }

        cmdSender.sendCmd(values);

    }
}
