/*
 * Links app commands and BLE notifications for the ergometer. receiveApiCmd maps an int to an
 * FBKErgCmdId, gets the frame from FBKErgCmd and writes it through the constructor's callback.
 * receiveBleData routes notifications by characteristic UUID: real-time frames with head 0xA2
 * become pull-data maps, and acknowledgements with head 0xDA become status values or info maps.
 * Both parsers first require the last byte to equal the sum of the others modulo 256 and drop the
 * frame otherwise, then report through analyticalBleData with an FBKResultType ordinal.
 */
package com.belnolix.fitblekit.Protocol.ERG;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FBKProtocolErg extends FBKProtocolBase {
    private final static String TAG = "FBKProtocolErg";

    /**
     * 命令发送的信号管理
     */
    private FBKErgCmd m_cmdValue;



    /**
     * 初始化函数
     */
    public FBKProtocolErg(FBKProtocolBaseCallBack protocolBaseCallBack) {
        super();

        // One frame builder with no fields is reused for every command.
        this.m_cmdValue = new FBKErgCmd();
        // Every write and every parsed result goes through this callback, which the methods below
        // use without a null check.
        this.m_protocolBaseCallBack = protocolBaseCallBack;
    }



    /**
     *  app 控制码
     */
    @Override
    public void receiveApiCmd(int command, Object obj)
    {
        super.receiveApiCmd(command, obj);

        // command is an FBKErgCmdId ordinal; a value outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException before anything is sent.
        FBKErgCmdId cmdId = FBKErgCmdId.values()[command];

        if (cmdId == FBKErgCmdId.ErgometerEnterZero){                                   /// 进入调零
            byte[] cmdBytes = m_cmdValue.enterZeroMode();
            this.m_protocolBaseCallBack.writeBleData(cmdBytes, this);
        }else if (cmdId == FBKErgCmdId.ErgometerZeroInfo){                              /// 获取零位信息
            byte[] cmdBytes = m_cmdValue.getZeroInfo();
            this.m_protocolBaseCallBack.writeBleData(cmdBytes, this);
        }else if (cmdId == FBKErgCmdId.ErgometerEnterCalibration){                      /// 进入校准模式
            byte[] cmdBytes = m_cmdValue.enterCalibrationMode();
            this.m_protocolBaseCallBack.writeBleData(cmdBytes, this);
        }else if (cmdId == FBKErgCmdId.ErgometerCalibrationInfo){                       /// 获取校准信息
            byte[] cmdBytes = m_cmdValue.getCalibrationInfo();
            this.m_protocolBaseCallBack.writeBleData(cmdBytes, this);
        }else if (cmdId == FBKErgCmdId.ErgometerSetFrequency){                          /// 设置采样频率
            // obj must be an Integer: null fails on unboxing and other types fail the cast; only
            // its low byte reaches the frame.
            byte[] cmdBytes = m_cmdValue.setSamplingFrequency((Integer)obj);
            this.m_protocolBaseCallBack.writeBleData(cmdBytes, this);
        }else if (cmdId == FBKErgCmdId.ErgometerGetFrequency){                          /// 获取采样频率
            byte[] cmdBytes = m_cmdValue.getSamplingFrequency();
            this.m_protocolBaseCallBack.writeBleData(cmdBytes, this);
        }
    }



    /**
     *  ble 数据返回
     */
    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic)
    {
        super.receiveBleData(characteristic);

        UUID characteristicUUID = characteristic.getUuid();

        if (FBKSpliceBle.compareUuid(characteristicUUID, FBKBleUuids.ERG_NOTIFY_UUID)) {        // 实时数据
            realTimeData(characteristic.getValue());

        } else if (FBKSpliceBle.compareUuid(characteristicUUID, FBKBleUuids.UUID_COMMON_NOTIFY09)) {// 命令收回返回

            cmdAckData(characteristic.getValue());
        }
    }



    /**
     * ble error 返回
     */
    @Override
    public void bleErrorReconnect() {
        super.bleErrorReconnect();
    }



    /**
     * 实时数据的解析
     * @param rawData
     */
    private void realTimeData(byte[] rawData)
    {
        // 校验帧
        int frameCheckSum = 0;
        int head = 0, length = 0, checkSum = 0, sampleNo = 0;
        int pullValue = 0, pullNum = 0, strokePowerAvg = 0, strokePowerMax = 0;

        // Frames under three bytes lack the head, length and sample number read below and are
        // dropped.
        if (rawData == null || rawData.length < 3) {
            return;
        }

        // check sum 校验 检验和
        checkSum = (rawData[rawData.length - 1]) & 0xFF;
        for (int i = 0; i <rawData.length-1; i++) {
            frameCheckSum += (rawData[i]) & 0xFF;
        }
        // Example: A2 04 07 followed by 0xAD passes, since 0xA2+4+7 = 173 = 0xAD; any mismatch is
        // logged and the frame dropped.
        if (checkSum != (frameCheckSum % 256)) {
            Log.e("receiveBleData", "Check Number is error ！！！");
            return;         // 校验错误
        }

        // 获取头类型  数据长度  样本编号
        head = (rawData[0]) & 0xFF;
        // The length byte counts only up to the bytes actually received; see the min below.
        length = (rawData[1]) & 0xFF;
        sampleNo = (rawData[2]) & 0xFF;

        // 区分头类型 做解析
        if (head == 0xA2){  // 数据区
            // Three header bytes and the checksum are excluded: a 20-byte frame whose length byte
            // is 20 leaves 16 bytes, two blocks, while a length byte of 19 leaves 15, one block,
            // and the spare bytes are ignored.
            int effectiveDataLength = Math.min(length, rawData.length) - 4;   //减去包头、包长度、包序号、校验和后 为有效数据区
            int unitLength = 8;
            // A negative or short area gives zero blocks, so the loop never reads past the
            // received bytes.
            int dataBlockCount = effectiveDataLength / unitLength;//单位结构中拉力数据个数

            List<Map> pullDataItemList = new ArrayList<>();
            int pullDataBeginPos=3;//拉力数据开始解析的位置
            for(int i=0;i<dataBlockCount;i++)
            {
                // Each block holds four big-endian 16-bit values in the order pull, count,
                // average, maximum; bytes 0x01 0x2C give 300.
                pullValue    =((rawData[pullDataBeginPos] & 0xFF)<<8) + (rawData[pullDataBeginPos+1] & 0xFF);
                pullNum      =((rawData[pullDataBeginPos+2] & 0xFF)<<8) + (rawData[pullDataBeginPos+3] & 0xFF);
                strokePowerAvg=((rawData[pullDataBeginPos+4] & 0xFF)<<8) + (rawData[pullDataBeginPos+5] & 0xFF);
                strokePowerMax=((rawData[pullDataBeginPos+6] & 0xFF)<<8) + (rawData[pullDataBeginPos+7] & 0xFF);

                pullDataBeginPos+=unitLength;//正确设置每个单位数据块的起写相对位置

                // Pull, average and maximum are sent in hundredths, so 300 is reported as "3.00";
                // the count is reported unchanged.
                double cent=100.0;//保留两位小数部分

                Map<String, String> pullDataItemMap = new HashMap<>();
                // String.format here uses the default locale, so the decimal separator follows the
                // device settings.
                pullDataItemMap.put("pullValue", String.format("%.2f", pullValue/cent));    ///<拉力值
                pullDataItemMap.put("pullCount", String.format("%d", pullNum));            ///<拉力点数量（采样点数量）
                pullDataItemMap.put("avgValue", String.format("%.2f", strokePowerAvg/cent));     ///<每次拉动过程中的平均值
                pullDataItemMap.put("maxValue", String.format("%.2f", strokePowerMax/cent));     ///<每次拉动过程中的最大值

                pullDataItemList.add(pullDataItemMap);
            }

            // The map is reported even when no complete block fit, with an empty pullData list.
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("rawData", FBKSpliceBle.bytesToHexString(rawData));  ///<原始返回数据
            resultMap.put("sortNo", String.format("%d", sampleNo));      ///<拉力包序号
            resultMap.put("pullData", pullDataItemList);             ///<拉力包中包括的拉力数据
            int resultType = FBKResultType.ErgResultRealTimeData.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(resultMap, resultType, this);
        }
    }



    /**
     * 响应命令解析
     * @param rawData
     */
    private void cmdAckData(byte[] rawData){

        int head = 0, length = 0, commandID = 0;
        int resultValue = 0;
        int isDataValid=0, zeroADC=0, calibrationADC=0;

        // checkSum == (frameCheckSum % 256)
        int frameCheckSum = 0;
        int checkSum = 0;

        // An empty array would break the checksum read below; a one-byte frame compares its only
        // byte with a sum of zero.
        if (rawData == null || rawData.length == 0) {
            return;
        }

        // check sum 校验 检验和
        checkSum = (rawData[rawData.length - 1]) & 0xFF;
        for (int i = 0; i <rawData.length-1; i++) {
            frameCheckSum += (rawData[i]) & 0xFF;
        }
        if (checkSum != (frameCheckSum % 256)) {
            Log.e("receiveBleData", "Check Number is error ！！！");
            return;
        }

        // This check follows the checksum, so short frames with a bad sum still log; five bytes
        // cover head, length, code, one payload byte and checksum.
        if (rawData.length < 5){
            return;
        }

        head = (rawData[0]) & 0xFF;
        length = (rawData[1]);
        commandID = (rawData[2]) & 0xFF;

        // Only acknowledgement frames with head 0xDA are handled; others are dropped without a
        // log.
        if (head != 0xDA) {
            return;
        }

        // Codes 1 to 6 match the third byte that FBKErgCmd writes for each request.
        if (commandID == 1) {                                             /// 进入调零 返回值
            // Single-byte status replies are passed as an Integer, not a map.
            resultValue = (rawData[3]) & 0xFF;
            int resultType = FBKResultType.ErgResultEnterZero.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(resultValue, resultType, this);
        } else if (commandID == 2) {                                      /// 获取零位信息 返回
            // Needs head, length, code, validity flag, two ADC bytes and the checksum: seven
            // bytes.
            if (rawData.length < 7) {
                return;
            }
            isDataValid =(rawData[3]) & 0xFF;
            // Big-endian: 0x12 0x34 gives zeroADC 4660.
            zeroADC   =(((rawData[4]) & 0xFF)<<8) + (rawData[5] & 0xFF);

            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("isDataValid", String.format("%d", isDataValid));
            infoMap.put("zeroADC", String.format("%d", zeroADC));

            int resultType = FBKResultType.ErgResultZeroInfo.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(infoMap, resultType, this);
        } else if (commandID == 3) {                                      /// 进入校准模式 返回
            resultValue = (rawData[3]) & 0xFF;
            int resultType = FBKResultType.ErgResultEnterCalibration.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(resultValue, resultType, this);
        } else if (commandID == 4) {                                      /// 获取校准信息 返回
            // Two more ADC bytes than the zero-info reply, so nine bytes are required.
            if (rawData.length < 9) {
                return;
            }
            isDataValid      =(rawData[3]) & 0xFF;
            calibrationADC   =(((rawData[4]) & 0xFF)<<8) + (rawData[5] & 0xFF);
            // In this reply the calibration reading comes before the zero reading.
            zeroADC          =(((rawData[6]) & 0xFF)<<8) + (rawData[7] & 0xFF);

            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("isDataValid", String.format("%d", isDataValid));
            infoMap.put("calibrationADC", String.format("%d", calibrationADC));
            infoMap.put("zeroADC", String.format("%d", zeroADC));
            int resultType = FBKResultType.ErgResultCalibrationInfo.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(infoMap, resultType, this);
        } else if (commandID == 5) {                                      /// 设置采样频率 返回
            resultValue = (rawData[3]) & 0xFF;
            int resultType = FBKResultType.ErgResultSetFrequency.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(resultValue, resultType, this);
        } else if (commandID == 6) {                                      /// 获取采样频率 返回
            // The frequency is one unsigned byte, 0 to 255, the same width setSamplingFrequency
            // sends.
            resultValue = (rawData[3]) & 0xFF;

            int resultType = FBKResultType.ErgResultGetFrequency.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(resultValue, resultType, this);
        } else if (commandID == 255) {                                     /// 命令出错 返回
            resultValue = (rawData[3]) & 0xFF;
            int resultType = FBKResultType.ErgResultInvalidCmd.ordinal();
            this.m_protocolBaseCallBack.analyticalBleData(resultValue, resultType, this);
        }
    }



}
