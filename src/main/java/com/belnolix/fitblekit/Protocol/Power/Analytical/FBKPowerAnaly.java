/*
 * Decodes notifications from a cycling power device and hands each result to
 * FBKPowerAnalyCallBack, tagged with an FBKResultType and this analyzer. Real-time packets are
 * written into the shared powerModel, which is reused between calls. A field missing from a packet
 * therefore keeps its last value until clearPowerModel puts in a fresh model. Command replies
 * become a map with "status" and "value" strings. A zero-data packet whose two values are both 0
 * sets m_isSpliceData, after which every real-time power figure is scaled; nothing in this class
 * sets it back to false.
 */
package com.belnolix.fitblekit.Protocol.Power.Analytical;

import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FBKPowerAnaly {
    private FBKPowerModel powerModel = new FBKPowerModel();
    private FBKPowerAnalyCallBack m_powerAnalyCallBack;
    private boolean m_isSpliceData = false; // 收到零点数据后为true，功率按比例换算

    public FBKPowerAnaly(FBKPowerAnalyCallBack analyCallBack) {
        m_powerAnalyCallBack = analyCallBack;
    }

    public void clearPowerModel(){
        powerModel = new FBKPowerModel();
    }

    /**
     * Packets shorter than 4 bytes are dropped with no callback. Bytes 0 and 1 are flag bytes and
     * bytes 2 and 3 hold the power, little-endian. Optional fields follow from index 4 in the
     * fixed order checked below, and each field that is read moves index past its bytes.
     */
    public void receiveRealTimeData(byte[] bytes){
        int dataLength = bytes.length;
        if(dataLength < 4){
            return;
        }
        // 获取时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The division by 1000 is done on the long before conversion to double, so timestamps
        // holds whole seconds and createTime has no milliseconds.
        double createTimeSeconds = System.currentTimeMillis()/1000;
        String createTime = sdf.format(new Date((long) (createTimeSeconds * 1000))); // 时间戳转换成时间
        powerModel.timestamps = createTimeSeconds;
        powerModel.createTime = createTime;

        int byte1 = bytes[0]&0xff;
        int byte2 = bytes[1]&0xff;
        int byte3 = bytes[2]&0xff;
        int byte4 = bytes[3]&0xff;

        int power = byte3 + (byte4 << 8);
        powerModel.power = power;
        if(m_isSpliceData){
            // Power is scaled by 1025/1471 and rounded, so a raw 300 W becomes 209 W.
            powerModel.power = Math.round((float) (power * 1025.0 / 1471.0));
        }

        int index = 4;
        // 左右功率平衡
        if(FBKSpliceBle.getIntBit(byte1,0,0)==1){// 是否有该数据域
            // When the reference bit is clear, the balance byte is still present; it is skipped
            // unread so later offsets stay aligned.
            if (FBKSpliceBle.getIntBit(byte1, 1, 1) == 1) {//bit1为功率平衡参考位
                if(dataLength > index){
                    int balance = bytes[index] & 0xff;
                    // The byte counts half-percent steps. A raw 100 gives leftBalance 50.0 and
                    // rightBalance 50.0, since right is 100 minus left.
                    powerModel.leftBalance = balance/2.0;
                    powerModel.rightBalance = 100 - powerModel.leftBalance;

                    index += 1;
                }
            } else if(dataLength > index){
                index += 1;
            }
        }

        // 单位Nm 累加扭矩
        if(FBKSpliceBle.getIntBit(byte1,2,2)==1){// 是否有该数据域
            if(dataLength > index+1){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int accumulatedTorque = tempByte1 + (tempByte2 << 8);
                powerModel.accumulatedTorque = accumulatedTorque;

                index += 2;
            }
        }

        // 车轮转数数据域
        if(FBKSpliceBle.getIntBit(byte1,4,4)==1) {// 是否有该数据域
            // Bit 3 of byte1 is not tested, so no field is read for it. This field is six bytes: a
            // 32-bit little-endian wheel count, then a 16-bit time that is stored halved, so a raw
            // 2048 becomes 1024.0.
            if(dataLength > index+5){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int tempByte3 = bytes[index+2] & 0xff;
                int tempByte4 = bytes[index+3] & 0xff;
                long wheelCount =tempByte1 + (tempByte2<<8) + (tempByte3<<16) + (tempByte4<<24);

                int tempByte5 = bytes[index+4] & 0xff;
                int tempByte6 = bytes[index+5] & 0xff;
                int wheelTime =tempByte5 + (tempByte6<<8);

                index += 6;
                powerModel.wheelCount = wheelCount;
                powerModel.wheelTime = wheelTime/2.0;
            }
        }

        // 单位圈
        if(FBKSpliceBle.getIntBit(byte1,5,5)==1){// 是否有该数据域
            if(dataLength > index+3){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int cadenceCount =tempByte1 + (tempByte2<<8);

                int tempByte3 = bytes[index+2] & 0xff;
                int tempByte4 = bytes[index+3] & 0xff;
                int cadenceTime =tempByte3 + (tempByte4<<8);

                index += 4;
                powerModel.cadenceCount = cadenceCount;
                powerModel.cadenceTime = cadenceTime;
            }
        }

        // 单位N
        if(FBKSpliceBle.getIntBit(byte1,6,6)==1){// 是否有该数据域
            if(dataLength > index+3){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int max =tempByte1 + (tempByte2<<8);
                // Calling getSignedData with 2 reads the 16-bit value as two's complement, so
                // 0xFFFE gives -2.
                max = getSignedData(max,2);

                int tempByte3 = bytes[index+2] & 0xff;
                int tempByte4 = bytes[index+3] & 0xff;
                int min =tempByte3 + (tempByte4<<8);
                min = getSignedData(min,2);

                index += 4;
                powerModel.maxForce = max;
                powerModel.minForce = min;
            }
        }

        // 单位Nm
        if(FBKSpliceBle.getIntBit(byte1,7,7)==1){// 是否有该数据域
            if(dataLength > index+3){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int max =tempByte1 + (tempByte2<<8);
                max = getSignedData(max,2);

                int tempByte3 = bytes[index+2] & 0xff;
                int tempByte4 = bytes[index+3] & 0xff;
                int min =tempByte3 + (tempByte4<<8);
                min = getSignedData(min,2);

                index += 4;
                // Torque extremes are signed and divided by 32, so a raw 64 gives 2.0.
                powerModel.maxTorque = max/32.0;
                powerModel.minTorque = min/32.0;
            }
        }

        int byte5 = 0;
        int byte6 = 0;
        int byte7 = 0;

        // bit8-bit15
        if(FBKSpliceBle.getIntBit(byte2,0,0)==1){// 是否有该数据域

            if(dataLength > index+2){
                byte5 = bytes[index] & 0xff;
                byte6 = bytes[index+1] & 0xff;
                byte7 = bytes[index+2] & 0xff;

                // The three bytes form a 24-bit little-endian value. It is passed to
                // threeBitNumber once with the range 0 to 11 for the maximum angle, and once with
                // 12 to 23 for the minimum.
                int max = FBKSpliceBle.threeBitNumber(byte5 + (byte6 << 8) + (byte7 << 16), 0, 11);
                int min = FBKSpliceBle.threeBitNumber(byte5 + (byte6 << 8) + (byte7 << 16), 12, 23);

                index += 3;
                powerModel.maxAngle = max;
                powerModel.minAngle = min;
            }
        }

        // 上止点扭矩
        if(FBKSpliceBle.getIntBit(byte2,1,1)==1){// 是否有该数据域
            if(dataLength > index+1){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int topDeadSpotTorque =tempByte1 + (tempByte2<<8);

                index += 2;
                powerModel.topDeadSpotAngle = topDeadSpotTorque;
            }
        }

        // 下止点扭矩
        if(FBKSpliceBle.getIntBit(byte2,2,2)==1){// 是否有该数据域
            if(dataLength > index+1){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int bottomDeadSpotTorque =tempByte1 + (tempByte2<<8);

                index += 2;
                powerModel.bottomDeadSpotAngle = bottomDeadSpotTorque;
            }
        }

        // 单位KJ 累积能量
        if(FBKSpliceBle.getIntBit(byte2,3,3)==1){// 是否有该数据域
            if(dataLength > index+1){
                int tempByte1 = bytes[index] & 0xff;
                int tempByte2 = bytes[index+1] & 0xff;
                int accumulatedEnergy =tempByte1 + (tempByte2<<8);

                // Energy is divided by 1000, so a raw 2500 becomes 2.5. This is the last field, so
                // index is not advanced.
                powerModel.accumulatedEnergy = accumulatedEnergy/1000.0;
            }
        }

        // 回调
        m_powerAnalyCallBack.analyticalResult(powerModel,FBKResultType.PowerResultRealTime,this);
    }

    /**
     * Handles replies whose byte 0 is 0x20. Byte 1 selects calibration (0x0c), set crank length
     * (0x04) or get crank length (0x05), and byte 2 equal to 0x01 marks success. Any other key or
     * command, or fewer than 3 bytes, gives no callback. The maps start with "0", so the callback
     * sees the same keys even for a failure or a reply too short to carry a value.
     */
    public void receiveBlueData(byte[] bytes){
        int dataLength = bytes.length;
        if(dataLength < 3){
            return;
        }

        int key = bytes[0] & 0xff;
        int cmd = bytes[1] & 0xff;
        int res = bytes[2] & 0xff;
        // 校准
        if (key == 0x20 && cmd == 0x0c) {
            Map<String, String> paramsValue = new HashMap<>();
            paramsValue.put("status", "0");
            paramsValue.put("value", "0");
            if (res == 0x04) {
                paramsValue.put("status", "0");
                paramsValue.put("value", "0");

            } else if (res == 0x01 && dataLength >= 5) {
                // 校准值
                int value = bytes[3]&0xff;
                int tempByte1 = bytes[4]&0xff;
                int displacement_high = value + (tempByte1 << 8);

                // The calibration value is signed 16-bit; bytes 0xFE then 0xFF give -2.
                displacement_high = getSignedData(displacement_high,2);

                paramsValue.put("status", "1");
                paramsValue.put("value", String.valueOf(displacement_high));
            }

            m_powerAnalyCallBack.analyticalResult(paramsValue, FBKResultType.PowerResultCalibration, this);
        }
        // 曲柄长度
        else if(key == 0x20 && cmd == 0x04){
            Map<String, String> paramsValue = new HashMap<>();
            paramsValue.put("status", "0");
            if (res == 0x04) {
                paramsValue.put("status", "0");
            } else if (res == 0x01) {
                paramsValue.put("status", "1");
            }
            m_powerAnalyCallBack.analyticalResult(paramsValue, FBKResultType.PowerResultSetCrankLength, this);
        }else if(key == 0x20 && cmd == 0x05){
            Map<String, String> paramsValue = new HashMap<>();
            paramsValue.put("status", "0");
            paramsValue.put("value", "0");

            if (res == 0x04) {
                paramsValue.put("status", "0");
                paramsValue.put("value", "0");

            } else if (res == 0x01 && dataLength >= 3+2) {
                int value = bytes[3] & 0xff;
                int tempByte1 = bytes[4]&0xff;
                int crankLength = value + (tempByte1 << 8);

                paramsValue.put("status", "1");
                // Crank length arrives in half units, so a raw 345 is reported as "172.5".
                paramsValue.put("value", String.valueOf(crankLength/2.0));
            }
            m_powerAnalyCallBack.analyticalResult(paramsValue, FBKResultType.PowerResultGetCrankLength, this);
        }
    }

    /**
     * When byte 0 is 0xdb and byte 2 is 0x03, reads two little-endian 16-bit values from bytes 3
     * to 6; byte 1 is ignored. Only the case where both values are 0 changes state, by turning on
     * power scaling. Any other values leave the flag as it is.
     */
    public void receiveZeroData(byte[] bytes){
        int dataLength = bytes.length;
        if(dataLength < 7){
            return;
        }

        int key = bytes[0] & 0xff;
        int res = bytes[2] & 0xff;
        // 校准
        if (key == 0xdb && res == 0x03) {
            int value = bytes[3]&0xff;
            int tempByte1 = bytes[4]&0xff;
            int max = value + (tempByte1 << 8);

            int value1 = bytes[5]&0xff;
            int tempByte11 = bytes[6]&0xff;
            int min = value1 + (tempByte11 << 8);

            if(max == 0 && min == 0){
                m_isSpliceData = true;
            }
        }
    }

    /**
     * Treats the value as a two's complement number of the given byte count. For 2, length is
     * 0xffff and half is 32767, so 40000 becomes 40000 - 65535 - 1 = -25536, while 32767 stays
     * positive. Every call in this class passes 2.
     */
    private int getSignedData(int velocityXValue,int number){
        int length = 0;
        for(int i=0;  i < number; i++){
            if(i==0){
                length += 0xff;
            }else if(i==1){
                length += 0xff00;
            }else if(i==2){
                length += 0xff0000;
            }else if(i==3){
                length += 0xff000000;
            }
        }
        int halfValue = length/2;
        if(velocityXValue > halfValue){
            velocityXValue = velocityXValue - length - 1;
        }
        return velocityXValue;
    }
}
