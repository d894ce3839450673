/*
 * Builds fixed-length command packets for an older tracker. Each setter writes a command byte at
 * index 0, the caller's number at index 1, then a big-endian payload, and ends with a byte holding
 * the low 8 bits of the sum of all earlier bytes. setUserInfo, setUtc, setPramInfo and ackCmd all
 * use that checksum. resetOldNameCmd returns only the ASCII bytes of the name, with no header or
 * checksum. The class keeps no state, so its methods can be called in any order.
 */
package com.belnolix.fitblekit.Protocol.OldTracker.Command;

import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaSleep;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaUserInfo;
import com.belnolix.fitblekit.Tools.FBKDateFormat;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.Date;

public class FBKOldCommand {
    private static final String TAG = "FBKOldCommand";

    /**
     * Weight is sent in tenths as two big-endian bytes, and the step goal as three. A weight of
     * 70.5 gives 705, sent as 2 and 193; a goal of 10000 is sent as 0, 39 and 16. Age, height,
     * step size and gender are cast straight to a byte, so only their low 8 bits are kept.
     */
    public byte[] setUserInfo(FBKParaUserInfo userinfo, int number){
        int PackLen = 12;
        byte[]protocolPack = new byte[PackLen];

        int weight1 = (int)(userinfo.getWeight() * 10.0) / 256;
        int weight2 = (int)(userinfo.getWeight() * 10.0) % 256;

        int goal1 = (userinfo.getStepGoal()/256) /256;
        int goal2 = (userinfo.getStepGoal()/256) % 256;
        int goal3 = userinfo.getStepGoal()%256;

        protocolPack[0] = (byte) 0xe1;
        protocolPack[1] = (byte) number;

        protocolPack[2] = (byte)weight1;
        protocolPack[3] = (byte)weight2;
        protocolPack[4] = (byte)userinfo.getAge();
        protocolPack[5] = (byte)userinfo.getHeight();
        protocolPack[6] = (byte)userinfo.getStepSize();
        protocolPack[7] = (byte)userinfo.getGender();
        protocolPack[8] = (byte)goal1;
        protocolPack[9] = (byte)goal2;
        protocolPack[10] = (byte)goal3;

        // The checksum slot is set to zero before the loop, so it adds nothing to the sum it will
        // later hold.
        protocolPack[11] = 0;
        //sum
        int checkSum = 0;
        for(int i = 0;i < PackLen;i ++){
            // Masking with 0xff turns the signed Java byte back into 0 to 255. Without it, a byte
            // such as 0xe1 would add a negative value to the sum.
            int data = protocolPack[i];
            data = data & 0xff;
            checkSum += data;
        }
        int sum = checkSum%256;
        protocolPack[11] = (byte) sum;
        return protocolPack;
    }

    public byte[] setUtc(Date date, int number){
        int PackLen = 7;
        byte[]protocolPack = new byte[PackLen];

        // Seconds since the epoch are shifted by the value from
        // FBKDateFormat.getNowTimeZoneSeconds(), then split into four big-endian bytes. For
        // example, 0x01020304 is sent as 1, 2, 3, 4.
        long time =  date.getTime()/1000 + FBKDateFormat.getNowTimeZoneSeconds();

        long utc1 = time/(256*256*256);
        long utc2 = (time%(256*256*256))/(256*256);
        long utc3 = (time%(256*256))/256;
        long utc4 = time%256;

        protocolPack[0] = (byte) 0xe2;
        protocolPack[1] = (byte) number;

        protocolPack[2] = (byte)utc1;
        protocolPack[3] = (byte)utc2;
        protocolPack[4] = (byte)utc3;
        protocolPack[5] = (byte)utc4;
		/*
		 *  校验和
		 */
        protocolPack[6] = 0;
        int checkSum = 0;
        for(int i = 0;i < PackLen;i ++){
            int data = protocolPack[i];
            data = data & 0xff;
            checkSum += data;
        }
        int sum = checkSum%256;
        protocolPack[6] = (byte) sum;
        return protocolPack;
    }

    public byte[] setPramInfo(FBKParaSleep sleep,double whellDiameter, int number){
        int PackLen = 20;
        byte[]protocolPack = new byte[PackLen];

        // The diameter is scaled by 1000 and truncated. Any result at or below zero, or above
        // 50000, is replaced by 2096. For 2.096 the value is 2096, sent as 8 and 48.
        int  wheel = (int) (whellDiameter * 1000);
        if(wheel <= 0){
            wheel = 2096;
        }
        if(wheel > 50000){
            wheel = 2096;
        }

        protocolPack[0] = (byte) 0xe4;
        protocolPack[1] = (byte) number;

        protocolPack[2] = (byte) 0x01;
        protocolPack[3] = (byte) sleep.getNormalStartHour();
        protocolPack[4] = (byte) sleep.getNormalStartMinute();
        protocolPack[5] = (byte) sleep.getNormalEndHour();
        protocolPack[6] = (byte) sleep.getNormalEndMinute();
        protocolPack[7] = (byte) sleep.getWeekendEndHour();
        protocolPack[8] = (byte) sleep.getWeekendEndMinute();
        protocolPack[9] = (byte) 10;
        protocolPack[10] = (byte) 60;
        protocolPack[11] = (byte) (wheel/256);
        protocolPack[12] = (byte) (wheel%256);
        // Bytes 13 to 19 are set to zero, which also leaves the checksum slot empty before the sum
        // is taken.
        protocolPack[13] = 0;
        protocolPack[14] = (byte) 0;
        protocolPack[15] = (byte) 0;
        protocolPack[16] = 0;
        protocolPack[17] = 0;
        protocolPack[18] = 0;
        protocolPack[19] = (byte) 0;


		/*
		 *  校验和
		 */
        int checkSum = 0;
        for(int i = 0;i < PackLen;i ++){
            int data = protocolPack[i];
            data = data & 0xff;
            checkSum += data;
        }
        int sum = checkSum%256;
        protocolPack[19] = (byte) sum;
        return protocolPack;
    }

    public byte[] ackCmd(int number){
        int PackLen = 0x04;
        byte[]protocolPack = new byte[PackLen];

        // For number 5 the sum is 0xe0 + 5 = 229, so the packet ends with 0xe5.
        protocolPack[0] = (byte)0xe0;
        protocolPack[1] = (byte) number;
        protocolPack[2] = 0;
        protocolPack[3] = 0;
		/*
		 *  校验和
		 */
        int checkSum = 0;
        for(int i = 0;i < PackLen;i ++){
            int data = protocolPack[i];
            data = data & 0xff;
            checkSum += data;
        }
        int sum = checkSum%256;
        protocolPack[3] = (byte) sum;
        return protocolPack;
    }

    public byte[] resetOldNameCmd(String newName){
        return FBKSpliceBle.stringToAscii(newName);
    }

}
