/*
 * Base for device API objects: it forwards connection, characteristic read/write and
 * private-command requests to an FBKManagerController, and turns parsed results into callbacks on
 * FBKApiBsaeCallBack. Its main logic collects device information one step at a time:
 * getDeviceBaseInfo resets an FBKBleBaseInfo and an FBKBleInfoStatus, then sendBaseInfoCmd issues
 * one request. Each reply, routed through baseResultData or commonCmdResult, fills a field, marks
 * its flag and triggers the next request, and a one-second timer marks the step done if no reply
 * comes. While collection runs, replies are stored instead of forwarded, and after seven steps the
 * filled object goes to deviceBaseInfo.
 */
package com.belnolix.fitblekit.API.Base;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FBKApiBsaeMethod{
    final private static String TAG = "FBKApiBsaeMethod";
    /**
     * Starts false, and nothing in this class changes it.
     */
    public Boolean isConnected;
    public FBKBleBaseInfo m_bleBaseInfo;
    /**
     * Records which collection steps are done; getDeviceBaseInfo replaces it with a fresh
     * instance, so flags from an earlier run never carry over.
     */
    private FBKBleInfoStatus m_bleInfoStatus;
    /**
     * True only while a collection runs; results seen while it is true are stored in m_bleBaseInfo
     * and not passed to the single-value callbacks. It is cleared when all seven steps are done.
     */
    private Boolean m_isGetBaseInfo;
    /**
     * The number of flags getCmdOKNumber must count before collection ends; it has to match the
     * seven cases in sendBaseInfoCmd's switch, or collection ends early or never reaches
     * deviceBaseInfo.
     */
    private static int m_bleInfoCmdNo = 7;

    /**
     * Both fields are null after construction and are not assigned in this class; every forwarding
     * method dereferences m_managerController, and sendBaseInfoCmd reports through
     * m_apiBaseCallBack rather than the callback passed to the result methods.
     */
    protected FBKManagerController m_managerController;
    protected FBKApiBsaeCallBack m_apiBaseCallBack;

    public FBKApiBsaeMethod() {
        isConnected = false;
        m_bleBaseInfo = new FBKBleBaseInfo();
        m_bleInfoStatus = new FBKBleInfoStatus();
        m_isGetBaseInfo = false;
    }

    /**
     * 连接蓝牙设备
     * @param: btDevice 蓝牙设备
     */
    public void connectBluetooth(BluetoothDevice btDevice) {
        m_managerController.connectBluetooth(btDevice);
    }

    /**
     * 连接蓝牙设备
     * @param: macAddress 蓝牙设备的MAC地址
     */
    public void connectBluetooth(String macAddress) {
        m_managerController.connectBluetooth(macAddress);
    }

    /**
     * 重新连接蓝牙设备
     * @param: macString 蓝牙设备的MAC地址
     */
    public void reconnectBluetooth(final String macString) {
        m_managerController.disconnectBle();
        // A Handler built with no argument binds to the calling thread's Looper, so this must be
        // called on a thread that has one; the connect then runs on that thread 2000 ms after the
        // disconnect request.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_managerController.connectBluetooth(macString);
            }
        }, 2000);
    }

    /**
     * 断开蓝牙
     */
    public void disconnectBle(){
            m_managerController.disconnectBle();
    }

    /**
     * 注册蓝牙状态接收器
     */
    public void  registerBleListenerReceiver(){
        m_managerController.registerBleListenerReceiver();
    }
    /**
     * 取消蓝牙状态接收器
     */
    public void  unregisterBleListenerReceiver(){
        m_managerController.unregisterBleListenerReceiver();
    }



    /*
     * === bluetooth read,write and get the blutooth devices ===
     */

    /**
     * 读取指定UUID的特征值
     */
    public void readCharacteristicValue(String cmdUUID) {
        m_managerController.readCharacteristicValue(cmdUUID);
    }


    /**
     * 设置UUID于发送数据使能
     * @param characteristicUUID：是指定的UUID ,enable: 触发使能
     */
    public void setCharacteristicNotification(String characteristicUUID, boolean enable) {
        m_managerController.setCharacteristicNotification(characteristicUUID, enable);
    }

    /**
     * 向指定UUID写入数据
     * @param characteristicUUID：是指定的UUID ,Value: 发送的数值
     */
    public void writeToBle(String characteristicUUID, byte[] Value) {
        m_managerController.writeToBle(characteristicUUID, Value);
    }


    /**
     * 当前连接的蓝牙设备
     */
    public BluetoothDevice getBluetoothDevice() {
        return m_managerController.getBluetoothDevice();
    }


    /**
     * 判断连接状态是否属于已连接
     */
    public boolean isBleConnected(FBKBleDeviceStatus connectStatus){
        // Synchronizing and sync-over count as connected too; any other status gives false.
        return connectStatus == FBKBleDeviceStatus.BleConnected || connectStatus == FBKBleDeviceStatus.Blesynchronizing || connectStatus == FBKBleDeviceStatus.BleSyncOver;
    }

    //读取更新基本信息指令

    /**
     * 读取电量
     * 0x00~0x64(0~100)
     */
    public void readDeviceBatteryPower(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_POWER);
    }
    /**
     * 读取版本号
     * 固件版本
     */
    public void readFirmwareVersion(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_FIRMVERSION);
    }

    /**
     * 读取硬件版本
     */
    public void readHardwareVersion(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_HARDVERSION);
    }

    /**
     * 读取软件版本
     */
    public void readSoftwareVersion(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_SOFTVERSION);
    }
    /**
     * 读取系统ID
     */
    public void readSystemId(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_SYSTEMID);
    }
    /**
     * Model number string model_string
     */
    public void readModelString(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_MODEL);
    }
    /**
     * Serial number string serial_string
     */
    public void readSerialNumber(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_SERIAL);
    }
    /**
     * Manufacturer name string manufacturer_string
     */
    public void readManufacturerName(){
        m_managerController.readCharacteristicValue(FBKBleUuids.UUID_COMMON_MANUFACTURER);
    }

    /**
     * 私定义版本号
     * OTA信息结构体
     */
    public void getPrivateVersion(){
        m_managerController.getPrivateVersion();
    }
    /**
     * 私定义MAC结构体
     * MAC信息结构体
     */
    public void getPrivateMacAddress(){
        m_managerController.getPrivateMacAddress();
    }

    /**
     * 获取customerName
     * 客户定制名
     */
    public void getOtaCustomerName() {
        m_managerController.getOtaCustomerName();
    }


    /**
     * 发送进入OTA升级模式的指令
     */
    public void enterOTAMode(){
        m_managerController.enterOTAMode();
    }


    /**
     * 设备信息读取
     * 通过BaseInfo读取设备电量 MAC地址 版本号 模块型号 序列号等数据
     */
    public synchronized void getDeviceBaseInfo(){
        // With every flag false the count is 0, so the first request is the battery read. Calling
        // this during a run discards the values collected so far and restarts at step 0.
        m_isGetBaseInfo = true;
        m_bleBaseInfo = new FBKBleBaseInfo();
        m_bleInfoStatus = new FBKBleInfoStatus();
        sendBaseInfoCmd();
    }

    /**
     * 获取SDK的版本信息
     */
    public Map<String, Object> getSDKVersion(){
        // A new map is built on each call, so callers may change it freely.
        Map<String, Object> sdkVersion = new HashMap<>();
        sdkVersion.put("versionCode", 3137);
        sdkVersion.put("versionName", "3.1.37");
        return sdkVersion;
    }

    /**
     * 内部调用的方法
     * 解析设备信息
     */

    protected synchronized void baseResultData(Object result, int status, FBKApiBsaeCallBack apiBaseCallBack) {
        // status is used as an ordinal of FBKResultType; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException, and each cast below assumes result has the type for that
        // result kind.
        FBKResultType resultType  = FBKResultType.values()[status];
        if (resultType == FBKResultType.ResultPower) {
            // During collection a reply is stored only the first time. A duplicate, or one
            // arriving after the timer already marked the step done, is dropped, and in neither
            // case is batteryPower called.
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadBattery()){
                    m_bleBaseInfo.setBattery((int)result);
                    m_bleInfoStatus.setReadBattery(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.batteryPower((int)result, this);

        }
        else if (resultType == FBKResultType.ResultFirmVersion) {
            // Firmware version, system ID and serial number are not among the seven counted flags,
            // so storing them leaves the count unchanged; sendBaseInfoCmd then issues the current
            // step's request again and starts another timer.
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadFirmVersion()){
                    m_bleBaseInfo.setFirmVersion((String)result);
                    m_bleInfoStatus.setReadFirmVersion(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.firmwareVersion((String)result, this);
        }
        else if (resultType == FBKResultType.ResultHardVersion) {
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadHardVersion()){
                    m_bleBaseInfo.setHardVersion((String)result);
                    m_bleInfoStatus.setReadHardVersion(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.hardwareVersion((String)result, this);
        }
        else if (resultType == FBKResultType.ResultSoftVersion) {
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadSoftVersion()){
                    m_bleBaseInfo.setSoftVersion((String)result);
                    m_bleInfoStatus.setReadSoftVersion(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.softwareVersion((String)result, this);
        }
        else if (resultType == FBKResultType.ResultSystemData) {
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadSystemId()){
                    m_bleBaseInfo.setSystemId((byte [])result);
                    m_bleInfoStatus.setReadSystemId(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.deviceSystemData((byte [])result, this);
        }
        else if (resultType == FBKResultType.ResultModelString) {
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadModel()){
                    m_bleBaseInfo.setModelString((String)result);
                    m_bleInfoStatus.setReadModel(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.deviceModelString((String)result, this);
        }
        else if (resultType == FBKResultType.ResultSerialNumber) {
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadSerial()){
                    m_bleBaseInfo.setSerialNumber((String)result);
                    m_bleInfoStatus.setReadSerial(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.deviceSerialNumber((String)result, this);
        }
        else if (resultType == FBKResultType.ResultManufacturerName) {
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isReadManufacturer()){
                    m_bleBaseInfo.setManufacturerName((String)result);
                    m_bleInfoStatus.setReadManufacturer(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            apiBaseCallBack.deviceManufacturerName((String)result, this);
        }
    }

    /**
     * * 内部调用的方法
     * @param resultMap 回调的指令包含 版本号 MAC地址 customerName
     */
    public synchronized void commonCmdResult(Map<String,String> resultMap, FBKApiBsaeCallBack baseCallBack) {
        // Callers receive this copy without "key", so the selector never reaches privateVersion or
        // privateMacAddress, and resultMap itself is not changed.
        Map<String,String> cmdMap = new HashMap<>();
        cmdMap.putAll(resultMap);
        cmdMap.remove("key");
        String ret = resultMap.get("key");
        // A map with no "key", or a key other than "0", "1" or "2", is ignored.
        if (ret!=null) {
            if (ret.equals("0")) {
            // Key "0" fills all three version fields from the map, each null if its entry is
            // absent, but its flag is not counted, so it does not advance the sequence.
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isGetCmdVersion()){
                    String fvValue = resultMap.get("firmwareVersion");
                    String hvValue = resultMap.get("hardwareVersion");
                    String svValue = resultMap.get("softwareVersion");
                    m_bleBaseInfo.setFirmVersion(fvValue);
                    m_bleBaseInfo.setHardVersion(hvValue);
                    m_bleBaseInfo.setSoftVersion(svValue);
                    m_bleInfoStatus.setGetCmdVersion(true);
                    sendBaseInfoCmd();
                }
                return;
            }
                baseCallBack.privateVersion(cmdMap, this);
            }
        else if(ret.equals("1")){
            // Key "1" completes step 3: the device and OTA MAC strings are stored and the count
            // moves to 4, which requests the customer name.
            if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isGetCmdMac()){
                    String macString = resultMap.get("macString");
                    String macOTAString = resultMap.get("OTAMacString");
                    m_bleBaseInfo.setDeviceMac(macString);
                    m_bleBaseInfo.setDfuMac(macOTAString);
                    m_bleInfoStatus.setGetCmdMac(true);
                    sendBaseInfoCmd();
                }
                return;
            }
            baseCallBack.privateMacAddress(cmdMap, this);
        }   else if(ret.equals("2")){
                // Key "2" completes step 4; storing the customer name moves the count to 5, the
                // model-string read.
                if (m_isGetBaseInfo){
                if (!m_bleInfoStatus.isGetCmdCustomer()){
                    String customerName = resultMap.get("customerName");
                    m_bleBaseInfo.setCustomerName(customerName);
                    m_bleInfoStatus.setGetCmdCustomer(true);
                    sendBaseInfoCmd();
                }
                return;
                }
            baseCallBack.privateMacAddress(cmdMap, this);
        }
        }

    }

    /**
     * *内部调用的方法
     * 发送获取设备信息的指令
     */
    private void sendBaseInfoCmd(){
        // The step is the number of flags done, not a stored index. Example: once battery and
        // hardware replies are in, the count is 2, so the software version is read next; at 7 the
        // result is delivered once and the flag is cleared.
        int cmdOKNumber = getCmdOKNumber(m_bleInfoStatus);
        if (m_isGetBaseInfo){
            Log.e("sendBaseInfoCmd",cmdOKNumber+"~~~~~~~~~~~~~~~~~~~~"+m_bleInfoCmdNo);
            if (cmdOKNumber == m_bleInfoCmdNo){
                m_isGetBaseInfo = false;
                // When the last step ends by timeout, this callback runs on the Timer's thread,
                // not the caller's.
                m_apiBaseCallBack.deviceBaseInfo(m_bleBaseInfo, this);
                return;
            }
            switch (cmdOKNumber){
                case 0:
                    readDeviceBatteryPower();
                    break;
                case 1:
                    readHardwareVersion();
                    break;
                case 2:
                    readSoftwareVersion();
                    break;
                case 3:
                    getPrivateMacAddress();
                    break;
                case 4:
                    getOtaCustomerName();
                    break;
                case 5:
                    readModelString();
                    break;
                case 6:
                    readManufacturerName();
                    break;
            }
            // Every request, a repeated one included, gets its own one-second timer for the same
            // step number.
            timeOutResult(cmdOKNumber);
        }
    }

    // 超时未收到结果时视为该项已完成，继续读取下一项
    private void timeOutResult(final int cmdOKNumber){
        final Timer timer = new Timer();
        TimerTask tempTimerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Uses the same monitor as the synchronized methods, so a timeout and a real reply
                // for one step cannot both advance; whichever sets the flag first wins, and the
                // other finds it true and does nothing.
                synchronized (FBKApiBsaeMethod.this) {
                int i = cmdOKNumber;
                // Example: if the hardware-version read (step 1) gets no reply within 1000 ms, its
                // flag is set with the field left unfilled, the count becomes 2, and the software
                // version is requested.
                if(i == 0){
                    if (!m_bleInfoStatus.isReadBattery()){
                        m_bleInfoStatus.setReadBattery(true);
                        sendBaseInfoCmd();
                    }
                }else if(i == 1){
                    if (!m_bleInfoStatus.isReadHardVersion()){
                        m_bleInfoStatus.setReadHardVersion(true);
                        sendBaseInfoCmd();
                    }
                }else if(i == 2){
                    if (!m_bleInfoStatus.isReadSoftVersion()){
                        m_bleInfoStatus.setReadSoftVersion(true);
                        sendBaseInfoCmd();
                    }
                }else if(i == 3){
                    if (!m_bleInfoStatus.isGetCmdMac()){
                        m_bleInfoStatus.setGetCmdMac(true);
                        sendBaseInfoCmd();
                    }
                }else if(i == 4){
                    if (!m_bleInfoStatus.isGetCmdCustomer()){
                        m_bleInfoStatus.setGetCmdCustomer(true);
                        sendBaseInfoCmd();
                    }
                }else if(i == 5) {
                    if (!m_bleInfoStatus.isReadModel()) {
                        m_bleInfoStatus.setReadModel(true);
                        sendBaseInfoCmd();
                    }
                }else if(i == 6){
                    if (!m_bleInfoStatus.isReadManufacturer()){
                        m_bleInfoStatus.setReadManufacturer(true);
                        sendBaseInfoCmd();
                    }
                }
                }
            }
        };
        // Each call creates a new Timer. The task cancels the timer's thread when it runs.
        timer.schedule(tempTimerTask,1000);
    }

    /**
     * Counts only seven of the eleven flags, leaving out firmware version, system ID, serial
     * number and private version; this keeps the result within 0 to 7, in step with
     * m_bleInfoCmdNo.
     */
    private int getCmdOKNumber(FBKBleInfoStatus infoStatus){
        int tempNumber = 0;
        if (infoStatus.isReadBattery()) tempNumber++;
        if (infoStatus.isReadHardVersion()) tempNumber++;
        if (infoStatus.isReadSoftVersion()) tempNumber++;
        if (infoStatus.isReadModel()) tempNumber++;
        if (infoStatus.isReadManufacturer()) tempNumber++;
        if (infoStatus.isGetCmdMac()) tempNumber++;
        if (infoStatus.isGetCmdCustomer()) tempNumber++;
        return tempNumber;
    }
}
