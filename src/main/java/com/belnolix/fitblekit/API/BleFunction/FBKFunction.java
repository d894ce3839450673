/*
 * Plain value holder for a device's classified type and its HR, HRV, ECG and record support flags.
 * FBKBleFunction's timer task fills it in before sending it to the listener.
 */
package com.belnolix.fitblekit.API.BleFunction;

/**
 * 文件功能：设备功能
 */
public class FBKFunction {
    //设备类型
    private BleFunctionType functionType = BleFunctionType.FunctionTypeOld;
    //是否支持心率
    private boolean isHR = false;
    //是否支持心率变异性
    private boolean isHRV = false;
    //是否支持心电图
    private boolean isECG = false;
    //是否存在记录
    private boolean haveRecord = false;


    public BleFunctionType getFunctionType() {
        return functionType;
    }

    public void setFunctionType(BleFunctionType functionType) {
        this.functionType = functionType;
    }

    public boolean isHR() {
        return isHR;
    }

    public void setHR(boolean HR) {
        isHR = HR;
    }

    public boolean isHRV() {
        return isHRV;
    }

    public void setHRV(boolean HRV) {
        isHRV = HRV;
    }

    public boolean isECG() {
        return isECG;
    }

    public void setECG(boolean ECG) {
        isECG = ECG;
    }

    public boolean isHaveRecord() {
        return haveRecord;
    }

    public void setHaveRecord(boolean haveRecord) {
        this.haveRecord = haveRecord;
    }

}
