/*
 * Holds one queued BLE operation: identifiers (cmdId, cmdSort, cmdEnum), a payload of any type,
 * the service and characteristic UUIDs it targets, and the operation kind, which starts as a
 * write. It also carries send bookkeeping: a send counter, a send timestamp and a delay that
 * starts at 500. All fields are plain mutable state with no synchronization of their own.
 */
package com.belnolix.fitblekit.Ble.BleCommand;

//所有的指令为PYBleCommand
public class PYBleCommand {

    private int cmdId = 0;
    private int cmdSort = 0;
    private int cmdEnum = 0;
    private int sendNo = 0;

    private long sendTime = 0;
    private int delayTime = 500;
    private PYBleCommandType cmdType = PYBleCommandType.BleCmdTypeWrite;

    /**
     * Untyped payload; readers must cast it to whatever type the producer stored here.
     */
    private Object cmdValue = null;
    private String serviceUuid = "";//特征值服务
    private String charUuid = "";//特征值

    public PYBleCommand(){

    }
    //复制id、分类、类型、值和uuid到目标指令
    public void copyBleCommand(PYBleCommand bleCommand) {

        // cmdEnum, sendNo, sendTime and delayTime are not copied, so the target keeps its own
        // values for those. cmdValue is copied as a reference, so both commands then share one
        // payload object. A null target throws NullPointerException.
        bleCommand.cmdId = cmdId;
        bleCommand.cmdSort = cmdSort;
        bleCommand.cmdType = cmdType;
        bleCommand.cmdValue = cmdValue;
        bleCommand.serviceUuid = serviceUuid;
        bleCommand.charUuid = charUuid;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public int getCmdSort() {
        return cmdSort;
    }

    public void setCmdSort(int cmdSort) {
        this.cmdSort = cmdSort;
    }

    public PYBleCommandType getCmdType() {
        return cmdType;
    }

    public void setCmdType(PYBleCommandType cmdType) {
        this.cmdType = cmdType;
    }

    public int getCmdEnum() {
        return cmdEnum;
    }

    public void setCmdEnum(int cmdEnum) {
        this.cmdEnum = cmdEnum;
    }

    public Object getCmdValue() {
        return cmdValue;
    }

    public void setCmdValue(Object cmdValue) {
        this.cmdValue = cmdValue;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public String getCharUuid() {
        return charUuid;
    }

    public void setCharUuid(String charUuid) {
        this.charUuid = charUuid;
    }

    public int getSendNo() {
        return sendNo;
    }

    public void setSendNo(int sendNo) {
        this.sendNo = sendNo;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
