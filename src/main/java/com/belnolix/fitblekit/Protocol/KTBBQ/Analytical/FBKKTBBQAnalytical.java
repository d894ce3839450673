/*
 * Decodes notification payloads from a barbecue thermometer into result objects and hands each one
 * to the listener given at construction. receiveBleData routes by characteristic UUID. Frames from
 * the thermometer notify channel are checksum-verified and then split by their first byte into
 * acknowledgements, query replies or live readings. Frames from the common notify channel go to
 * OTAInfoData for MAC and version info. Every callback carries an FBKKTBBQResultEnum tag that
 * tells the listener what the Object argument is: an FBKKTBBQResultValue for acknowledgements and
 * queries, or a Map for live readings, MAC and version data.
 */
package com.belnolix.fitblekit.Protocol.KTBBQ.Analytical;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQResultValue;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum.*;

public class FBKKTBBQAnalytical {
    private static final String TAG = FBKKTBBQAnalytical.class.getSimpleName();
    /**
     * Sole receiver of every decoded result; each call also passes this parser as the third
     * argument, so a listener shared by several parsers can see which one produced the result.
     */
    private FBKKTBBQAnalyCallBack m_KTBBQAnalyCallBack;

    public FBKKTBBQAnalytical(FBKKTBBQAnalyCallBack KTBBQAnalyCallBack){
        m_KTBBQAnalyCallBack = KTBBQAnalyCallBack;
    }

    /**
     * Expects a characteristic whose value has just arrived by notification; characteristics with
     * any other UUID produce no callback.
     */
    public void receiveBleData(BluetoothGattCharacteristic characteristic){
        //烧烤实时测量数据
        if (FBKSpliceBle.compareUuid(characteristic.getUuid(),FBKBleUuids.UUID_KTBBQ_NOTIFY)){
            byte[] bqBytes = characteristic.getValue();

            //校验和
            int checkSum = bqBytes[bqBytes.length - 1] & 0xff;
            int sum = 0;
            for (int i = 0; i < bqBytes.length - 1; i++) {
                sum = sum + (bqBytes[i] & 0xff);
            }

            if (checkSum != (sum % 256)){
                Log.e(TAG, "数据校验失败！！！");
                return;
            }
            //type
            int resultType = bqBytes[0] & 0xff;
            if (resultType == 0x02){//设置高低温应答
                int channelId = bqBytes[1] & 0xff;
                int isMax = bqBytes[2] & 0xff;

                // Acknowledgements carry no measurement, so fields the frame lacks are filled with
                // -1 and status is set true; a zero in byte 2 sets max to false, and any other
                // value keeps it true.
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(channelId);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(-1);
                bbqResultValue.setMax(true);

                if (isMax == 0){
                    bbqResultValue.setMax(false);
                }

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQTemAck);

                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue,BBQTemAck,this);

            }else if (resultType == 0x04){//设置温度时间间隔应答
                int channelId = bqBytes[1] & 0xff;

                // Uses the same placeholder layout as the high/low acknowledgement, but only the
                // channel is read from the frame and max stays fixed at true.
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(channelId);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(-1);
                bbqResultValue.setMax(true);

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQTimeAck);
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue,BBQTimeAck,this);
            }else if (resultType == 0x06){//设置单位应答
                int channelId = bqBytes[1] & 0xff;
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(channelId);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(-1);
                bbqResultValue.setMax(true);

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQUnitAck);
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQUnitAck,this);

            }else if (resultType == 0x09){//获取单位应答
                int channelId = bqBytes[1] & 0xff;
                int unitData  = bqBytes[2] & 0xff;//温度单位 ：0x00:℃ 0x01:℉
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(channelId);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(unitData);
                bbqResultValue.setMax(true);

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQGetUnit);
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQGetUnit,this);

            }else if (resultType == 0x0B){//查询高低温应答
                int channelId = bqBytes[1] & 0xff;
                int isMax = bqBytes[2] & 0xff;

                // Bytes 3–4 form a big-endian 16-bit value; results above 32768 are shifted down
                // by 65536 to recover negative temperatures, so FF F6 gives 65526 and then -10.
                int value = ((bqBytes[3] & 0xff) << 8) + (bqBytes[4] & 0xff);
                if (value > 32768 ){
                    value = value - 65536;
                }
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(channelId);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(value);

                bbqResultValue.setMax(true);
                if (isMax == 0){
                    bbqResultValue.setMax(false);
                }

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQGetTem);
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQGetTem,this);

            }else if (resultType == 0x0D){//删除高低温应答
                int channelId = bqBytes[1] & 0xff;
                int isMax = bqBytes[2] & 0xff;

                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(channelId);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(-1);

                bbqResultValue.setMax(true);
                if (isMax == 0){
                    bbqResultValue.setMax(false);
                }

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQDeleteTem);
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQDeleteTem,this);

            }else if (resultType == 0x0F){//删除报警应答
                // Only the type byte is used; channel, alarm number and value are all -1.
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(-1);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(-1);

                bbqResultValue.setMax(true);

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQReadyAlarm);
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQReadyAlarm,this);

            }else if (resultType == 0x11){//设置报警值应答
                // Byte 1 decides which acknowledgement this is: 0 reports BBQDeleteAlarm and
                // anything else BBQSetAlarm, while byte 2 goes into value in both cases.
                int setFlg = bqBytes[1] & 0xff;
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(-1);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(bqBytes[2] & 0xff);

                bbqResultValue.setMax(true);

                bbqResultValue.setStatus(true);

                if (setFlg == 0){
                    bbqResultValue.setResultNo(BBQDeleteAlarm);
                    m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQDeleteAlarm,this);
                }else {
                    bbqResultValue.setResultNo(BBQSetAlarm);
                    m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQSetAlarm,this);
                }


            }else if (resultType == 0x13){//查询报警值应答
                int alarmNo = bqBytes[1] & 0xff;
                // Unlike the high/low query, this big-endian 16-bit alarm value is not
                // sign-adjusted, so it stays within 0–65535.
                int value = ((bqBytes[2] & 0xff) << 8) + (bqBytes[3] & 0xff);
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(-1);
                bbqResultValue.setAlarmNo(alarmNo);
                bbqResultValue.setValue(value);

                bbqResultValue.setMax(true);

                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQGetAlarm);
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQGetAlarm,this);

            }else if (resultType == 0x15){//查询温度时间间隔
                int channelId = bqBytes[1] & 0xff;
                // Bytes 2–5 form a big-endian 32-bit interval, so 00 00 01 F4 gives 500; because
                // the result lands in a Java int, a first byte of 0x80 or more yields a negative
                // number.
                int value = ((bqBytes[2] & 0xff) << 24) + ((bqBytes[3] & 0xff) << 16) + ((bqBytes[4] & 0xff) << 8) + (bqBytes[5] & 0xff);
                FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                bbqResultValue.setChannelId(channelId);
                bbqResultValue.setAlarmNo(-1);
                bbqResultValue.setValue(value);

                bbqResultValue.setMax(true);
                bbqResultValue.setStatus(true);
                bbqResultValue.setResultNo(BBQGetChannelTime);

                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bbqResultValue, BBQGetChannelTime,this);

            }else if (resultType == 0x07 && bqBytes.length >= 14){//烧烤温度实时数据

                // A live frame holds six 16-bit big-endian words at bytes 1–12, one per slot, then
                // the battery byte at 13, which is why at least 14 bytes are required.
                List<FBKKTBBQResultValue> ktBBQResultValues = new ArrayList<>();

                //6个通道
                for (int i = 0; i < 6; i++) {
                    // Word i is read from bytes 1+2i and 2+2i, so i = 5 reads bytes 11 and 12.
                    int value16 = ((bqBytes[1 + i * 2] & 0xff) << 8) + (bqBytes[i * 2 + 2] & 0xff);
                    // The word is split with getIntBit using range 13–15 for the channel, 10–12
                    // for the alarm number, 9 for the real-reading flag and 7–8 for the unit code.
                    int channelId = FBKSpliceBle.getIntBit(value16,13,15);
                    int alarmNo = FBKSpliceBle.getIntBit(value16,10,12);
                    int isReal = FBKSpliceBle.getIntBit(value16,9,9);
                    int unitResult = FBKSpliceBle.getIntBit(value16,7,8);

                    int value;
                    // Unit code 3 marks a negative reading: only range 0–6 is taken and then
                    // negated. Any other code takes range 0–8 as the value.
                    if (unitResult != 3){
                        value = FBKSpliceBle.getIntBit(value16,0,8);
                    }else {
                        int v16 = FBKSpliceBle.getIntBit(value16,0,6);
                        value = 0 - v16;
                    }


                    FBKKTBBQResultValue bbqResultValue = new FBKKTBBQResultValue();
                    bbqResultValue.setChannelId(channelId);
                    bbqResultValue.setAlarmNo(alarmNo);
                    bbqResultValue.setValue(value);
                    bbqResultValue.setResultNo(BBQRealData);

                    // A flag of 1 sets status true; any other flag value sets it false.
                    if (isReal == 1){
                        bbqResultValue.setStatus(true);
                    }else {
                        bbqResultValue.setStatus(false);
                    }
                    ktBBQResultValues.add(bbqResultValue);
                }
                //电量返回
                int power = bqBytes[13] & 0xff;
                // Live data is reported as a map rather than a single result object. "value" holds
                // the six FBKKTBBQResultValue items in slot order, and "power" holds the battery
                // byte as a decimal string, so the listener must cast based on the BBQRealData
                // tag.
                Map<String,Object> bqDatasMap = new HashMap<>();
                bqDatasMap.put("value",ktBBQResultValues);
                bqDatasMap.put("power",String.valueOf(power));
                m_KTBBQAnalyCallBack.KTBBQAnalyticalData(bqDatasMap,BBQRealData,this);
            }
        }else if(FBKSpliceBle.compareUuid(characteristic.getUuid(),FBKBleUuids.UUID_COMMON_NOTIFY09)){
            //设备信息
            OTAInfoData(characteristic.getValue());
        }
    }

    /**
     * 解析OTA数据
     * @param OTAValue 返回的数据
     */
    public void OTAInfoData(byte[] OTAValue){
        // Only frames whose first byte is 210 are parsed; byte 2 then picks the kind of info, 128
        // for MAC and 129 for versions, and any other value is ignored.
        int value = OTAValue[0] & 0xff;
        if (value == 210){
            int otaComId = OTAValue[2] & 0xff;
            //获取信息-MAC
            if (otaComId == 128){
                // Bytes 4–9 hold the six MAC bytes and are read only when the frame has more than
                // 10 bytes; shorter frames yield no callback.
                if (OTAValue.length > 10){
                    int value1;
                    String header_info = "";
                    String macValue_new = "";
                    // Each byte becomes two lowercase hex digits with no separators, so 11 22 33
                    // 44 55 AB gives 1122334455ab.
                    for (int i = 4; i < 10; i++) {
                        value1 = OTAValue[i] & 0xff ;
                        String str = Integer.toHexString(OTAValue[i] & 0xff );
                        if (str.length() == 1){
                            str = "0" + str;
                        }
                        header_info = header_info + str;


                        // OTA  MAC 要在原有基础上 +1。
                        if (i == 9){
                            if (value1 == 255){
                                value1 = 0;
                            }else {
                                value1 = value1 + 1;
                            }
                            str = Integer.toHexString(value1 & 0xff );
                            if (str.length() == 1){
                                str = "0" + str;
                            }
                            macValue_new = macValue_new + str;
                        }else {
                            macValue_new = macValue_new + str;
                        }

                    }

                    // Both strings go out together in one map under macString and OTAMacString,
                    // tagged BBQDeviceMac.
                    Map<String ,String> header_map= new HashMap<>();
                    header_map.put("macString",header_info);
                    header_map.put("OTAMacString",macValue_new);



                    m_KTBBQAnalyCallBack.KTBBQAnalyticalData(header_map,BBQDeviceMac,this);

                }
                //获取信息蓝牙协议版本
            }else if (otaComId == 129){
                // Bytes 4..12 are read here, so the frame must be at least 13 bytes long.
                if (OTAValue.length > 12){
                    String versionStr ;
                    Map<String ,String> versionMap = new HashMap<>();
                    // Three consecutive byte triples at 4–6, 7–9 and 10–12 become the hardware,
                    // firmware and software versions, each written in decimal as V<a>.<b>.<c>, so
                    // 01 02 0A gives V1.2.10.
                    for (int i = 0; i < 3; i++) {
                        int checkValue = OTAValue[4 + i * 3] & 0xff;
                        int checkValue1 = OTAValue[5 + i * 3] & 0xff;
                        int checkValue2 = OTAValue[6 + i * 3] & 0xff;

                        versionStr = "V" + String.valueOf(checkValue) + "."
                                + String.valueOf(checkValue1) + "."
                                + String.valueOf(checkValue2);

                        if (i == 0){
                            versionMap.put("hardwareVersion",versionStr);

                        }else if (i == 1){
                            versionMap.put("firmwareVersion",versionStr);
                        }else if (i == 2){
                            versionMap.put("softwareVersion",versionStr);
                        }
                    }
                    m_KTBBQAnalyCallBack.KTBBQAnalyticalData(versionMap,BBQDeviceVersion,this);
                }
            }
        }

    }
}
