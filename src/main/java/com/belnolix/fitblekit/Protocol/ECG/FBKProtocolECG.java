/*
 * Parses notifications from an ECG device and turns application commands into writes.
 * receiveBleData routes each notification by characteristic UUID. ECG packets go to spliceData,
 * which yields sample lists or the colour-set result; the OTA notify channel goes to switchData
 * for the switch acknowledgement; and heart-rate notifications go to getRealTimeData.
 * receiveApiCmd maps an ordinal to ECGCmdNumber, builds the bytes with FBKECGCmd and writes them
 * at once. Every parsed result goes out through analyticalBleData with an FBKResultType ordinal,
 * as a Map or a Boolean.
 */
package com.belnolix.fitblekit.Protocol.ECG;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.ECG.Command.ECGShowColor;
import com.belnolix.fitblekit.Protocol.ECG.Command.FBKECGCmd;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分发蓝牙数据，组合分析蓝牙返回的数据
 */

public class FBKProtocolECG extends FBKProtocolBase {
    private FBKECGCmd m_ECGCmd = new FBKECGCmd();

    /**
     * The callback is stored in the field inherited from FBKProtocolBase, and it carries both the
     * command writes and the parsed results of this class.
     */
    public FBKProtocolECG(FBKProtocolBaseCallBack protocolBaseCallBack) {
        m_protocolBaseCallBack = protocolBaseCallBack;
    }

    /**
     * 接受蓝牙透传信息
     * @param gattCharacteristic
     */
    @Override
    public void receiveBleData(BluetoothGattCharacteristic gattCharacteristic) {
        super.receiveBleData(gattCharacteristic);
        // Notifications from any other characteristic get only the base-class handling.
        if (FBKSpliceBle.compareUuid(gattCharacteristic.getUuid(), FBKBleUuids.ECG_NOTIFY_UUID))   {
            spliceData(gattCharacteristic.getValue());
        }else if (FBKSpliceBle.compareUuid(gattCharacteristic.getUuid(), FBKBleUuids.FBK_DEVICE_OTA_NOTIFY)) {
            switchData(gattCharacteristic.getValue());
        }else if (FBKSpliceBle.compareUuid(gattCharacteristic.getUuid(), FBKBleUuids.UUID_HEARTRATE_NOTIFY)) {
            getRealTimeData(gattCharacteristic.getValue());
        }
    }

    /**
     * 接收上层应用的指令
     * @param apiCmdKey
     * @param apiObject
     */
    @Override
    public void receiveApiCmd(int apiCmdKey, Object apiObject) {
        super.receiveApiCmd(apiCmdKey, apiObject);
        // apiCmdKey is an ECGCmdNumber ordinal, so a value outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        ECGCmdNumber apiCmdName = ECGCmdNumber.values()[apiCmdKey];
        if (apiCmdName == ECGCmdNumber.ECGSetColor) {
            // apiObject must match the command: an ECGShowColor here, and a Boolean for
            // ECGSendSwitch, where null fails on unboxing.
            ECGShowColor para = (ECGShowColor) apiObject;
            byte[] paraC=m_ECGCmd.setDeviceColor(para);
            // The built bytes are written as they are, with no sequence number, framing or resend.
            m_protocolBaseCallBack.writeBleData(paraC, this);
        }else if(apiCmdName == ECGCmdNumber.ECGSendSwitch){
            boolean para = (boolean) apiObject;
            byte[]paraC=m_ECGCmd.ecgSwitch(para);
            m_protocolBaseCallBack.writeBleData(paraC,this);
        }
    }

    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
    }

    /**
     * The first byte selects the packet kind. Kinds 162 and 163 must pass a checksum, the low byte
     * of the sum of all bytes before the last one. Kind 164 is read without a check, and packets
     * that match no kind are ignored.
     */
    private void spliceData(byte[]msg_value){
        if ((0xFF&msg_value[0])==162){
            int mCRC=(0xff&msg_value[msg_value.length-1]);
            int mAllCRC=0;
            for (int i=0;i<msg_value.length-1;i++){
                mAllCRC+=(0xff&msg_value[i]);
            }
            if (mCRC==mAllCRC%256){
                List<String> mM_message_hr_array = new ArrayList<>();
                // When the length in byte 1 differs from the actual array length, the array length
                // is used, so a wrong header never sends the loop past the array.
                int mLength=(0xff&msg_value[1]);
                if (mLength!=msg_value.length){
                    mLength=msg_value.length;
                }
                // Samples are big-endian 16-bit pairs from index 2 up to the checksum byte.
                // Example: a 9-byte packet gives pairs at 2-3, 4-5 and 6-7, while an 8-byte packet
                // skips its odd byte at 6.
                for (int i = 2; i < mLength-1; i++) {
                    if (i%2==0&&i<mLength-2){
                        int mHeart=(0xff&msg_value[i])*256+(0xff&msg_value[i+1]);
                        if (mHeart>32767){
                            // Values above 32767 are made negative by subtracting 65536. So
                            // 0xFFFF becomes -1, and 0x8000 becomes -32768.
                            mHeart=mHeart-65536;
                        }
                        mM_message_hr_array.add(""+mHeart);
                    }
                }
                Map<String, Object> mJsonParm = new HashMap<String, Object>();
                mJsonParm.put("ECG",mM_message_hr_array);
                // Kind 162 carries no sort number, so 0 is reported.
                mJsonParm.put("sortNo",0);
                m_protocolBaseCallBack.analyticalBleData(mJsonParm, FBKResultType.FBKArmBandResultECG.ordinal(), this);
            }
        }else if ((0xFF&msg_value[0])==163){
            int mCRC=(0xff&msg_value[msg_value.length-1]);
            int mAllCRC=0;
            for (int i=0;i<msg_value.length-1;i++){
                mAllCRC+=(0xff&msg_value[i]);
            }
            if (mCRC==mAllCRC%256){
                List<String> mM_message_hr_array = new ArrayList<>();
                int mLength=(0xff&msg_value[1]);
                if (mLength!=msg_value.length){
                    mLength=msg_value.length;
                }
                // Kind 163 has a sort number in byte 2, so its sample pairs start at the odd index
                // 3.
                int mSortNo=(0xff&msg_value[2]);
                for (int i = 3; i < mLength-1; i++) {
                    if (i%2==1&&i<mLength-2){
                        int mHeart=(0xff&msg_value[i])*256+(0xff&msg_value[i+1]);
                        if (mHeart>32767){
                            mHeart=mHeart-65536;
                        }
                        mM_message_hr_array.add(""+mHeart);
                    }
                }
                Map<String, Object> mJsonParm = new HashMap<String, Object>();
                mJsonParm.put("ECG",mM_message_hr_array);
                mJsonParm.put("sortNo",mSortNo);
                m_protocolBaseCallBack.analyticalBleData(mJsonParm, FBKResultType.FBKArmBandResultECG.ordinal(), this);
            }
        }else if ((0xFF&msg_value[0])==164){
            List<String> mM_message_hr_array = new ArrayList<>();
            int mLength=(0xff&msg_value[1]);
            if (mLength!=msg_value.length){
                mLength=msg_value.length;
            }
            int mSortNo=(0xff&msg_value[2]);
            // Each sample byte is XORed with the sort number XOR the length; for length 10 and
            // sort number 3 the key is 9. The last byte is skipped as in the other kinds, though
            // it is never checked.
            int mKey=mSortNo^mLength;
            for (int i = 3; i < mLength-1; i++) {
                if (i%2==1&&i<mLength-2){
                    int mHeart=((0xff&msg_value[i])^mKey)*256+((0xff&msg_value[i+1])^mKey);
                    if (mHeart>32767){
                        mHeart=mHeart-65536;
                    }
                    mM_message_hr_array.add(""+mHeart);
                }
            }
            Map<String, Object> mJsonParm = new HashMap<String, Object>();
            mJsonParm.put("ECG",mM_message_hr_array);
            mJsonParm.put("sortNo",mSortNo);
            m_protocolBaseCallBack.analyticalBleData(mJsonParm, FBKResultType.FBKArmBandResultECG.ordinal(), this);
        }else if ((0xFF&msg_value[0])==210&&(0xFF&msg_value[2])==20){
            //返回led灯颜色设置成功了
            boolean isSuccess=false;
            if ((0xFF&msg_value[3])==0x01){
                isSuccess=true;
            }
            m_protocolBaseCallBack.analyticalBleData(isSuccess, FBKResultType.FBKArmBandResultECGColor.ordinal(), this);
        }
    }

    private void switchData(byte[] msg_value){
        // A 194 packet that passes the same checksum is reported, always as true, only when byte 2
        // is 1; any other value reports nothing rather than false.
        if ((0xFF&msg_value[0])==194) {
            int mCRC = (0xff & msg_value[msg_value.length - 1]);
            int mAllCRC = 0;
            for (int i = 0; i < msg_value.length - 1; i++) {
                mAllCRC += (0xff & msg_value[i]);
            }
            if (mCRC == mAllCRC % 256) {
                if ((0xFF&msg_value[2])==0x01) {
                    m_protocolBaseCallBack.analyticalBleData(true, FBKResultType.FBKArmBandResultECGSwitch.ordinal(), this);
                }
            }
        }
    }

    private void getRealTimeData(byte[]msg_Value){
        Map<String, Object> mJsonParm= new HashMap<String, Object>();

        // Byte 0 is passed on raw as dataLength, and byte 1 as the heart rate, in the range 0 to
        // 255.
        int mdataLength=0xff&msg_Value[0];
        int mHeart=0xff&msg_Value[1];

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // timeStamps is in whole seconds, and createTime is the current local time as text.
        long timeStamps = System.currentTimeMillis()/1000;
        String createTime = simpleDateFormat.format(new Date());
        List<String> array_interval = new ArrayList<>();
        // Intervals are read only when the packet has an even length above 2. Any odd length drops
        // every interval, and the interval key is left out when the list is empty.
        if (msg_Value.length>2&&msg_Value.length%2==0){
            for (int i = 2; i < msg_Value.length; i++) {
                if (i%2==0){
                    int mInterval=0xff&msg_Value[i];
                    // Intervals are little-endian and unsigned: bytes 0xE8, 0x03 give 232 + 3*256
                    // = 1000.
                    mInterval=mInterval+((int)(0xff&msg_Value[i+1]))*256;
                    array_interval.add(""+mInterval);
                }
            }
        }
        if (array_interval.size()>0){
            mJsonParm.put("interval",array_interval);
        }
        // Apart from the interval list and its string entries, each value is put as a String.
        mJsonParm.put("timeStamps", timeStamps+"");
        mJsonParm.put("createTime", createTime);
        mJsonParm.put("dataLength", mdataLength+"");
        mJsonParm.put("heartRate", mHeart+"");
        m_protocolBaseCallBack.analyticalBleData(mJsonParm, FBKResultType.FBKECGResultRealHR.ordinal(), this);
    }
}
