package com.belnolix.fitblekit.Protocol.Fight.Protocol;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Fight.Command.FBKFightCmd;
import com.belnolix.fitblekit.Protocol.Fight.Command.FBKFightSandbag;
import com.belnolix.fitblekit.Protocol.Fight.Command.FightCmdNumber;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

@SuppressWarnings("unused")
public class FBKProtocolFight extends FBKProtocolBase {

    private FBKFightCmd m_deviceCmd;

    public FBKProtocolFight(FBKProtocolBaseCallBack callBack) {
        this.m_protocolBaseCallBack = callBack;
        this.m_deviceCmd = new FBKFightCmd();
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);

        // Only notifications on the fight characteristic are parsed; all other characteristics go
        // to the base class only.
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(), FBKBleUuids.FIGHT_NOTIFY_UUID)) {
            byte[] btAddress = characteristic.getValue();
            analyData(btAddress);
        }
    }

    /**//////////////////////////A collection of APPs sending data to device commands//////////////////////////*/

    @Override
    public void receiveApiCmd(int cmdKey, Object jsonData) {
        super.receiveApiCmd(cmdKey, jsonData);

        // values()[cmdKey] throws ArrayIndexOutOfBoundsException for a key outside the enum range.
        FightCmdNumber theCmdNum = FightCmdNumber.values()[cmdKey];

        //Enter the firmware upgrade mode command
        if (theCmdNum == FightCmdNumber.FightCmdEnterDfu) {
            byte[] btData = m_deviceCmd.enterDfuCmd();
            this.m_protocolBaseCallBack.writeBleData(btData,this);

        }
        //Turn off the device
        else if (theCmdNum == FightCmdNumber.FightCmdTurnOffDevice) {
            byte[] btData = m_deviceCmd.turnOffDevice();
            this.m_protocolBaseCallBack.writeBleData(btData,this);

        }

        //Set sandbag information
        else if (theCmdNum == FightCmdNumber.FightCmdSetSandbag) {
            // For this command the caller must pass an FBKFightSandbag; any other type fails the
            // cast.
            FBKFightSandbag info = (FBKFightSandbag) jsonData;
            byte[] btData = m_deviceCmd.setSandbagInfo(info);
            this.m_protocolBaseCallBack.writeBleData(btData,this);
        }
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
    }

    /**//////////////////////////Analytical device call-back data//////////////////////////*/

    private void analyData(byte[] btData) {

        int dataLen = btData.length;
        // A frame needs at least header, one byte at index 2 and a checksum, so shorter frames are
        // dropped silently.
        if (dataLen < 3) {
            //Data that does not meet the specifications
            return;
        }

        // The received checksum and the summed bytes are both read unsigned.
        int verifyValue = btData[dataLen - 1] & 0xFF;
        int validValue = 0;
        for (int i = 0; i < dataLen - 1; i++) {
            validValue += btData[i] & 0xFF;
        }
        // The sum is never negative, so its remainder is compared directly with the 0..255
        // checksum.
        if (verifyValue != (validValue % 256)) {
            //Verification failed
            return;
        }

        int cmdFlag = btData[0] & 0xFF;
        // Byte 2 is the command id, not a length; 0 marks a live data upload.
        int cmdLen = btData[2] & 0xFF;

        if (cmdFlag == 0xB2) {
            //Device actively sends instructions
            if (cmdLen == 0) {
                //Active upload instructions on device
                if (dataLen < 12) {
                    //Data that does not meet the specifications
                    return;
                }

                int btDataIndex = 3;

                //Protocol Version
                int protocolVersion = btData[btDataIndex] & 0xFF;
                btDataIndex++;

                //Total number of ammo
                int fightNumbers = (btData[btDataIndex] & 0xFF) * 256 + (btData[btDataIndex + 1] & 0xFF);
                btDataIndex = btDataIndex + 2;

                //Fight Frequency
                int fightFrequency = (btData[btDataIndex] & 0xFF) * 256 + (btData[btDataIndex + 1] & 0xFF);
                btDataIndex = btDataIndex + 2;

                //Is the battery power sufficient
                boolean isEnoughBattery = (btData[btDataIndex] & 0xFF) == 1;
                btDataIndex++;

                //Ammunition strength value index
                int strengthIndex = (btData[btDataIndex] & 0xFF) * 256 + (btData[btDataIndex + 1] & 0xFF);

                FBKFightInfo info = new FBKFightInfo();
                //Protocol Version
                info.setProtocolVersion(protocolVersion);
                //Total number of ammo
                info.setFightNumbers(fightNumbers);
                //Fight Frequency
                info.setFightFrequency(fightFrequency);
                //Is the battery power sufficient
                info.setEnoughBattery(isEnoughBattery);
                //Ammunition strength value index
                info.setStrengthIndex(strengthIndex);

                /**Feedback to app*/
                m_protocolBaseCallBack.analyticalBleData(info, FightResultNumber.FightResultInfo.ordinal(), this);

            }
        } else if (cmdFlag == 0xD2) {
            //Data feedback after device receives instruction
            if (cmdLen == 0x01) {
                //enter firmware upgrade mode
                int cmdState = btData[3] & 0xFF;
                /**Feedback to app*/
                this.m_protocolBaseCallBack.analyticalBleData(cmdState, FightResultNumber.FightResultEnterDfu.ordinal(), this);

            }
            if (cmdLen == 0x02) {
                //close device
                int cmdState = btData[3] & 0xFF;
                /**Feedback to app*/
                this.m_protocolBaseCallBack.analyticalBleData(cmdState, FightResultNumber.FightResultTurnOffDevice.ordinal(), this);

            }
            if (cmdLen == 0x03) {
                //Set sandbag information
                int cmdState = btData[3] & 0xFF;
                /**Feedback to app*/
                this.m_protocolBaseCallBack.analyticalBleData(cmdState, FightResultNumber.FightResultSetSandbag.ordinal(), this);

            }
        }
    }

}
