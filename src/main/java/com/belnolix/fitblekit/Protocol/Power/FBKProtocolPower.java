/*
 * Connects the power device to the base protocol layer. Incoming characteristics are routed by
 * UUID to one of three FBKPowerAnaly entry points. API commands are turned into bytes by
 * FBKPowerCmd and written through the base callback. Analyzer results come back through
 * m_powerAnalyCallBack, which passes the result type on as its enum ordinal. The encryption flag,
 * set by command, changes how later real-time packets are read, and a reconnect replaces the
 * analyzer's model.
 */
package com.belnolix.fitblekit.Protocol.Power;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Power.Analytical.FBKPowerAnaly;
import com.belnolix.fitblekit.Protocol.Power.Analytical.FBKPowerAnalyCallBack;
import com.belnolix.fitblekit.Protocol.Power.Command.FBKPowerCmd;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

public class FBKProtocolPower extends FBKProtocolBase {
    private static final String TAG = "FBKProtocolPower";
    /**
     * Stays false until a PowerEncryption command sets it, and affects only real-time packets.
     */
    private boolean m_isEncryption = false;
    private FBKPowerCmd m_powerCmd;
    private FBKPowerAnalyCallBack m_powerAnalyCallBack = new FBKPowerAnalyCallBack() {
        @Override
        public void analyticalResult(Object bleData, FBKResultType resultType, FBKPowerAnaly bleAnaly) {
            // m_protocolBaseCallBack is not declared in this class, so it comes from
            // FBKProtocolBase. The constructor assigns it before creating the analyzer that calls
            // this method.
            m_protocolBaseCallBack.analyticalBleData(bleData,resultType.ordinal(),FBKProtocolPower.this);
        }
    };
    private FBKPowerAnaly m_powerAnaly;

    public FBKProtocolPower(FBKProtocolBaseCallBack protocolBaseCallBack){
        m_protocolBaseCallBack = protocolBaseCallBack;
        m_powerCmd = new FBKPowerCmd();
        m_powerAnaly = new FBKPowerAnaly(m_powerAnalyCallBack);
    }

    @Override
    public void receiveBleData(BluetoothGattCharacteristic characteristic) {
        super.receiveBleData(characteristic);

        if(FBKSpliceBle.compareUuid(characteristic.getUuid(),FBKBleUuids.POWER_NOTIFY_CHAR_UUID)){
            // 0b能量
            if(m_isEncryption){
                // When encryption is on, real-time bytes go through FBKSpliceBle.encryptionData
                // with 0xaa before parsing. The other two characteristics are always parsed as
                // received.
                byte[] realBytes = FBKSpliceBle.encryptionData(characteristic.getValue(),0xaa);
                m_powerAnaly.receiveRealTimeData(realBytes);
            }else {
                m_powerAnaly.receiveRealTimeData(characteristic.getValue());
            }
        }else if(FBKSpliceBle.compareUuid(characteristic.getUuid(),FBKBleUuids.POWER_WRITE_NOTIFY_UUID)){
            // 01命令
            m_powerAnaly.receiveBlueData(characteristic.getValue());
        }else if(FBKSpliceBle.compareUuid(characteristic.getUuid(),FBKBleUuids.UUID_COMMON_NOTIFY09)) {
            // 09命令
            m_powerAnaly.receiveZeroData(characteristic.getValue());
        }
    }

    @Override
    public void receiveApiCmd(int apiCMD, Object parmeter) {
        super.receiveApiCmd(apiCMD, parmeter);

        // apiCMD is an ordinal of PowerCmdNumber, so reordering that enum changes which command a
        // number means. An out-of-range value throws ArrayIndexOutOfBoundsException.
        PowerCmdNumber cmdNumber = PowerCmdNumber.values()[apiCMD];
        if(cmdNumber == PowerCmdNumber.PowerCalibration){
            byte[] cmdByte = m_powerCmd.calibrationPower();
            m_protocolBaseCallBack.writeBleData(cmdByte,this);
        }

        // This chain is separate from the PowerCalibration check above; that command matches none
        // of its branches.
        if(cmdNumber == PowerCmdNumber.GetCalibrationData){
            byte[] cmdByte = m_powerCmd.getCalibrationResult();
            // The calibration-result request goes to UUID_COMMON_WRITE0A through writeCmdData,
            // while the other commands use writeBleData.
            m_protocolBaseCallBack.writeCmdData(cmdByte,FBKBleUuids.UUID_COMMON_WRITE0A,this);
        }else if(cmdNumber == PowerCmdNumber.PowerEncryption){
            // 是否加密
            m_isEncryption = (boolean) parmeter;
        }else if(cmdNumber == PowerCmdNumber.SetCrankLength){
            int crankLength = (int) parmeter;
            byte[] cmdByte = m_powerCmd.setCrankLength(crankLength);
            m_protocolBaseCallBack.writeBleData(cmdByte,this);
        }else if(cmdNumber == PowerCmdNumber.GetCrankLength){
            byte[] cmdByte = m_powerCmd.getCrankLength();
            m_protocolBaseCallBack.writeBleData(cmdByte,this);
        }else if(cmdNumber == PowerCmdNumber.ClearPowerModel){
            // 清除历史数据
            m_powerAnaly.clearPowerModel();
        }
    }

    @Override
    public void bleErrorReconnect() {
        // After the base handling, the model is replaced so values from the dropped session are
        // not reported again. The analyzer's zero-data scaling flag is left as it was.
        super.bleErrorReconnect();

        // 清除历史数据
        m_powerAnaly.clearPowerModel();
    }
}
