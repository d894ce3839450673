/*
 * Builds the byte frames that are written to the fight device. Each frame starts with 0xB2, then
 * the total frame length, then a command number, and ends with a checksum byte. Each method fills
 * the body and then sums every byte before the checksum slot. The protocol class sends these
 * frames for the commands in FightCmdNumber.
 */
package com.belnolix.fitblekit.Protocol.Fight.Command;

@SuppressWarnings("unused")
public class FBKFightCmd {
    /**Enter the firmware upgrade mode command*/
    public byte[] enterDfuCmd(){
        byte[] cmdArr = new byte[4];
        cmdArr[0] = (byte)0xB2;
        cmdArr[1] = (byte)0x04;
        cmdArr[2] = (byte)0x01;
        cmdArr[3] = (byte)0;
        int sum = 0;
        // Slot 3 is still zero here, so only bytes 0..2 count. Signed bytes give a negative sum
        // (-78 + 4 + 1 = -73), but the byte cast keeps the low 8 bits, 0xB7, which matches the
        // unsigned sum 178 + 4 + 1 = 183.
        for (int i = 0;i < cmdArr.length;i++){
            sum += cmdArr[i];
        }
        cmdArr[3] = (byte) (sum % 256);
        return cmdArr;
    }

    /**Turn off the device*/
    public byte[] turnOffDevice(){
        byte[] cmdArr = new byte[4];
        cmdArr[0] = (byte)0xB2;
        cmdArr[1] = (byte)0x04;
        cmdArr[2] = (byte)0x02;
        cmdArr[3] = (byte)0;
        int sum = 0;
        for (int i = 0;i < cmdArr.length;i++){
            sum += cmdArr[i];
        }
        cmdArr[3] = (byte) (sum % 256);
        return cmdArr;
    }

    /**Set sandbag information*/
    public byte[] setSandbagInfo(FBKFightSandbag fightSandbag){
        byte[] cmdArr = new byte[15];
        cmdArr[0] = (byte)0xB2;
        cmdArr[1] = (byte)0x0F;
        cmdArr[2] = (byte)0x03;

        // Each dimension goes out as two bytes, high byte first. For example, a length of 300
        // becomes 1 and 44.
        cmdArr[3] = (byte) (fightSandbag.getSandbagLength() / 256);
        cmdArr[4] = (byte) (fightSandbag.getSandbagLength() % 256);
        cmdArr[5] = (byte) (fightSandbag.getSandbagWidth() / 256);
        cmdArr[6] = (byte) (fightSandbag.getSandbagWidth() % 256);
        cmdArr[7] = (byte) (fightSandbag.getSandbagHight() / 256);
        cmdArr[8] = (byte) (fightSandbag.getSandbagHight() % 256);
        cmdArr[9] = (byte) (fightSandbag.getSandbagWeight() / 256);
        cmdArr[10] = (byte) (fightSandbag.getSandbagWeight() % 256);
        cmdArr[11] = (byte) fightSandbag.getSandbagType();
        cmdArr[12] = (byte) fightSandbag.getPowerSensitivity();
        cmdArr[13] = (byte) fightSandbag.getRateSensitivity();

        cmdArr[14] = (byte)0;
        int sum = 0;
        // The checksum slot at index 14 is zero during the loop, so the sum covers only bytes
        // 0..13.
        for (int i = 0;i < cmdArr.length;i++){
            sum += cmdArr[i];
        }
        cmdArr[14] = (byte) (sum % 256);
        return cmdArr;
    }
}
