/*
 * Wraps a BleManager set up for the bike computer and turns each app call into a numbered command
 * for the manager's command queue, most of them requests, deletes or uploads of named files.
 * Replies come back through the OBKBleManagerCallBack built in initBleManagerCallBack, which
 * dispatches on BikeComputerResultId, updates shared state such as the two setting models, the
 * merged scan list and the sensor-management flags on newSensor, and then forwards results to the
 * app callback. After a connection, the first software-version reply decides whether device info
 * and support functions are requested. deviceFuncInfo must be set before notification forwarding
 * or any new-sensor-management call does anything. Scans and power calibration poll through a
 * Timer, while sensor-management mode runs on timestamps and switches held by newSensor, whose
 * callbacks call back into this class.
 */
package com.belnolix.oneblekit.BikeComputer.API.ApiClass;

import obk.core.internal.bike.api.tasks.PowerCalibPollTask;
import obk.core.internal.bike.api.tasks.ScanPollTask;
import obk.core.internal.ble.manager.BleManager;
import obk.core.internal.notify.NotifyListenerManager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.protobuf.ByteString;
import com.belnolix.oneblekit.BikeComputer.API.BikeSetting.MainSetting.OBKBCSetModel;
import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Analytical.BikeComputerResultId;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKFileResultStatus;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.Common.Protocol.BleInformationId;
import com.belnolix.oneblekit.Common.Protocol.OBKCmdValues;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;
import com.belnolix.oneblekit.MsgNotify.OBKNotifyApiCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Reads and writes fields it does not declare, such as isConnected, bleDevice, bleDeviceName,
 * m_bleManager and m_apiBaseCallBack, all inherited from OBKApiBase.
 */
public class OBKApiBikeComputer extends OBKApiBase {
    public Context appContext;
    public OBKApiBikeComputerCallBack callBack;
    public OBKBleManagerCallBack bleCallBack;
    public FitcareBle.SensorSearchReq sensorSearchRequest;
    public FitcareBle.SensorPowerCalibReq powerCalibRequest;
    /**
     * Only one poll timer is live at a time. Each start cancels the previous timer and creates a
     * fresh one, because a cancelled java.util.Timer cannot be scheduled again.
     */
    public Timer pollTimer;
    /**
     * Zeroed whenever a scan or calibration poll starts or stops; nothing in this class increments
     * it.
     */
    public int pollCounter;
    /**
     * Stays true until the first software-version reply after a connection is handled. It is reset
     * to true on disconnect, so the next connection repeats the startup requests.
     */
    public boolean waitingSoftVersion;
    /**
     * Null until the support-function reply arrives. While it is null, every sensor-management
     * entry point and the notification forwarder return without acting.
     */
    public FitcareBle.BikeComputerDeviceFuncInfo deviceFuncInfo;
    /**
     * Collects sensors across scan replies, with Bluetooth entries deduplicated by MAC and ANT
     * entries by ANT id. It is emptied on every scanSensorSwitch call.
     */
    public List<OBKBikeSensor> bikeSensors;
    /**
     * The settings the device is known to hold. It is filled from a downloaded Setting.json and
     * overwritten from uploadedSettingModel when an upload of Setting.json or sensor_manage.json
     * succeeds. Quick uploads compute their diff against it.
     */
    public OBKBCSetModel settingModel;
    /**
     * The settings most recently passed to setSettingModel. They stay here until the device
     * confirms the upload, and only then become settingModel.
     */
    public OBKBCSetModel uploadedSettingModel;

    /**
     * Set only by turnOnNotifyMessage and never cleared in this class. Incoming notifications are
     * forwarded to the device only while it is true.
     */
    public boolean notifyEnabled;
    public OBKNotifyApiCallBack notifyCallBack;
    public OBKNewSensorCallBack newSensorCallBack;
    public OBKBCAnalysisFile analysisFile;
    /**
     * The sensor currently being bound, calibrated or edited. The timeout callbacks reuse it to
     * send the matching stop command.
     */
    public OBKSensorModel sensorModel;
    public OBKBikeNewSensor newSensor;
    public List<String> socialNameList;
    public List<String> otherNameList;
    /**
     * Read when the support-function reply arrives. If it is true and the device supports full
     * notifications, Bluetooth bonding starts.
     */
    public boolean openNotify;
    /**
     * Last download progress percentage reported. It starts at -1 so that a first report of 0 is
     * logged, and is used only to avoid logging the same tens value twice.
     */
    public int lastFitProgress;

    /**
     * The order of construction matters. The notify callback and the new-sensor callback are
     * created before OBKBikeNewSensor, which receives the latter, and the BLE callback and both
     * callback fields are assigned before BleManager is constructed with bleCallBack.
     */
    public OBKApiBikeComputer(Context context, OBKApiBikeComputerCallBack callBack) {
        this.sensorSearchRequest = null;
        this.powerCalibRequest = null;
        this.pollCounter = 0;
        this.waitingSoftVersion = true;
        this.deviceFuncInfo = null;
        this.bikeSensors = new ArrayList<>();
        this.settingModel = new OBKBCSetModel();
        this.uploadedSettingModel = new OBKBCSetModel();
        this.notifyEnabled = false;
        this.appContext = null;
        this.notifyCallBack = createNotifyCallBack();
        this.newSensorCallBack = createNewSensorCallBack();
        this.analysisFile = new OBKBCAnalysisFile();
        this.sensorModel = new OBKSensorModel();
        this.newSensor = new OBKBikeNewSensor(newSensorCallBack);
        this.socialNameList = new ArrayList<>();
        this.otherNameList = new ArrayList<>();
        this.openNotify = false;
        this.lastFitProgress = -1;
        bleCallBack = initBleManagerCallBack();
        // Keeping the application context rather than the caller's stops this long-lived object
        // from holding on to an Activity. The permission checks, receiver registration and
        // preference access later in the class all use it.
        appContext = context.getApplicationContext();
        this.callBack = callBack;
        // The base-class callback is the same object as callBack, so logging through either one
        // reaches the same listener.
        m_apiBaseCallBack = callBack;
        m_bleManager = new BleManager(context, bleCallBack);
        m_bleManager.setDeviceType(OBKBleDeviceType.BleBikeComputer);
    }

    /** Check device info */
    public void getDeviceInformation() {
        m_bleManager.cmdManager.receiveApiCmd(1, null); // BikeComputerGetDeviceInfo
    }

    /** Check support function */
    public void getSupportFunction() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API getSupportFunction", 0, this);
        // For non-legacy devices this request is also sent automatically after the first
        // software-version reply. deviceFuncInfo is set only from the BikeResultGetFunction
        // result.
        m_bleManager.cmdManager.receiveApiCmd(4, null); // BikeComputerGetFunction
    }

    /** Get available storage */
    public void getAvailableStorage() { m_bleManager.cmdManager.receiveApiCmd(13, null); } // BikeComputerGetStorage

    /** Set time */
    public void setUtc(FitcareBle.UtcInfo utc) {
        m_bleManager.cmdManager.receiveApiCmd(2, utc); // BikeComputerPostUtcInfo
    }

    /** Reset device */
    public void resetDevice() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API resetDevice", 0, this);
        m_bleManager.cmdManager.receiveApiCmd(3, null); // BikeComputerPostReset
    }

    /** Get device data list */
    public void getFitList() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API getFitList:filelist.txt", 0, this);
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        // The file list is fetched like any other file: the generic get-file command with the
        // fixed name filelist.txt.
        builder.setFileName("filelist.txt");
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }

    /** Get device data fit file
     * @param fileName 文件名字
     * */
    public void getFitFileData(String fileName) {
        String s = "OBK_SDK API getFitFileData:" + fileName;
        m_apiBaseCallBack.bleDevelopLog(s, 0, this);
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName(fileName);
        // fileName is sent exactly as given, unlike uploads, whose names pass through
        // checkFileName first.
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }

    public void getAllSensorInDevice() {
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("SensorDevice.txt");
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }

    public void getScanningSensor() {
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("SensorSearch.txt");
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }

    /** Get device data history list */
    public void getHistory() {
        m_bleManager.cmdManager.receiveApiCmd(6, null); // BikeComputerGetHistory
    }

    /** Delete files
     * @param fileName 要删除的文件名
     * */
    public void deleteFile(String fileName) {
        String s = "OBK_SDK API deleteFile:" + fileName;
        m_apiBaseCallBack.bleDevelopLog(s, 0, this);
        FitcareBle.FileDeleteReq.Builder builder = FitcareBle.FileDeleteReq.newBuilder();
        builder.setFileName(fileName);
        // Deletion uses its own command. resetSettingJson reuses it with Setting.json.
        m_bleManager.cmdManager.receiveApiCmd(8, builder.build()); // BikeComputerPostDeleteFile
    }

    /** Request interruption of computer file sending */
    public void stopSendFile() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API stopSendFile", 0, this);
        // Also issued internally when a download reports failure or a missing file, and at the
        // start of each sensor-management step, so that any transfer in progress is interrupted
        // first.
        m_bleManager.cmdManager.receiveApiCmd(11, null); // BikeComputerPostStopFile
    }

    /** Get file status */
    public void sendFileStatus() {
        // Whenever a BikeResultFileStatus result arrives, the dispatcher reports busy as true
        // regardless of content.
        m_bleManager.cmdManager.receiveApiCmd(12, null); // BikeComputerGetFileStatus
    }

    public boolean isFileBusy() {
        // While disconnected, the command manager is not consulted and the answer is false.
        if (isConnected) {
            return m_bleManager.cmdManager.isFileBusy();
        }
        return false;
    }

    /** Get Setting.json Data */
    public void getSettingJson() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API getSettingJson:Setting.json", 0, this);
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("Setting.json");
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }
    /** Reset Setting.json */
    public void resetSettingJson() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API resetSettingJson", 0, this);
        FitcareBle.FileDeleteReq.Builder builder = FitcareBle.FileDeleteReq.newBuilder();
        // Deleting Setting.json resets the device's settings. No model field changes here, so
        // settingModel keeps the old values until getSettingJson runs again.
        builder.setFileName("Setting.json");
        m_bleManager.cmdManager.receiveApiCmd(8, builder.build()); // BikeComputerPostDeleteFile
    }
    /** Upload Setting.json from a map
     * @param mapJson 要上传的文件内容
     * */
    public void setSettingInfo(Map<String, Object> mapJson) {

        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API setSettingInfo:Map", 0, this);
        Log.e("OBKApiBikeComputer","setSettingInfo ---" + mapJson.toString());
        //json转换为byte数组
        byte[] data = OBKFormatTools.mapToByte(mapJson);
        OBKBikeComputerFile bceFile = new OBKBikeComputerFile();
        bceFile.setFileName("Setting.json");
        bceFile.setSize(data.length);
        bceFile.setFileData(data);
        // Unlike setSettingModel, this does not update uploadedSettingModel. A successful upload
        // therefore copies whatever uploadedSettingModel last held into settingModel.
        m_bleManager.cmdManager.receiveApiCmd(9, bceFile); // BikeComputerPostFileInfo
    }

    /** Upload Setting.json from a setting model
     * @param settingModel 要上传的文件内容
     * @param isQuick 是否是快速模式
     * @return Map<String, Object> 上传的map，快速模式下无内容时返回null
     * */
    public Map<String, Object> setSettingModel(OBKBCSetModel settingModel, boolean isQuick) {

        // The target model is recorded before any early return. Even a quick call that ends up
        // sending nothing replaces uploadedSettingModel.
        settingModel.copyToNewModel(uploadedSettingModel);
        Map<String, Object> mapJson;
        if (isQuick) {
            // Quick mode diffs the argument against this.settingModel, the last confirmed
            // settings. A null result means there is nothing to send, and no upload happens.
            mapJson = this.settingModel.modelToQuickMap(settingModel);
            if (mapJson == null) {
                return null;
            }
        } else {
            mapJson = settingModel.modelToMap();
        }
        //json转换为byte数组
        byte[] data = OBKFormatTools.mapToByte(mapJson);
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API setSettingModel:Model", 0, this);

        OBKBikeComputerFile bceFile = new OBKBikeComputerFile();
        bceFile.setFileName("Setting.json");
        bceFile.setSize(data.length);
        bceFile.setFileData(data);
        m_bleManager.cmdManager.receiveApiCmd(9, bceFile); // BikeComputerPostFileInfo
        // The caller gets back the exact map that was uploaded, or null from the quick path.
        return mapJson;
    }

    /** 上传支持的文件，文件名会经过checkFileName处理
     * @param fitData 要上传的文件内容
     * @param fileName 文件名称
     * @param isSupport 是否覆盖，false时按大文件上传
     * */
    public void uploadSupportFile(byte[] fitData, String fileName,boolean isSupport) {
        String s = "OBK_SDK API uploadSupportFile:" + fileName + "---isCover:" + isSupport;
        m_apiBaseCallBack.bleDevelopLog(s, 0, this);
        // The name is cut to at most 80 bytes and its path and wildcard characters are replaced
        // before it is sent.
        String fileName1 = checkFileName(fileName);
        OBKBikeComputerFile bceFile = new OBKBikeComputerFile();
        bceFile.setFileName(fileName1);
        bceFile.setSize(fitData.length);
        bceFile.setFileData(fitData);
        // The flag is inverted: isSupport true sends a normal file, false marks it as a big file.
        bceFile.setBigFile(!isSupport);
        m_bleManager.cmdManager.receiveApiCmd(9, bceFile); // BikeComputerPostFileInfo
    }

    /** start DFU */
    public void startDfu() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API startDfu", 0, this);
        m_bleManager.cmdManager.receiveApiCmd(17, null); // BikeComputerStartDFU
    }

    /** get debug information */
    public void getDebugInfo() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API getDebugInfo:debug_info.txt", 0, this);
        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        builder.setFileName("debug_info.txt");
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }

    /** 上传消息通知 */
    public void postMsgNotifiy(FitcareBle.IncomingMsgInfo imsgInfo) {
        m_bleManager.cmdManager.receiveApiCmd(18, imsgInfo); // BikeComputerMsgNotifiy
    }

    /** GPS定位信息 */
    public void setGpsInfo(FitcareBle.GpsPosInfo gpsPosInfo) {
        String s = "OBK_SDK API setGpsInfo:" + gpsPosInfo.toString();
        m_apiBaseCallBack.bleDevelopLog(s, 0, this);
        m_bleManager.cmdManager.receiveApiCmd(15, gpsPosInfo); // BikeComputerSetGPSInfo
    }

    /** GPS卫星信息 */
    public void getGpsEphemeris() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API getGpsEphemeris", 0, this);
        m_bleManager.cmdManager.receiveApiCmd(16, null); // BikeComputerGetGPSEph
    }

    /** 获取客户资料信息 */
    public void getCustomerInfo() {
        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API getCustomerInfo", 0, this);
        m_bleManager.cmdManager.receiveApiCmd(14, null); // BikeComputerGetCustomer
    }

    /** Ant和蓝牙设备扫描 */
    public void scanSensorSwitch(FitcareBle.SensorSearchReq sensorSearchRequest1) {
        // 搜索类型，开始或停止（SearchType）
        // 连接的设备类型（SensorType）
        // 超时时间
        bikeSensors.clear();
        // Both branches cancel any running poll, including a calibration poll, because the two
        // share pollTimer. Starting also keeps the request for the poll task. bikeSensors is
        // cleared on every call, so a stop also empties the merged list.
        if (sensorSearchRequest1.getSearchType() == FitcareBle.SearchType.SEARCH_TYPE_START) {
            pollCounter = 0;
            sensorSearchRequest = sensorSearchRequest1;
            cancelPollTimer();
            ScanPollTask scanPollTask = new ScanPollTask(this);
            pollTimer = new Timer();
            // 3 秒间隔时间开启定时任务
            pollTimer.schedule(scanPollTask, 1000L * 3, 1000L * 3);
        } else {
            pollCounter = 0;
            cancelPollTimer();
        }
        // The device receives the same request whether the search is starting or stopping; only
        // the local polling differs.
        m_bleManager.cmdManager.receiveApiCmd(19, sensorSearchRequest1); // BikeComputerScanDevice
    }

    public void saveSensor(FitcareBle.SensorSaveReq saveSensorReq) {
        m_bleManager.cmdManager.receiveApiCmd(20, saveSensorReq); // BikeComputerSaveDevice
    }

    public void switchSensor(FitcareBle.SensorUsedReq useAnt) {
        m_bleManager.cmdManager.receiveApiCmd(21, useAnt); // BikeComputerOffDevice
    }

    /** 功率校准 */
    public void checkPowerSwitch(FitcareBle.SensorPowerCalibReq powerCalibReq) {
        // Works like scanSensorSwitch, but keeps the start request in powerCalibRequest so that a
        // successful result can send a matching stop. Starting calibration cancels a running scan
        // poll, because both use pollTimer.
        if (powerCalibReq.getCalibType() == FitcareBle.PowerCalibType.POWER_CALIB_TYPE_START) {
            pollCounter = 0;
            powerCalibRequest = powerCalibReq;
            cancelPollTimer();
            PowerCalibPollTask bceTimerTask = new PowerCalibPollTask(this);
            pollTimer = new Timer();
            // 3 秒间隔时间开启定时任务
            pollTimer.schedule(bceTimerTask, 1000 * 3, 1000 * 3);
        } else {
            pollCounter = 0;
            cancelPollTimer();
        }
        m_bleManager.cmdManager.receiveApiCmd(22, powerCalibReq); // BikeComputerCheckPower
    }

    /**
     * The instance argument is ignored. Every message goes to the Android log at error level under
     * one tag.
     */
    public static void logMessage(OBKApiBikeComputer obkApiBikeComputer, String str) {
        Log.e("OBKApiBikeComputer", str);
    }

    /** 判断通知服务是否启动 */
    public boolean isNotifySystemEnabled() {
        // The service counts as enabled when the app's package name appears in the system list of
        // enabled notification-listener packages.
        NotifyListenerManager notifyManager = NotifyListenerManager.getInstance(appContext);
        return NotificationManagerCompat.getEnabledListenerPackages(notifyManager.context)
                .contains(notifyManager.context.getPackageName());
    }

    /** 打开通知服务 */
    @Deprecated
    public void enabledNotifyListenerService() {
        NotifyListenerManager.getInstance(appContext).enableListenerService();
    }

    public void setSocialNameList(List<String> socialNameList) {
        // The caller's own list becomes the listener manager's list, and two fixed package names
        // are appended to it. Each call appends them again.
        this.socialNameList = socialNameList;
        NotifyListenerManager.getInstance(appContext).socialPackageNames = this.socialNameList;
        NotifyListenerManager.getInstance(appContext).socialPackageNames.add("com.tencent.mm");
        NotifyListenerManager.getInstance(appContext).socialPackageNames.add("com.tencent.mobileqq");
    }

    public void setOtherNameList(List<String> otherNameList) {
        this.otherNameList = otherNameList;
        // Same pattern as setSocialNameList, with one fixed package name appended to the caller's
        // list.
        NotifyListenerManager.getInstance(appContext).otherPackageNames = this.otherNameList;
        NotifyListenerManager.getInstance(appContext).otherPackageNames.add("com.giantkunshan.giant");
    }

    public List<String> getSocialNameList() {
        return this.socialNameList;
    }

    public List<String> getOtherNameList() {
        return this.otherNameList;
    }

    public void setOpenNotify(boolean openNotify) {
        this.openNotify = openNotify;
    }

    public boolean isOpenNotify() {
        return this.openNotify;
    }
    /** 打开消息通知 */
    public void turnOnNotifyMessage() {
        // The flag is set before registration, so messages that arrive after this call can be
        // forwarded once the support functions are known.
        notifyEnabled = true;
        NotifyListenerManager.getInstance(appContext);
        NotifyListenerManager notifyManager = NotifyListenerManager.getInstance(appContext);
        // The contains check keeps a repeated call from registering the same callback twice.
        // Disconnect removes it again.
        if (!notifyManager.notifyCallBacks.contains(notifyCallBack)) {
            notifyManager.notifyCallBacks.add(notifyCallBack);
        }
        //设置默认推送的社交应用信息
        NotifyListenerManager.getInstance(appContext).socialPackageNames = this.socialNameList;
        // The default names are appended to the stored lists on every call, the same way
        // setSocialNameList does.
        NotifyListenerManager.getInstance(appContext).socialPackageNames.add("com.tencent.mm");
        NotifyListenerManager.getInstance(appContext).socialPackageNames.add("com.tencent.mobileqq");
        //设置默认推送的其他应用信息
        NotifyListenerManager.getInstance(appContext).otherPackageNames = this.otherNameList;
        NotifyListenerManager.getInstance(appContext).otherPackageNames.add("com.giantkunshan.giant");

        NotifyListenerManager.getInstance(appContext).enableListenerService();
    }

    public final OBKBleManagerCallBack initBleManagerCallBack() {
        OBKBleManagerCallBack bleCallBack = new OBKBleManagerCallBack() {
            @Override
            public void bleDevelopLog(String log, int level, BleManager bleManager) {
                callBack.bleDevelopLog(log, level,OBKApiBikeComputer.this);
            }

            @Override
            public void bleConnectDevice(BluetoothDevice device, BleManager bleManager) {
                // Stored so that isLegacyBcDevice can read the device name and pair can bond it.
                bleDevice = device;
            }

            @Override
            public void bleConnectStatus(OBKBleDeviceStatus status, final BleManager bleManager) {
                // On connect, the new-sensor state is cleared and a software-version read starts.
                // That reply drives the rest of startup in bleBaseResultData.
                if (status == OBKBleDeviceStatus.BleConnected) {
                    newSensor.clearProperty();
                    readSoftwareVersion();
                }
                // Any status that isBleConnected rejects is treated as a disconnect.
                isConnected = isBleConnected(status);
                if (!isConnected) {
                    // Disconnect cleanup: the next connection repeats the version handshake, scan
                    // and calibration polling stops, the sensor-management count timer stops, and
                    // this instance's notify callback is unregistered.
                    waitingSoftVersion = true;
                    cancelPollTimer();
                    newSensor.stopCountTimer();
                    // 断开连接后移除本实例的通知回调
                    NotifyListenerManager notifyManager = NotifyListenerManager.getInstance(appContext);
                    // Removes by identity and only the first match. That is enough because
                    // turnOnNotifyMessage never adds the callback twice.
                    for (int i = 0; i < notifyManager.notifyCallBacks.size(); i++) {
                        if ((OBKNotifyApiCallBack) notifyManager.notifyCallBacks.get(i) == notifyCallBack) {
                            notifyManager.notifyCallBacks.remove(i);
                            break;
                        }
                    }
                }
                // The app is told about the status only after the local state has been updated.
                callBack.bleConnectStatus(status, OBKApiBikeComputer.this);
            }

            @Override
            public void bleConnectError(String error, BleManager bleManager) {
                callBack.bleConnectError(error, OBKApiBikeComputer.this);
            }

            @Override
            public void bleConnectStatusLog(String logStr, BleManager bleManager) {
                callBack.bleConnectStatusLog(logStr, OBKApiBikeComputer.this);
            }

            @Override
            public void bleConnectInfo(String message, BleManager bleManager) {
                callBack.bleConnectLog(message, OBKApiBikeComputer.this);
            }

            @Override
            public void bleBaseResultData(Object someData, int index, BleManager bleManager) {
                // Only the first version reply of a connection is intercepted, and it is not
                // passed to baseResultData. Later version replies, and every other information id,
                // go to the base handler.
                if (BleInformationId.values()[index] == BleInformationId.BleInfoSoftVersion) {
                    String version = (String) someData;
                    if (waitingSoftVersion) {
                        waitingSoftVersion = false;
                        // A legacy device only gets a request for a 500-byte MTU and skips the
                        // startup requests. Any other device gets the device-info and
                        // support-function requests back to back.
                        if (isLegacyBcDevice(version.toUpperCase())) {
                            bleManager.bleHelper.requestMtu(500);
                            return;
                        } else {
                            getDeviceInformation();
                            getSupportFunction();
                            return;
                        }
                    }
                }
                baseResultData(someData, index, callBack);
            }

            @Override
            public void bleResultData(Object someData, int index, BleManager bluetoothManager) {
                // index is an ordinal of BikeComputerResultId. Each branch casts someData to the
                // type that result carries.
                BikeComputerResultId bcrId = BikeComputerResultId.values()[index];

                if (bcrId == BikeComputerResultId.BikeResultDeviceInfo) {
                    FitcareBle.FCDeviceInfo deviceInfo = (FitcareBle.FCDeviceInfo) someData;
                    {
                        String s = "OBK_SDK Result BikeResultDeviceInfo:" + deviceInfo.toString();
                        m_apiBaseCallBack.bleDevelopLog(s, 0, OBKApiBikeComputer.this);
                    }
                    callBack.bikeComputerInfo(deviceInfo, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultGetStorage) {
                    FitcareBle.StorageGetRsp storageGetRsp = (FitcareBle.StorageGetRsp) someData;
                    storageGetRsp.toString();
                    callBack.bikeAvailableStorage(storageGetRsp, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultFitList) {
                    List fitList = (List) someData;
                    fitList.toString();
                    callBack.bikeFitList(fitList, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultSettingJson) {
                    Map setting = (Map) someData;
                    OBKBCSetModel settingModel = new OBKBCSetModel();
                    // The parsed map is adapted to the connected device name. It is then copied
                    // into both settingModel and uploadedSettingModel, so the diff baseline and
                    // the pending model both match the device.
                    settingModel.mapToModel(setting);
                    settingModel.adaptBleName(bleDeviceName);
                    settingModel.copyToNewModel(OBKApiBikeComputer.this.settingModel);
                    settingModel.copyToNewModel(uploadedSettingModel);
                    // The app receives this separate instance rather than settingModel, so edits
                    // made on it do not change the baseline.
                    callBack.bikeSettingModel(settingModel,OBKApiBikeComputer.this);
                    callBack.bikeSettingInfo(setting, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultDebugInfo) {
                    String debugStr = (String) someData;
                    callBack.bikeDebugInfo(debugStr, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultFitData) {
                    OBKBikeComputerFile fitFile = (OBKBikeComputerFile) someData;
                    callBack.bikeFitData(fitFile, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultFitDataProgress) {
                    OBKBikeComputerFile fitFile = (OBKBikeComputerFile) someData;
                    int progress = 0;
                    if (fitFile.getSize() != 0) {
                        // Progress is bytes received times 100, divided by the declared size, in
                        // integer arithmetic. For example, 1500 of 4000 bytes gives 150000 / 4000
                        // = 37. A size of 0 leaves progress at 0, and the result is capped at 100.
                        progress = (fitFile.getFileData().length) * 100 / fitFile.getSize();
                    }
                    if (progress > 100) {
                        progress = 100;
                    }
                    // Logs only when progress reaches a new multiple of ten, and always at 100.
                    // For example, 40 after 37 is logged, a second 40 is not, and 100 is logged
                    // every time.
                    if ((progress % 10 == 0 && progress != lastFitProgress) || progress == 100) {
                        String s = "OBK_SDK Result BikeResultFitDataProgress:" + fitFile.getFileName() +
                                "---Progress:" + progress +
                                "---" + fitFile.getFileData().length + "/" + fitFile.getSize();
                        OBKApiBikeComputer.this.m_apiBaseCallBack.bleDevelopLog(s, 0, OBKApiBikeComputer.this);
                    }
                    // Updated on every report, not only on logged ones, so the tens check always
                    // compares with the previous report.
                    lastFitProgress = progress;
                    callBack.bikeFitDataProgress(progress, fitFile, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultFileNotExist) {
                    String fitName = (String) someData;
                    {
                        String s = "OBK_SDK Result BikeResultFileNotExist:" + fitName;
                        m_apiBaseCallBack.bleDevelopLog(s, 0, OBKApiBikeComputer.this);
                    }
                    callBack.bikeFilenNotExist(fitName, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultFileStatus) {
                    m_apiBaseCallBack.bleDevelopLog("OBK_SDK Result BikeResultFileStatus:isBusy", 0, OBKApiBikeComputer.this);
                    // Busy is always reported as true here; this branch never produces a not-busy
                    // callback.
                    callBack.bikeSendFileStatus(true, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultUpFileOK) {
                    OBKBikeComputerFile bccFile = (OBKBikeComputerFile) someData;

                    String s;
                    {
                        s = "OBK_SDK Result BikeResultUpFileOK fileName:" + bccFile.getFileName();
                    }
                    // The upload status travels in startByte: 0 means failed, 1 succeeded, 2
                    // already exists. Any other value is only logged with the file name.
                    if (bccFile.getStartByte() == 0) {
                        s += "---status:Failed";
                        callBack.bikeUploadResult(OBKFileResultStatus.FileResultFailed, bccFile.getFileName(), OBKApiBikeComputer.this);
                    } else if (bccFile.getStartByte() == 1) {
                        s += "---status:Succeed";
                        // A confirmed Setting.json or sensor_manage.json upload promotes
                        // uploadedSettingModel to settingModel, so the quick-upload baseline
                        // follows what the device accepted.
                        if (bccFile.getFileName().equals("Setting.json")) {
                            uploadedSettingModel.copyToNewModel(settingModel);
                            callBack.bikeSettingResult(true, OBKApiBikeComputer.this);
                            callBack.bleConnectLog("Upload Setting.json Succeed!", OBKApiBikeComputer.this);
                        } else if (bccFile.getFileName().equals("sensor_manage.json")){
                            uploadedSettingModel.copyToNewModel(settingModel);
                            callBack.editNewSensorResult(true, OBKApiBikeComputer.this);
                            callBack.bleConnectLog("Upload sensor_manage.json Succeed!", OBKApiBikeComputer.this);
                        }
                        // The generic OK result is sent for every file, including the two special
                        // names after their own callbacks.
                        callBack.bikeUploadResult(OBKFileResultStatus.FileResultOK, bccFile.getFileName(), OBKApiBikeComputer.this);
                    } else if (bccFile.getStartByte() == 2) {
                        s += "---status:file is exist";
                        callBack.bikeUploadResult(OBKFileResultStatus.FileResultIsExist, bccFile.getFileName(), OBKApiBikeComputer.this);
                    }
                    m_apiBaseCallBack.bleDevelopLog(s, 0, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultGetFunction) {
                    // Stored before the app is told, so app code reacting to bikeSupportFunction
                    // already sees the new value in deviceFuncInfo.
                    deviceFuncInfo = (FitcareBle.BikeComputerDeviceFuncInfo) someData;
                    callBack.bikeSupportFunction(deviceFuncInfo, OBKApiBikeComputer.this);
                    // Bonding starts only for devices with full notification support, and only if
                    // the app set openNotify before this reply arrived.
                    if (deviceFuncInfo.getIncomingMessageNotificationFull() && isOpenNotify()) {
                        registerPairingBroadcastReceiver();
                        pair();
                    }
                } else if (bcrId == BikeComputerResultId.BikeResultGetSupport) {
                    FitcareBle.ObjectIdNotSupportPushReq objectIdNotSupport = (FitcareBle.ObjectIdNotSupportPushReq) someData;
                    callBack.bikeNotifyObjectID(objectIdNotSupport, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultGetCustomer) {
                    FitcareBle.CustomerInfoGetRsp customerInfo = (FitcareBle.CustomerInfoGetRsp) someData;
                    callBack.bikeCustomerInfo(customerInfo, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultGetGPSEph) {
                    FitcareBle.GpsEphInfoGetRsp gpsEph = (FitcareBle.GpsEphInfoGetRsp) someData;
                    callBack.bikeGpsEphemeris(gpsEph, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultLocalSensor) {
                    String sensorJsonStr = (String) someData;
                    List<Object> localSensorList = analysisFile.analyLocalSensor(sensorJsonStr);
                    callBack.bikeAllSensorInfo(localSensorList, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultScanDevice) {
                    String scanSensorJsonStr = (String) someData;
                    // Each scan reply is merged into bikeSensors rather than replacing it.
                    List local_bikeSensor = analysisFile.analyScanSensor(scanSensorJsonStr);
                    Log.e("OBKApiBikeComputer","addSensorList --- " + local_bikeSensor.toString());
                    for (int i = 0; i < local_bikeSensor.size(); i++) {
                        // true-蓝牙设备  false-ANT设备
                        OBKBikeSensor nSensor = (OBKBikeSensor) local_bikeSensor.get(i);
                        boolean isSome = false;
                        for (int j = 0; j < bikeSensors.size(); j++) {
                            OBKBikeSensor oSensor = bikeSensors.get(j);
                            // A Bluetooth entry matches only a Bluetooth entry with equal MAC
                            // bytes, and an ANT entry only an ANT entry with an equal id. A
                            // Bluetooth and an ANT sensor never match: an existing ANT sensor with
                            // id 12 and a new Bluetooth sensor give no match, so the new one is
                            // added.
                            if (nSensor.isBleAnt() && oSensor.isBleAnt()) {
                                // 两条数据都是蓝牙设备，对比两个蓝牙设备mac是否相等
                                if (Arrays.equals(nSensor.getBleMac(), oSensor.getBleMac())) {
                                    isSome = true;
                                    break;
                                }
                            } else if (!(nSensor.isBleAnt() || oSensor.isBleAnt())) {
                                // 两条数据都是ANT设备，对比两个ANT设备的id是否相等
                                if (nSensor.getAntId() == (oSensor.getAntId())) {
                                    isSome = true;
                                    break;
                                }
                            }
                        }
                        if (!isSome) {
                            bikeSensors.add(nSensor);
                        }
                    }
                    // The app is called only when the merged list is non-empty, and it receives
                    // the shared list itself.
                    if (bikeSensors.size() > 0) {
                        callBack.bikeScanSensorInfo(bikeSensors, OBKApiBikeComputer.this);
                    }
                } else if (bcrId == BikeComputerResultId.BikeResultPower) {
                    FitcareBle.SensorPowerCalibStatusGetRsp sensorPowerCalibStatus = (FitcareBle.SensorPowerCalibStatusGetRsp) someData;
                    // Failed status replies get no callback. Polling carries on until something
                    // else stops it.
                    if (sensorPowerCalibStatus.getIsSuccess()) {
                        // After a calibration started through checkPowerSwitch, success stops the
                        // poll and sends a stop request built from the saved request's bike index
                        // and timeout. checkPowerSwitch cancels the timer again and then sends the
                        // command.
                        if (powerCalibRequest != null) {
                            cancelPollTimer();
                            FitcareBle.SensorPowerCalibReq.Builder powerCalibReq = FitcareBle.SensorPowerCalibReq.newBuilder();
                            powerCalibReq.setBikeIndex(powerCalibRequest.getBikeIndex());
                            powerCalibReq.setCalibType(FitcareBle.PowerCalibType.POWER_CALIB_TYPE_STOP);
                            powerCalibReq.setCalibTimeout(powerCalibRequest.getCalibTimeout());
                            checkPowerSwitch(powerCalibReq.build());
                        }
                        callBack.bikePowerResult(sensorPowerCalibStatus, OBKApiBikeComputer.this);
                        if (sensorPowerCalibStatus.getIsSuccess()) {
                            // On devices with the new sensor management, the new calibration flow
                            // is stopped as well, and the calibration value is reported through
                            // calibrateNewPowerStatus.
                            if ((deviceFuncInfo != null) && isConnected && deviceFuncInfo.getSensorManageNew()) {
                                // 关闭定时获取校准状态
                                stopCalibratePower(sensorModel);
                                newSensor.setCalibrateSensorSwitch(false);
                                // 返回校准结果
                                callBack.calibrateNewPowerStatus(true, sensorPowerCalibStatus.getCalibValue(), OBKApiBikeComputer.this);
                            }
                        }
                    }

                } else if (bcrId == BikeComputerResultId.BikeResultUpFileProgress) {
                    OBKBikeComputerFile bccFile = (OBKBikeComputerFile) someData;
                    int progress = 0;
                    if (bccFile.getSize() != 0) {
                        // Upload progress treats startByte as the byte count sent. For example,
                        // startByte 2048 of size 8192 gives 204800 / 8192 = 25. Progress is capped
                        // at 100 and stays 0 when the size is 0.
                        progress = (bccFile.getStartByte() * 100) / bccFile.getSize();
                    }
                    if (progress > 100) {
                        progress = 100;
                    }
                    callBack.bikeUploadProgress(progress, bccFile.getFileName(), OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultDownFileOK) {
                    OBKBikeComputerFile bccFile = (OBKBikeComputerFile) someData;
                    String s = "OBK_SDK Result BikeResultDownFile fileName:" + bccFile.getFileName() + "---Status:" + bccFile.getStartByte();
                    m_apiBaseCallBack.bleDevelopLog(s, 0, OBKApiBikeComputer.this);
                    // startByte holds the status. 0 (failed) and 3 (not found) both interrupt the
                    // transfer before the callback, and 1 means succeeded. Any other value is only
                    // logged.
                    if (bccFile.getStartByte() == 0) {
                        stopSendFile();
                        callBack.bikeDownloadResult(OBKFileResultStatus.FileResultFailed, bccFile, OBKApiBikeComputer.this);
                    } else if (bccFile.getStartByte() == 1) {
                        callBack.bikeDownloadResult(OBKFileResultStatus.FileResultOK, bccFile, OBKApiBikeComputer.this);
                    } else if (bccFile.getStartByte() == 3) {
                        stopSendFile();
                        callBack.bikeDownloadResult(OBKFileResultStatus.FileResultNoExist, bccFile, OBKApiBikeComputer.this);
                    }
                } else if (bcrId == BikeComputerResultId.BikeResultNotifySucceed) {

                    OBKCmdValues obkCmdValues = (OBKCmdValues) someData;
                    // The original message is taken from the command's parameter, so the app knows
                    // which notification the result belongs to.
                    FitcareBle.IncomingMsgInfo imi = (FitcareBle.IncomingMsgInfo) obkCmdValues.getCmdParameter();

                    callBack.sendNotifyResult(true, imi, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultNotifyFailed) {

                    OBKCmdValues obkCmdValues = (OBKCmdValues) someData;
                    FitcareBle.IncomingMsgInfo imi = (FitcareBle.IncomingMsgInfo) obkCmdValues.getCmdParameter();

                    callBack.sendNotifyResult(false, imi, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultCheckPermission) {
                    FitcareBle.SensorManagePermissionGetRsp permissionGetRsp = (FitcareBle.SensorManagePermissionGetRsp) someData;
                    // checkPermission separates the check started by enterNewSensorMode from the
                    // periodic check. It is consumed here, so later replies are handled as
                    // periodic checks.
                    if (newSensor.isCheckPermission()) {
                        newSensor.setCheckPermission(false);
                        // If the permission sits on the device side, entering fails. Any other
                        // type leads to a request to obtain the permission, with getPermission set
                        // so the edit reply is read as an obtain.
                        if (permissionGetRsp.getPermissionType() == FitcareBle.SensorManagePermissionType.SENSOR_MANAGE_PERMISSION_TYPE_DEVICE) {
                            logMessage(OBKApiBikeComputer.this,"检测到外设权限在码表端，无法进入外设管理模式...");
                            // 返回app不可进入外设管理模式
                            callBack.enterNewSensorModeResult(false, OBKApiBikeComputer.this);
                        } else {
                            logMessage(OBKApiBikeComputer.this,"检测到外设权限不在码表端，APP开始获取外设管理权限...");
                            newSensor.setGetPermission(true);
                            FitcareBle.SensorManagePermissionReq.Builder permissionReq = FitcareBle.SensorManagePermissionReq.newBuilder();
                            permissionReq.setIsObtainRelease(true);
                            // Sent through m_bleManager.sendApiCmd, whereas every other command in
                            // this class goes through cmdManager.receiveApiCmd.
                            m_bleManager.sendApiCmd(25, permissionReq.build()); // BikeComputerEditPermission
                        }
                    } else {
                        // Periodic check: if the permission is still with the app, the mode
                        // continues. Otherwise the count timer stops and the app is told the mode
                        // has been lost.
                        if (permissionGetRsp.getPermissionType() == FitcareBle.SensorManagePermissionType.SENSOR_MANAGE_PERMISSION_TYPE_APP) {
                            logMessage(OBKApiBikeComputer.this,"定时检测到外设权限在APP端...");
                            // 返回app可进入外设管理模式
                            callBack.isAppSensorPermisson(true, OBKApiBikeComputer.this);
                        } else {
                            logMessage(OBKApiBikeComputer.this,"定时检测到外设权限不在APP端，自动退出外设管理模式...");
                            newSensor.stopCountTimer();
                            // 返回app不可进入外设管理模式
                            callBack.isAppSensorPermisson(false, OBKApiBikeComputer.this);
                        }
                    }
                } else if (bcrId == BikeComputerResultId.BikeResultEditPermission) {
                    FitcareBle.SensorManagePermissionRsp permissionRsp = (FitcareBle.SensorManagePermissionRsp) someData;
                    // getPermission separates an obtain reply from a release reply. The obtain
                    // path sets it; exitNewSensorMode and timeToCheckPermission clear it.
                    if (newSensor.isGetPermission()) {
                        if (permissionRsp.getIsSuccess()) {
                            logMessage(OBKApiBikeComputer.this,"获取外设管理权限成功，已经进入外设管理模式...");
                            // Both the inactivity timestamp and the permission timestamp restart
                            // now, before the count timer starts.
                            newSensor.setTimeOutSeconds((System.currentTimeMillis() / 1000));
                            newSensor.setPermissionSeconds((System.currentTimeMillis() / 1000));
                            newSensor.startCountTimer();
                            // 返回app已进入外设管理模式
                            callBack.enterNewSensorModeResult(true, OBKApiBikeComputer.this);
                        } else {
                            logMessage(OBKApiBikeComputer.this,"获取外设管理权限失败，无法进入外设管理模式...");
                            // 返回app不可进入外设管理模式
                            callBack.enterNewSensorModeResult(false, OBKApiBikeComputer.this);
                        }
                    } else {
                        if (permissionRsp.getIsSuccess()) {
                            logMessage(OBKApiBikeComputer.this,"释放外设管理权限成功，已经退出外设管理模式...");
                            // A successful release clears all new-sensor state, which ends the
                            // mode.
                            newSensor.clearProperty();
                            // 返回app已退出外设管理模式
                            callBack.exitNewSensorModeResult(true, OBKApiBikeComputer.this);
                        } else {
                            logMessage(OBKApiBikeComputer.this,"释放外设管理权限失败，还处于外设管理模式中...");
                            // A failed release restarts the count timer that exitNewSensorMode
                            // stopped, so the mode keeps running.
                            newSensor.startCountTimer();
                            // 返回app退出外设管理模式失败
                            callBack.exitNewSensorModeResult(false, OBKApiBikeComputer.this);
                        }
                    }
                } else if (bcrId == BikeComputerResultId.BikeResultBindSensor) {
                    FitcareBle.SensorBondStatusGetRsp bondStatusGetRsp = (FitcareBle.SensorBondStatusGetRsp) someData;
                    // Only success is acted on. A failed reply leaves polling running until
                    // bindTimeOut fires.
                    if (bondStatusGetRsp.getIsSuccess()) {
                        // 关闭定时获取设备绑定状态
                        stopBindNewSensor(sensorModel);
                        newSensor.setBindSensorSwitch(false);
                        //返回绑定结果
                        callBack.bindNewSensorStatus(true, OBKApiBikeComputer.this);
                    }
                } else if (bcrId == BikeComputerResultId.BikeResultNewBindSensorJson) {
                    Map bindJson = (Map) someData;
                    // The local list shadows the field, so these parsed lists never touch the
                    // merged scan list.
                    List bikeSensors = analysisFile.analyNewSensorList(bindJson);
                    logMessage(OBKApiBikeComputer.this,"获取到绑定的外设设备 --- " + bikeSensors.size());
                    callBack.BCNewSensorList(bikeSensors, OBKApiBikeComputer.this);
                } else if (bcrId == BikeComputerResultId.BikeResultNewScanSensorJson) {
                    Map scanJson = (Map) someData;
                    List bikeSensors = analysisFile.analyNewSensorList(scanJson);
                    logMessage(OBKApiBikeComputer.this,"获取到扫描的外设设备 --- " + bikeSensors.size());
                    callBack.BCScanSensorList(bikeSensors, OBKApiBikeComputer.this);
                }
            }
        };
        return bleCallBack;
    }

    public final OBKNotifyApiCallBack createNotifyCallBack() {
        OBKNotifyApiCallBack notifyCallBack = new OBKNotifyApiCallBack() {
            @Override
            public void onReceiveDeviceNotify(FitcareBle.IncomingMsgInfo incomingMsgInfo) {
                Log.e("OBKApiBikeComputer","onReceiveDeviceNotify -------isConnected : " + isConnected);
                // Messages are dropped until the device is connected and its support functions are
                // known.
                if (!isConnected || deviceFuncInfo == null) {
                    return;
                }
                // Full support forwards the message unchanged. Partial support forwards it with
                // the title and message blanked. Without either capability, or before
                // turnOnNotifyMessage, nothing is sent.
                if (notifyEnabled && deviceFuncInfo.getIncomingMessageNotificationFull()) {
                    callBack.sendNotifyMsg(incomingMsgInfo, OBKApiBikeComputer.this);
                    // The app is told before the command is queued.
                    postMsgNotifiy(incomingMsgInfo);
                } else if (notifyEnabled && deviceFuncInfo.getIncomingMessageNotificationPart()) {
                    // 只支持部分通知时清空标题和内容
                    incomingMsgInfo = incomingMsgInfo.toBuilder()
                            .setTitle(ByteString.copyFromUtf8(""))
                            .setMessage(ByteString.copyFromUtf8(""))
                            .build();
                    callBack.sendNotifyMsg(incomingMsgInfo, OBKApiBikeComputer.this);
                    postMsgNotifiy(incomingMsgInfo);
                }

            }

        };
        return notifyCallBack;
    }

    /**
     * Returns false whenever it cannot decide, which sends the connection down the normal startup
     * path.
     */
    public final boolean isLegacyBcDevice(String version) {
        if (appContext == null) {
            return false;
        }
        // From API 31 the BLUETOOTH_CONNECT permission is required to read the device name; older
        // versions check BLUETOOTH. Any result other than PERMISSION_GRANTED counts as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else if (ActivityCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (this.bleDevice == null || this.bleDevice.getName() == null) {
            return false;
        }
        String name = this.bleDevice.getName().toUpperCase();
        // A device is legacy when its upper-cased name starts with one of two fixed prefixes and
        // its version starts with V1. Because the caller upper-cases the version, v1.2 counts and
        // V2.0 does not.
        return (name.startsWith("BC26-") || name.startsWith("LIMER-")) && version.startsWith("V1");
    }

    public void pair() {
        // Uses the same permission gate as isLegacyBcDevice. If the permission is missing, no bond
        // is attempted and only a log line is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                Log.e("OBKApiBikeComputer"," ---------- BLUETOOTH_CONNECT Failed 111!");
                return;
            }
        } else if (ActivityCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) {
            Log.e("OBKApiBikeComputer"," ---------- BLUETOOTH_CONNECT Failed 222!");
            return;
        }
        Log.e("OBKApiBikeComputer"," ---------- BLUETOOTH_CONNECT OK !");
        // createBond returns at once, and bonding continues in the background. The outcome arrives
        // as a bond-state broadcast.
        this.bleDevice.createBond();
    }

    public void registerPairingBroadcastReceiver() {
        // Listens for bond-state changes through the application context.
        if (pairingReceiverRegistered) {
            return;
        }
        IntentFilter intent = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
        this.appContext.registerReceiver(this.pairingReceiver, intent);
        pairingReceiverRegistered = true;
    }

    private boolean pairingReceiverRegistered = false;

    public BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                ActivityCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT");
            }
        }
    };

    public final void cancelPollTimer() {
        // Does nothing when no timer has been created. The cancelled Timer stays referenced but is
        // never scheduled again.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    /** 开启定时获取绑定设备列表数据 */
    public void startGetNewSensorList() {

        // Every sensor-management call shares this guard: it returns silently unless connected and
        // the device reports new sensor management.
        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        logMessage(this,"开启定时获取绑定设备列表数据...");
        // The other polls are switched off and any file transfer is interrupted before this poll
        // is enabled.
        newSensor.setScanSensorSwitch(false);
        newSensor.setBindSensorSwitch(false);
        newSensor.setCalibrateSensorSwitch(false);
        stopSendFile();
        // The last-fetch time is moved back 5 seconds before the switch is turned on; for example,
        // a current second of 1000 becomes 995.
        long t = System.currentTimeMillis() / 1000 - 5;
        newSensor.setGetSensorSeconds(t);
        newSensor.setGetSensorSwitch(true);
    }

    /** 关闭定时获取绑定设备列表数据 */
    public void stopGetNewSensorList() {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        logMessage(this,"关闭定时获取绑定设备列表数据...");
        newSensor.setGetSensorSwitch(false);
        stopSendFile();
    }

    /** 开启定时获取扫描设备列表数据 */
    public void startScanNewSensorList() {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        logMessage(this,"开启定时获取扫描设备列表数据...");
        newSensor.setGetSensorSwitch(false);
        newSensor.setBindSensorSwitch(false);
        newSensor.setCalibrateSensorSwitch(false);
        stopSendFile();
        long t = System.currentTimeMillis() / 1000;
        // The scan timestamp is moved back 2 seconds, and the local scan timeout is set 35 seconds
        // ahead, which is 5 seconds beyond the 30-second search timeout sent to the device. For
        // example, at t = 1000 the local timeout is 1035.
        newSensor.setScanSensorSeconds(t - 2);
        newSensor.setScanTimeOutSeconds(35 + t);
        newSensor.setScanSensorSwitch(true);
        // Also refreshes the mode's inactivity timestamp.
        newSensor.setTimeOutSeconds(t);

        FitcareBle.SensorSearchReq.Builder request = FitcareBle.SensorSearchReq.newBuilder();
        request.setSensorType(FitcareBle.FCSensorType.SENSOR_TYPE_ALL);
        request.setSearchType(FitcareBle.SearchType.SEARCH_TYPE_START);
        request.setSearchTimeout(30);
        // The device search is sent directly rather than through scanSensorSwitch, so no poll
        // timer starts and bikeSensors is not cleared.
        m_bleManager.cmdManager.receiveApiCmd(19, request.build()); // BikeComputerScanDevice
    }

    /** 关闭定时获取扫描设备列表数据 */
    public void stopScanNewSensorList() {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        logMessage(this,"关闭定时获取扫描设备列表数据...");
        newSensor.setScanSensorSwitch(false);
        stopSendFile();
        FitcareBle.SensorSearchReq.Builder request = FitcareBle.SensorSearchReq.newBuilder();
        request.setSensorType(FitcareBle.FCSensorType.SENSOR_TYPE_ALL);
        request.setSearchType(FitcareBle.SearchType.SEARCH_TYPE_STOP);
        request.setSearchTimeout(30);
        // Stopping sends the same request with the stop search type.
        m_bleManager.cmdManager.receiveApiCmd(19, request.build()); // BikeComputerScanDevice
    }

    /**
     * 开始获取功率校准结果
     */
    public void startCalibratePower(OBKSensorModel model) {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        // Stored for calibrateTimeOut, which sends the stop for this model.
        this.sensorModel = model;
        logMessage(this,"开始定时获取功率校准状态...");
        newSensor.setGetSensorSwitch(false);
        newSensor.setScanSensorSwitch(false);
        newSensor.setBindSensorSwitch(false);
        stopSendFile();

        model.setEditType(OBKEditSensorType.ESTypeCalibrate);
        model.setCalibrateStatus(true);
        Map map = model.getEditCmdMap(true);
        // The edit map with calibrate status true is uploaded as sensor_manage.json before polling
        // starts.
        editNewSensorInfo(map);

        long t = System.currentTimeMillis() / 1000;
        newSensor.setTimeOutSeconds(t);
        newSensor.setCalibrateSensorSeconds(t);
        // Calibration polling gets a 33-second local timeout; at t = 2000 it expires at 2033.
        newSensor.setCalibrateTimeOutSeconds(t + 33);
        newSensor.setCalibrateSensorSwitch(true);
    }

    /**
     * 停止获取功率校准结果
     */
    public void stopCalibratePower(OBKSensorModel model) {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        this.sensorModel = model;
        logMessage(this,"关闭定时获取功率校准状态...");
        stopSendFile();
        long t = System.currentTimeMillis() / 1000;
        newSensor.setTimeOutSeconds(t);
        newSensor.setCalibrateSensorSwitch(false);

        model.setEditType(OBKEditSensorType.ESTypeCalibrate);
        model.setCalibrateStatus(false);
        // Sends the edit map with calibrate status false; the calibrate poll was switched off
        // above.
        Map map = model.getEditCmdMap(false);
        editNewSensorInfo(map);
    }

    /**
     * 外设管理的定时任务与超时回调
     */
    public final OBKNewSensorCallBack createNewSensorCallBack() {
        // newSensor decides when these callbacks fire. Each periodic callback only issues the
        // matching request, and each timeout callback stops its flow and reports failure to the
        // app.
        return new OBKNewSensorCallBack() {
            @Override
            public void timeToGetSensorList(OBKBikeNewSensor sensor) {
                logMessage(OBKApiBikeComputer.this,"定时获取绑定的外设列表...");
                getSensorManageFile();
            }

            @Override
            public void timeToScanSensorList(OBKBikeNewSensor sensor) {
                logMessage(OBKApiBikeComputer.this,"定时获取扫描的设备列表...");
                getSensorSearchFile();
            }

            @Override
            public void timeToCheckBindStatus(OBKBikeNewSensor sensor) {
                logMessage(OBKApiBikeComputer.this,"定时获取设备绑定状态...");
                m_bleManager.cmdManager.receiveApiCmd(26, null); // BikeComputerBindSensor
            }

            @Override
            public void timeToCalibrateStatus(OBKBikeNewSensor sensor) {
                logMessage(OBKApiBikeComputer.this,"定时获取功率校准状态...");
                getPowerResult();
            }

            @Override
            public void timeToCheckPermission(OBKBikeNewSensor sensor) {
                logMessage(OBKApiBikeComputer.this,"定时检测外设管理权限状态...");
                // Clearing getPermission first means that a later edit-permission reply would be
                // read as a release.
                newSensor.setGetPermission(false);
                m_bleManager.cmdManager.receiveApiCmd(24, null); // BikeComputerCheckPermission
            }

            @Override
            public void scanTimeOut(OBKBikeNewSensor sensor) {
                // 扫描设备超时
                stopScanNewSensorList();
                // The switch is cleared here explicitly because stopScanNewSensorList returns
                // early when its guard fails, for example after a disconnect.
                newSensor.setScanSensorSwitch(false);
                callBack.BCScanNewSensorTimeOut(OBKApiBikeComputer.this);
            }

            @Override
            public void bindTimeOut(OBKBikeNewSensor sensor) {
                // 设备绑定超时
                stopBindNewSensor(sensorModel);
                // Cleared here for the same reason: stopBindNewSensor may return early on its
                // guard.
                newSensor.setBindSensorSwitch(false);
                callBack.bindNewSensorStatus(false, OBKApiBikeComputer.this);
            }

            @Override
            public void calibrateTimeOut(OBKBikeNewSensor sensor) {
                // 校准超时
                stopCalibratePower(sensorModel);
                // Cleared here for the same reason as the other timeouts. The app receives a
                // calibration value of 0 with the failure.
                newSensor.setCalibrateSensorSwitch(false);
                callBack.calibrateNewPowerStatus(false, 0, OBKApiBikeComputer.this);
            }

            @Override
            public void newSensorEditTimeOut(OBKBikeNewSensor sensor) {
                // 外设管理超时
                logMessage(OBKApiBikeComputer.this,"超时退出外设管理模式...");
                // An inactivity timeout releases the permission in the same way a user exit does.
                exitNewSensorMode();
            }
        };
    }

    /**
     * 以sensor_search.json文件向码表发送绑定命令
     * @param json 参数
     */
    public void bindNewSensor(Map<String, Object> json) {

        logMessage(this,"bindNewSensor --- " + json.toString());
        byte[] data = OBKFormatTools.mapToByte(json);
        OBKBikeComputerFile bikeComputerFile = new OBKBikeComputerFile();
        // Bind commands travel as an uploaded sensor_search.json. The upload result is reported
        // like any other file upload.
        bikeComputerFile.setFileName("sensor_search.json");
        bikeComputerFile.setSize(data.length);
        bikeComputerFile.setFileData(data);
        m_bleManager.cmdManager.receiveApiCmd(9, bikeComputerFile); // BikeComputerPostFileInfo
    }

    /**
     * 以sensor_manage.json文件向码表发送外设编辑命令
     * @param json 参数
     */
    public void editNewSensorInfo(Map<String, Object> json) {

        logMessage(this,"editNewSensorInfo --- " + json.toString());
        byte[] data = OBKFormatTools.mapToByte(json);
        OBKBikeComputerFile bikeComputerFile = new OBKBikeComputerFile();
        // Edit commands use sensor_manage.json. A successful upload triggers editNewSensorResult
        // and also copies uploadedSettingModel into settingModel.
        bikeComputerFile.setFileName("sensor_manage.json");
        bikeComputerFile.setSize(data.length);
        bikeComputerFile.setFileData(data);
        m_bleManager.cmdManager.receiveApiCmd(9, bikeComputerFile); // BikeComputerPostFileInfo
    }

    /** 获取sensor_search.json文件 */
    public void getSensorSearchFile() {

        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        // Called on every scan poll tick through timeToScanSensorList.
        builder.setFileName("sensor_search.json");
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }

    /** 获取sensor_manage.json文件 */
    public void getSensorManageFile() {

        FitcareBle.FileGetReq.Builder builder = FitcareBle.FileGetReq.newBuilder();
        // Called on every sensor-list poll tick through timeToGetSensorList.
        builder.setFileName("sensor_manage.json");
        m_bleManager.cmdManager.receiveApiCmd(7, builder.build()); // BikeComputerGetFile
    }

    /** 开始绑定外设设备 */
    public void startBindNewSensor(OBKSensorModel model) {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        this.sensorModel = model;
        logMessage(this,"开始定时获取绑定设备状态....");
        newSensor.setGetSensorSwitch(false);
        newSensor.setScanSensorSwitch(false);
        newSensor.setCalibrateSensorSwitch(false);
        stopSendFile();
        Map map = model.getBindCmdMap(true);
        // The bind start command is sent before polling is enabled. Bind polling then runs with a
        // 33-second local timeout.
        bindNewSensor(map);
        long t = System.currentTimeMillis() / 1000;
        newSensor.setTimeOutSeconds(t);
        newSensor.setBindSensorSeconds(t);
        newSensor.setBindTimeOutSeconds(t + 33);
        newSensor.setBindSensorSwitch(true);

    }

    /** 停止绑定外设设备 */
    public void stopBindNewSensor(OBKSensorModel model) {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        this.sensorModel = model;
        logMessage(this,"关闭定时获取绑定设备状态...");
        newSensor.setBindSensorSwitch(false);
        newSensor.setTimeOutSeconds(System.currentTimeMillis() / 1000);
        stopSendFile();
        // Polling is switched off first, then the bind map is sent with false.
        Map map = model.getBindCmdMap(false);
        bindNewSensor(map);
    }

    /**
     * 进入外设管理模式，先检测外设管理权限，结果在BikeResultCheckPermission中处理
     */
    public void enterNewSensorMode() {
        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        logMessage(this,"开始进入外设管理状态...");
        // The flag makes the check reply be handled as an entry attempt rather than a periodic
        // check.
        newSensor.setCheckPermission(true);
        m_bleManager.cmdManager.receiveApiCmd(24, null); // BikeComputerCheckPermission
    }

    /**
     * 退出外设管理模式，释放外设管理权限，结果在BikeResultEditPermission中处理
     */
    public void exitNewSensorMode() {

        // This log line is written even when the guard then returns.
        logMessage(this,"开始退出外设管理状态...");
        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        logMessage(this,"释放外设管理权限...");
        // The count timer stops before the release is sent. If the release fails, the reply
        // handler starts it again.
        newSensor.stopCountTimer();
        stopSendFile();
        newSensor.setGetPermission(false);
        FitcareBle.SensorManagePermissionReq.Builder permissionReq = FitcareBle.SensorManagePermissionReq.newBuilder();
        permissionReq.setIsObtainRelease(false);
        m_bleManager.cmdManager.receiveApiCmd(25, permissionReq.build()); // BikeComputerEditPermission
    }

    /**
     * 开启编辑外设设备
     */
    public void startEditNewSensor(OBKSensorModel model) {

        if (deviceFuncInfo == null || !isConnected || !deviceFuncInfo.getSensorManageNew()) {
            return;
        }
        // Editing switches off all four polls and starts none. The outcome comes only from the
        // sensor_manage.json upload result.
        newSensor.setGetSensorSwitch(false);
        newSensor.setScanSensorSwitch(false);
        newSensor.setBindSensorSwitch(false);
        newSensor.setCalibrateSensorSwitch(false);
        stopSendFile();

        sensorModel = model;
        newSensor.setTimeOutSeconds(System.currentTimeMillis() / 1000);
        Map map = model.getEditCmdMap(true);
        editNewSensorInfo(map);
    }

    public void getPowerResult() {

        m_apiBaseCallBack.bleDevelopLog("OBK_SDK API getPowerResult", 0, this);
        // Also called on every calibration poll tick through timeToCalibrateStatus.
        m_bleManager.cmdManager.receiveApiCmd(23, null); // BikeComputerResultPower
    }

    /**
     * Cuts the name to at most 80 bytes in the platform default charset, then replaces each of the
     * characters backslash, slash, colon, asterisk, question mark, double quote, less-than,
     * greater-than and vertical bar with #.
     */
    public String checkFileName(String fileName) {

        // 当前文件名字节数超过最大字节80
        if (fileName.getBytes().length > 80) {
            // 从字符串长度开始递减操作，直到字节长度小于等于80
            for (int i = fileName.length() - 1; i >= 0; i--) {
                // The loop walks prefix lengths downward and keeps the first one that fits. A
                // 100-character ASCII name keeps its first 80 characters, found at i = 80. A
                // 30-character name using 3 bytes per character (90 bytes) is tried at 29 (87), 28
                // (84) and 27 (81), and stops at 26 characters (78 bytes).
                String subStr = fileName.substring(0, i);
                if (subStr.getBytes().length <= 80) {
                    fileName = subStr;
                    break;
                }
            }
        }
        // Replacement runs after the cut. Each replaced character and each # is a single byte, so
        // the 80-byte limit still holds.
        fileName = fileName.replace("\\", "#");
        fileName = fileName.replace("/", "#");
        fileName = fileName.replace(":", "#");
        fileName = fileName.replace("*", "#");
        fileName = fileName.replace("?", "#");
        fileName = fileName.replace("\"", "#");
        fileName = fileName.replace("<", "#");
        fileName = fileName.replace(">", "#");
        fileName = fileName.replace("|", "#");

        return fileName;
    }

    /** 清除保存的mtu值 */
    public void clearMTULimit() {
        // Writes the string 0 under the key OBK_MTU in the private preferences file of the same
        // name. commit writes synchronously, so the value is stored when this method returns.
        SharedPreferences preferences = this.appContext.getApplicationContext().getSharedPreferences("OBK_MTU", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("OBK_MTU", "0");
        editor.commit();
    }
}
