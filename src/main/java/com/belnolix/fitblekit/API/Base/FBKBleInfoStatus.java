/*
 * Plain holder of eleven progress flags for one device-information collection, all false when
 * created. FBKApiBsaeMethod makes a fresh instance per collection, sets a flag when a reply or a
 * one-second timeout completes that item, and counts seven of the flags to choose the next
 * request.
 */
package com.belnolix.fitblekit.API.Base;

public class FBKBleInfoStatus  {

    //基本信息
    private boolean readBattery = false;
    /**
     * Set when the firmware version is stored but never counted, so it does not move the sequence
     * forward; readSystemId and readSerial behave the same way.
     */
    private boolean readFirmVersion = false;
    private boolean readHardVersion = false;
    private boolean readSoftVersion = false;
    private boolean readSystemId = false;
    private boolean readModel = false;
    private boolean readSerial = false;
    private boolean readManufacturer = false;
    //私有指令
    private boolean getCmdVersion = false;
    /**
     * Counted as step 3; set by the private MAC reply (key "1") or by that step's timeout.
     */
    private boolean getCmdMac = false;
    /**
     * Counted as step 4; set by the customer-name reply (key "2") or by that step's timeout.
     */
    private boolean getCmdCustomer = false;

    /**
     * The accessors have no locking of their own; FBKApiBsaeMethod reads and writes them only
     * inside its synchronized methods or while holding its own monitor.
     */
    public boolean isReadBattery() {
        return readBattery;
    }

    public void setReadBattery(boolean readBattery) {
        this.readBattery = readBattery;
    }

    public boolean isReadFirmVersion() {
        return readFirmVersion;
    }

    public void setReadFirmVersion(boolean readFirmVersion) {
        this.readFirmVersion = readFirmVersion;
    }

    public boolean isReadHardVersion() {
        return readHardVersion;
    }

    public void setReadHardVersion(boolean readHardVersion) {
        this.readHardVersion = readHardVersion;
    }

    public boolean isReadSoftVersion() {
        return readSoftVersion;
    }

    public void setReadSoftVersion(boolean readSoftVersion) {
        this.readSoftVersion = readSoftVersion;
    }

    public boolean isReadSystemId() {
        return readSystemId;
    }

    public void setReadSystemId(boolean readSystemId) {
        this.readSystemId = readSystemId;
    }

    public boolean isReadModel() {
        return readModel;
    }

    public void setReadModel(boolean readModel) {
        this.readModel = readModel;
    }

    public boolean isReadSerial() {
        return readSerial;
    }

    public void setReadSerial(boolean readSerial) {
        this.readSerial = readSerial;
    }

    public boolean isReadManufacturer() {
        return readManufacturer;
    }

    public void setReadManufacturer(boolean readManufacturer) {
        this.readManufacturer = readManufacturer;
    }

    public boolean isGetCmdVersion() {
        return getCmdVersion;
    }

    public void setGetCmdVersion(boolean getCmdVersion) {
        this.getCmdVersion = getCmdVersion;
    }

    public boolean isGetCmdMac() {
        return getCmdMac;
    }

    public void setGetCmdMac(boolean getCmdMac) {
        this.getCmdMac = getCmdMac;
    }

    public boolean isGetCmdCustomer() {
        return getCmdCustomer;
    }

    public void setGetCmdCustomer(boolean getCmdCustomer) {
        this.getCmdCustomer = getCmdCustomer;
    }
}
