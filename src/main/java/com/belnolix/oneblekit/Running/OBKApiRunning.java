/*
 * Gives the app one method per feature of a running device. Each request method packs its argument
 * and passes a numeric command id to m_bleManager.protocol.receiveApiCmd. Many features are
 * expressed as getting, deleting or posting a named file. Replies come back through the
 * OBKBleManagerCallBack built in the constructor: bleResultData uses the result id as a
 * BikeComputerResultId ordinal and casts the payload to the type each runCallBack method expects.
 * The same callback tracks the connection, updating bleDevice and isConnected, and requests device
 * information as soon as a link is made.
 */
package com.belnolix.oneblekit.Running;

import obk.internal.core.ble.manager.BleManager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.belnolix.oneblekit.BikeComputer.Class.FitcareBle;
import com.belnolix.oneblekit.BikeComputer.Protocol.Analytical.BikeComputerResultId;
import com.belnolix.oneblekit.BikeComputer.Protocol.Protocol.OBKBikeComputerFile;
import com.belnolix.oneblekit.Common.API.OBKApiBase;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKFileResultStatus;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.Common.Tools.OBKFormatTools;
import com.belnolix.oneblekit.Running.Class.FP602;

import java.util.List;
import java.util.Map;

public class OBKApiRunning extends OBKApiBase {

    public OBKApiRunCallBack runCallBack;


    public void setRunStatus(FP602.Running_Control_Info controlInfo) {
        m_bleManager.protocol.receiveApiCmd(0,controlInfo); // BikeComputerStartRunning
    }

    public void getScanningSensor() {
        // Scan results, stored sensors, the fit list, debug info and settings are all fetched with
        // get-file id 7. Only the requested file name differs, and the reply arrives later through
        // bleResultData.
        FitcareBle.FileGetReq.Builder getSearchFile = FitcareBle.FileGetReq.newBuilder();
        getSearchFile.setFileName("SensorSearch.txt");
        m_bleManager.protocol.receiveApiCmd(7,getSearchFile.build()); // BikeComputerGetFile
    }

    public void getAllSensorInDevice() {
        FitcareBle.FileGetReq.Builder getSearchFile = FitcareBle.FileGetReq.newBuilder();
        getSearchFile.setFileName("SensorDevice.txt");
        m_bleManager.protocol.receiveApiCmd(7,getSearchFile.build()); // BikeComputerGetFile
    }

    public void saveSensor(FitcareBle.SensorSaveReq set) {
        m_bleManager.protocol.receiveApiCmd(20,set); // BikeComputerSaveDevice
    }

    public void scanSensorSwitch(FitcareBle.SensorSearchReq set) {
        m_bleManager.protocol.receiveApiCmd(19,set); // BikeComputerScanDevice
    }

    public void switchSensor(FitcareBle.SensorUsedReq set) {
        m_bleManager.protocol.receiveApiCmd(21,set); // BikeComputerOffDevice
    }

    public void checkPowerSwitch(FitcareBle.SensorPowerCalibReq set) {
        m_bleManager.protocol.receiveApiCmd(22,set); // BikeComputerCheckPower
    }

    public void getPowerResult() {
        m_bleManager.protocol.receiveApiCmd(23,null); // BikeComputerResultPower
    }



    public void getFitList() {
        FitcareBle.FileGetReq.Builder fitFile = FitcareBle.FileGetReq.newBuilder();
        fitFile.setFileName("filelist.txt");
        m_bleManager.protocol.receiveApiCmd(7,fitFile.build()); // BikeComputerGetFile
    }

    public void getFitFileData(String fileName) {
        FitcareBle.FileGetReq.Builder fitFile = FitcareBle.FileGetReq.newBuilder();
        // The name is sent unchecked, so it alone decides which file the device returns.
        fitFile.setFileName(fileName);
        m_bleManager.protocol.receiveApiCmd(7,fitFile.build()); // BikeComputerGetFile
    }

    public void deleteFile(String fileName) {
        FitcareBle.FileDeleteReq.Builder deleteFile = FitcareBle.FileDeleteReq.newBuilder();
        deleteFile.setFileName(fileName);
        m_bleManager.protocol.receiveApiCmd(8,deleteFile.build()); // BikeComputerPostDeleteFile
    }

    public void getDebugInfo() {
        FitcareBle.FileGetReq.Builder getDebugInfo = FitcareBle.FileGetReq.newBuilder();
        getDebugInfo.setFileName("debug_info.txt");
        m_bleManager.protocol.receiveApiCmd(7,getDebugInfo.build()); // BikeComputerGetFile
    }

    public void getSettingJson() {
        FitcareBle.FileGetReq.Builder getDebugInfo = FitcareBle.FileGetReq.newBuilder();
        getDebugInfo.setFileName("Setting.json");
        m_bleManager.protocol.receiveApiCmd(7,getDebugInfo.build()); // BikeComputerGetFile
    }

    /**
     * Settings are reset by deleting Setting.json with delete-file id 8, not by a separate
     * command.
     */
    public void resetSettingJson() {
        FitcareBle.FileDeleteReq.Builder deleteFile = FitcareBle.FileDeleteReq.newBuilder();
        deleteFile.setFileName("Setting.json");
        m_bleManager.protocol.receiveApiCmd(8,deleteFile.build()); // BikeComputerPostDeleteFile
    }


    public void setSettingInfo(Map<String, Object> dataMap) {
        // The map is serialized first, so the declared size is the byte length actually sent and
        // not the number of map entries.
        byte[] byteBuff = OBKFormatTools.mapToByte(dataMap);
        OBKBikeComputerFile setFile = new OBKBikeComputerFile();
        setFile.setFileName("Setting.json");
        setFile.setSize(byteBuff.length);
        setFile.setFileData(byteBuff);
        // setBigFile is not called here, while uploadSupportFile sets it to true for the same post
        // id 9.
        m_bleManager.protocol.receiveApiCmd(9,setFile); // BikeComputerPostFileInfo
    }

    public void uploadSupportFile(byte[] data, String fileName) {
        OBKBikeComputerFile upFile = new OBKBikeComputerFile();
        upFile.setFileName(fileName);
        // data must be non-null, since its length is read here. Size and contents come from the
        // same array, so they always agree.
        upFile.setSize(data.length);
        upFile.setFileData(data);
        upFile.setBigFile(true);
        m_bleManager.protocol.receiveApiCmd(9,upFile); // BikeComputerPostFileInfo
    }


    public void getAvailableStorage() {
        m_bleManager.protocol.receiveApiCmd(13,null); // BikeComputerGetStorage
    }

    public void getDeviceInformation() {
        m_bleManager.protocol.receiveApiCmd(1,null); // BikeComputerGetDeviceInfo
    }

    public void setUtc(FitcareBle.UtcInfo utc) {
        m_bleManager.protocol.receiveApiCmd(2,utc); // BikeComputerPostUtcInfo
    }

    public void resetDevice() {
        m_bleManager.protocol.receiveApiCmd(3,null); // BikeComputerPostReset
    }

    public void getSupportFunction() {
        m_bleManager.protocol.receiveApiCmd(4,null); // BikeComputerGetFunction
    }

    public void getHistory() {
        m_bleManager.protocol.receiveApiCmd(6,null); // BikeComputerGetHistory
    }

    public void getCustomerInfo() {
        m_bleManager.protocol.receiveApiCmd(14,null); // BikeComputerGetCustomer
    }

    public void sendFileStatus() {
        m_bleManager.protocol.receiveApiCmd(12,null); // BikeComputerGetFileStatus
    }

    public void stopSendFile() {
        m_bleManager.protocol.receiveApiCmd(11,null); // BikeComputerPostStopFile
    }

    /**
     * Built once in the constructor and handed to BleManager. All device replies and connection
     * events enter this class through it.
     */
    public OBKBleManagerCallBack bleManagerCallBack;

    public OBKApiRunning(Context context, OBKApiRunCallBack callBack) {
        runCallBack = callBack;
        // One callback object is stored twice: in its running-specific type for the result
        // methods, and as m_apiBaseCallBack for the base class.
        m_apiBaseCallBack = callBack;
        // The callback is built before BleManager because the manager is constructed with it. The
        // device type is then fixed to BleBikeComputer, the protocol family whose command ids this
        // class sends.
        bleManagerCallBack = initBleManagerCallBack();
        m_bleManager = new BleManager(context,bleManagerCallBack);
        m_bleManager.setDeviceType(OBKBleDeviceType.BleBikeComputer);
    }

    public final OBKBleManagerCallBack initBleManagerCallBack() {
        return new OBKBleManagerCallBack() {
            @Override
            public void bleConnectDevice(BluetoothDevice device, BleManager manager) {
                // Only the device is recorded; the app gets no callback for this event.
                bleDevice = device;
            }

            @Override
            public void bleConnectError(String error, BleManager manager) {
                runCallBack.bleConnectError(error,OBKApiRunning.this);
            }

            @Override
            public void bleConnectInfo(String errorInfo, BleManager manager) {
                runCallBack.bleConnectLog(errorInfo,OBKApiRunning.this);
            }

            @Override
            public void bleConnectStatus(OBKBleDeviceStatus bleStatus, BleManager manager) {
                // On connect, a device-info request goes out at once, before isConnected is
                // updated and before the app hears the new status. BikeResultDeviceInfo can
                // therefore arrive without the app asking for it.
                if(bleStatus == OBKBleDeviceStatus.BleConnected) {
                    getDeviceInformation();
                }
                isConnected = isBleConnected(bleStatus);
                runCallBack.bleConnectStatus(bleStatus,OBKApiRunning.this);
            }

            @Override
            public void bleConnectStatusLog(String statusLog, BleManager manager) {
                runCallBack.bleConnectStatusLog(statusLog,OBKApiRunning.this);
            }

            @Override
            public void bleDevelopLog(String cmdId, int leng, BleManager manager) {

            }

            @Override
            public void bleResultData(Object data, int resultId, BleManager manager) {
                // resultId is used as an ordinal of BikeComputerResultId, so it must lie within
                // its range. Ids with no branch below are dropped without any callback.
                BikeComputerResultId id = BikeComputerResultId.values()[resultId];
                if(id == BikeComputerResultId.BikeResultDeviceInfo) {
                    runCallBack.runDeviceInfo((FitcareBle.FCDeviceInfo)data,OBKApiRunning.this);
                }
                else if(id == BikeComputerResultId.BikeResultGetStorage) {
                    runCallBack.runAvailableStorage((FitcareBle.StorageGetRsp)data,OBKApiRunning.this);
                }
                else if(id == BikeComputerResultId.BikeResultFitList) {
                    runCallBack.runFitList((List)data,OBKApiRunning.this);
                }
                else if(id == BikeComputerResultId.BikeResultFitData) {
                    runCallBack.runFitData((OBKBikeComputerFile)data,OBKApiRunning.this);
                }
                else if(id == BikeComputerResultId.BikeResultFitDataProgress) {
                    OBKBikeComputerFile file = (OBKBikeComputerFile)data;
                    int progress = 0;
                    // Progress is the bytes received times 100 divided by the declared size, using
                    // integer math. It stays 0 when the size is 0 and is capped at 100. For
                    // example, 512 of 2048 bytes gives 25.
                    if(file.getSize() != 0)progress = file.getFileData().length*100/file.getSize();
                    if(progress > 100) {
                        progress = 100;
                    }
                    runCallBack.runFitDataProgress(progress,file.getFileName(),OBKApiRunning.this);
                }
                else if(id == BikeComputerResultId.BikeResultFileNotExist) {
                    runCallBack.runFilenNotExist((String)data,OBKApiRunning.this);
                }
                else if(id == BikeComputerResultId.BikeResultFileStatus) {
                    // The payload is not examined; the app is always told true.
                    runCallBack.runSendFileStatus(true,OBKApiRunning.this);
                }
                else if(id == BikeComputerResultId.BikeResultDownFileOK) {
                    OBKBikeComputerFile file = (OBKBikeComputerFile)data;
                    // Here the start-byte field carries the download outcome: 0 means failed, 1
                    // means OK and 3 means the file does not exist. Any other value produces no
                    // callback.
                    if(file.getStartByte() == 0) {
                        runCallBack.runDownloadResult(OBKFileResultStatus.FileResultFailed,file.getFileName(),OBKApiRunning.this);
                    }
                    else if(file.getStartByte() == 1) {
                        runCallBack.runDownloadResult(OBKFileResultStatus.FileResultOK,file.getFileName(),OBKApiRunning.this);
                    }
                    else if(file.getStartByte() == 3) {
                        runCallBack.runDownloadResult(OBKFileResultStatus.FileResultNoExist,file.getFileName(),OBKApiRunning.this);
                    }
                }
                else if(id == BikeComputerResultId.RunResultInformation) {
                    runCallBack.runningData((FP602.RunningInfo)data,OBKApiRunning.this);
                }
            }

            @Override
            public void bleBaseResultData(Object baseResultData, int baseResultDataId, BleManager manager) {
                // Results that bleResultData does not handle go to the base class handler, with
                // runCallBack as the target for reporting them.
                baseResultData(baseResultData,baseResultDataId,runCallBack);
            }
        };
    }

}
