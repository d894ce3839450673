/*
 * Sits between the app and the BLE controller, forwarding connection requests, picking a
 * per-device protocol object and routing traffic both ways. Link events arrive on
 * m_bleControllerCallBack, which tracks m_isConnected, turns on notifications for the device type
 * on connect, decodes OTA notify frames with FBKManagerAnaly and hands every characteristic value
 * to the protocol object. The protocol object reports back on m_protocolBaseCallBack, writing
 * frames to the device or passing decoded data to the app's FBKManagerControllerCallBack.
 * setDeviceType must run before connecting, because m_protocolDevice stays null until it does and
 * the link callbacks use it.
 */
package com.belnolix.fitblekit.Manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.Ble.FBKBleController.FBKBleController;
import com.belnolix.fitblekit.Ble.FBKBleController.FBKBleControllerCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Protocol.ArmBand.FBKProtocolArmBand;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBase;
import com.belnolix.fitblekit.Protocol.Base.FBKProtocolBaseCallBack;
import com.belnolix.fitblekit.Protocol.BikeComputer.FBKProtocolBikeComputer;
import com.belnolix.fitblekit.Protocol.Boxing.FBKProtocolBoxing;
import com.belnolix.fitblekit.Protocol.Cadence.FBKProtocolCadence;
import com.belnolix.fitblekit.Protocol.ECG.FBKProtocolECG;
import com.belnolix.fitblekit.Protocol.ERG.FBKProtocolErg;
import com.belnolix.fitblekit.Protocol.Fight.Protocol.FBKProtocolFight;
import com.belnolix.fitblekit.Protocol.HubConfig.FBKProtocolHubConfig;
import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Portocol.FBKProtocolKTBBQ;
import com.belnolix.fitblekit.Protocol.KettleBell.FBKProtocolKettleBell;
import com.belnolix.fitblekit.Protocol.NewScale.FBKProtocolNewScale;
import com.belnolix.fitblekit.Protocol.NewTracker.FBKProtocolNewTracker;
import com.belnolix.fitblekit.Protocol.OldTracker.FBKProtocolOldTracker;
import com.belnolix.fitblekit.Protocol.Power.FBKProtocolPower;
import com.belnolix.fitblekit.Protocol.Running.FBKProtocolRun;
import com.belnolix.fitblekit.Protocol.Skipping.FBKProtocolSkipping;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderProtocol;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FBKManagerController {
    private static final String TAG = "FBKManagerController";

    /**
     * Set only by bleConnectStatus through isManagerBleConnected; while it is false, the read,
     * notify and write methods and receiveApiCmd refuse to act and report an error to the app
     * instead.
     */
    private Boolean m_isConnected = false;
    /**
     * Replaced on each setDeviceType call; a type with no branch there leaves the previous object,
     * or null, in place.
     */
    private FBKProtocolBase m_protocolDevice;
    private FBKBleController m_bleController;
    private FBKManagerControllerCallBack m_managerControllerCallBack;
    /**
     * Neither helper holds state, so one instance of each serves the whole controller.
     */
    private FBKManagerCmd m_managerCmd = new FBKManagerCmd();
    private FBKManagerAnaly m_managerAnaly = new FBKManagerAnaly();
    /**
     * Read by the connection, broadcast and write callbacks to choose notification
     * characteristics, forwarding rules and the write UUID.
     */
    private FBKBleDeviceType deviceType;

    public FBKManagerController(Context context, FBKManagerControllerCallBack my_managerControllerCallBack) {
        // m_bleControllerCallBack is an instance field initializer, which runs before this
        // constructor body, so it is already set when handed to the BLE controller here.
        this.m_bleController = new FBKBleController(context, m_bleControllerCallBack);
        this.m_managerControllerCallBack = my_managerControllerCallBack;
    }

    public void editDefaultPara(int broadcast_time_out, int broadcast_rssi_num, int broadcast_scan_num) {
        // Writes straight into the BLE controller's public fields, so the values apply wherever
        // that controller reads them.
        this.m_bleController.BROADCAST_TIME_OUT = broadcast_time_out;
        this.m_bleController.BROADCAST_RSSI_NUM = broadcast_rssi_num;
        this.m_bleController.BROADCAST_SCAN_NUM = broadcast_scan_num;
    }

    public void connectBluetooth(BluetoothDevice _bluetoothDevice) {
        this.m_bleController.connectBluetooth(_bluetoothDevice);
    }

    public void connectBluetooth(String macAddr) {
        this.m_bleController.connectBluetooth(macAddr);
    }

    public void disconnectBle() {
        // Passes true to the BLE controller's disconnect; m_isConnected changes only when a status
        // callback follows.
        this.m_bleController.disconnectBle(true);
    }

    public void registerBleListenerReceiver() {
        this.m_bleController.registerBleListenerReceiver();
    }

    public void unregisterBleListenerReceiver() {
        this.m_bleController.unregisterBleListenerReceiver();
    }

    /**
     * Hands the requested MTU to the BLE controller's getMtu method.
     */
    public void setBleMaxMtu(int maxMtu) {
        this.m_bleController.getMtu(maxMtu);
    }

    /**
     * Requests made while disconnected are dropped, and the app hears of it through
     * bleConnectError rather than an exception.
     */
    public void readCharacteristicValue(String uuid) {
        if (!m_isConnected) {
            this.m_managerControllerCallBack.bleConnectError("Bluetooth is disconnected", this);
            return;
        }
        this.m_bleController.readCharacteristicValue(uuid);
    }

    public void setCharacteristicNotification(String uuid, boolean enabled) {
        if (!m_isConnected) {
            this.m_managerControllerCallBack.bleConnectError("Bluetooth is disconnected", this);
            return;
        }
        this.m_bleController.setCharacteristicNotification(uuid, enabled);
    }

    public void writeToBle(String uuid, byte[] data) {
        if (!m_isConnected) {
            this.m_managerControllerCallBack.bleConnectError("Bluetooth is disconnected", this);
            return;
        }
        this.m_bleController.writeToBle(uuid, data);
    }

    public void getPrivateVersion() {
        // The four OTA requests write to the OTA write characteristic directly, without the
        // m_isConnected check that writeToBle applies; replies come back on the OTA notify
        // characteristic and are decoded in bleConnectResult.
        byte[] cmdData = m_managerCmd.deviceVersionInfoCmd();
        this.m_bleController.writeToBle(FBKBleUuids.FBK_DEVICE_OTA_WRITE, cmdData);
    }

    public void getPrivateMacAddress() {
        byte[] cmdData = m_managerCmd.deviceMacAddressCmd();
        this.m_bleController.writeToBle(FBKBleUuids.FBK_DEVICE_OTA_WRITE, cmdData);
    }

    public void getOtaCustomerName() {
        byte[] cmdData = m_managerCmd.customerNameCmd();
        this.m_bleController.writeToBle(FBKBleUuids.FBK_DEVICE_OTA_WRITE, cmdData);
    }

    public void enterOTAMode() {
        byte[] cmdData = m_managerCmd.enterOTACmd();
        this.m_bleController.writeToBle(FBKBleUuids.FBK_DEVICE_OTA_WRITE, cmdData);
    }

    public BluetoothDevice getBluetoothDevice() {
        return m_bleController.getBluetoothDevice();
    }

    // public
    public void receiveApiCmd(int cmd,Object dataObj) {
        // When disconnected, only old-tracker, power and ECG types still pass commands to their
        // protocol object, and every other type gets a bleConnectError instead; BleFunction uses
        // the ECG protocol but is not in this list.
        if (m_isConnected) {
            m_protocolDevice.receiveApiCmd(cmd,dataObj);
        } else {
            if (deviceType == FBKBleDeviceType.BleOldTracker
                    || deviceType == FBKBleDeviceType.BlePower
                    || deviceType == FBKBleDeviceType.BleECG) {
                m_protocolDevice.receiveApiCmd(cmd,dataObj);
            } else {
                this.m_managerControllerCallBack.bleConnectError("Bluetooth is disconnected", this);
            }
        }
    }

    public void setDeviceType(FBKBleDeviceType type) {
        // The type is stored and passed to the BLE controller before the protocol object is
        // chosen, so later callbacks and writeBleData all see the same type.
        this.deviceType=type;
        this.m_bleController.setDeviceType(type);
        if (type == FBKBleDeviceType.BleNewTracker) {
            m_protocolDevice = new FBKProtocolNewTracker(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleNewScale) {
            m_protocolDevice = new FBKProtocolNewScale(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleBikeComputer) {
            m_protocolDevice = new FBKProtocolBikeComputer(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleArmBand) {
            m_protocolDevice = new FBKProtocolArmBand(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleKettleBell) {
            m_protocolDevice = new FBKProtocolKettleBell(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleHubConfig) {
            m_protocolDevice = new FBKProtocolHubConfig(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleBoxing) {
            m_protocolDevice = new FBKProtocolBoxing(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleCadence) {
            m_protocolDevice = new FBKProtocolCadence(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleSkipping) {
            m_protocolDevice = new FBKProtocolSkipping(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleOldTracker) {
            m_protocolDevice = new FBKProtocolOldTracker(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleHeartRate) {
            // Heart-rate devices share the old-tracker protocol, and BleFunction below shares the
            // ECG protocol; their notification setup in bleConnectStatus still differs by type.
            m_protocolDevice = new FBKProtocolOldTracker(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleKTBBQ) {
            m_protocolDevice = new FBKProtocolKTBBQ(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BlePower) {
            m_protocolDevice = new FBKProtocolPower(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleECG) {
            m_protocolDevice = new FBKProtocolECG(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleFunction) {
            m_protocolDevice = new FBKProtocolECG(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleRunning){
            m_protocolDevice = new FBKProtocolRun(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleDeviceFight){
            m_protocolDevice = new FBKProtocolFight(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleDeviceTrider){
            m_protocolDevice = new PYTRiderProtocol(m_protocolBaseCallBack);
        } else if (type == FBKBleDeviceType.BleDeviceERG){
            m_protocolDevice = new FBKProtocolErg(m_protocolBaseCallBack);
        }
    }

    // private
    private boolean isManagerBleConnected(FBKBleDeviceStatus status) {
        // Connected, synchronizing and sync-over all count as connected; any other status clears
        // m_isConnected.
        if (status == FBKBleDeviceStatus.BleConnected || status == FBKBleDeviceStatus.Blesynchronizing
                || status == FBKBleDeviceStatus.BleSyncOver) {
            return true;
        } else {
            return false;
        }
    }

    //BleControllerCallBack 接口 实现
    private FBKBleControllerCallBack m_bleControllerCallBack = new FBKBleControllerCallBack() {

        public void bleConnectError(String errorString, FBKBleController My_bleController) {
            // Lets the protocol object react to the error before the app is told; this needs
            // m_protocolDevice to be set.
            m_protocolDevice.bleErrorReconnect();
            m_managerControllerCallBack.bleConnectError(errorString, FBKManagerController.this);
        }

        public void bleConnectStatus(FBKBleDeviceStatus bleStatus, FBKBleController My_bleController) {
            // Updated on every status, including the synchronizing ones, before the app callback
            // runs, so the app sees the new flag if it calls back in.
            m_isConnected = isManagerBleConnected(bleStatus);

            // Notifications are requested only on BleConnected and not on the later synchronizing
            // statuses, so each report of BleConnected repeats the setup.
            if (bleStatus == FBKBleDeviceStatus.BleConnected) {
                if (deviceType == FBKBleDeviceType.BleCadence){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_CADENCE_NOTIFY,true);
                }else if (deviceType == FBKBleDeviceType.BleSkipping){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_SKIPPING_NOTIFY,true);
                }else if (deviceType == FBKBleDeviceType.BleOldTracker){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_OLDBAND_NOTIFYFD17,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_OLDBAND_NOTIFYFC22,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_OLDBAND_NOTIFYFC20,true);
                }else if (deviceType == FBKBleDeviceType.BleHeartRate){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_HEARTRATE_NOTIFY,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_OLDBAND_NOTIFYFC20,true);
                }else if (deviceType == FBKBleDeviceType.BleKTBBQ){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_KTBBQ_NOTIFY,true);
                }else if (deviceType == FBKBleDeviceType.BleArmBand){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_HEARTRATE_NOTIFY,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_COMMON_NOTIFY,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_ARMBAND_NOTIFYA3,true);
                }else if (deviceType == FBKBleDeviceType.BlePower){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.POWER_NOTIFY_CHAR_UUID,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.POWER_WRITE_NOTIFY_UUID,true);
                }else if (deviceType == FBKBleDeviceType.BleBoxing){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_HEARTRATE_NOTIFY,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_COMMON_NOTIFY,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.BOX_NOTIFY_AXIS_UUID,true);
                }else if (deviceType == FBKBleDeviceType.BleECG){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_HEARTRATE_NOTIFY,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.ECG_NOTIFY_UUID,true);
                }else if (deviceType == FBKBleDeviceType.BleFunction){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_HEARTRATE_NOTIFY,true);
                } else if (deviceType == FBKBleDeviceType.BleRunning){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.RUN_NOTIFY_UUID,true);
                }else if (deviceType == FBKBleDeviceType.BleDeviceFight){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.FIGHT_NOTIFY_UUID,true);
                }else if (deviceType == FBKBleDeviceType.BleDeviceTrider){
                    // no device-specific notification for this type
                } else if (deviceType == FBKBleDeviceType.BleDeviceERG){
                    m_bleController.setCharacteristicNotification(FBKBleUuids.ERG_NOTIFY_UUID,true);
                }else {
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_HEARTRATE_NOTIFY,true);
                    m_bleController.setCharacteristicNotification(FBKBleUuids.UUID_COMMON_NOTIFY,true);
                }
                // The OTA notify characteristic is enabled for every type, including
                // BleDeviceTrider, so the OTA replies decoded in bleConnectResult can arrive.
                m_bleController.setCharacteristicNotification(FBKBleUuids.FBK_DEVICE_OTA_NOTIFY,true);
            }

            // The status reaches the app only after the notification requests have been issued.
            m_managerControllerCallBack.bleConnectStatus(bleStatus, FBKManagerController.this);
        }

        public void bleConnectStatusLog(String logString, FBKBleController My_bleController) {
            // Status log text and info text are passed through to the app unchanged.
            m_managerControllerCallBack.bleConnectStatusLog(logString, FBKManagerController.this);
        }

        @Override
        public void bleConnectResult(BluetoothGattCharacteristic connectChar, FBKBleController My_bleController) {

            // OTA notify values are decoded into a map and sent to bleCommonResult only when
            // analyMacVersion returns one; the value still goes to the protocol object below
            // either way.
            if (connectChar.getUuid().equals(UUID.fromString(FBKBleUuids.FBK_DEVICE_OTA_NOTIFY))) {
                Map<String, String> dataMap = m_managerAnaly.analyMacVersion(connectChar.getValue());
                if (dataMap != null) {
                    m_managerControllerCallBack.bleCommonResult(dataMap, FBKManagerController.this);
                }
            }
            // Every characteristic value, OTA frames included, is passed on for device-specific
            // parsing.
            m_protocolDevice.receiveBleData(connectChar);
        }

        public void bleConnectInfo(String infoString, FBKBleController My_bleController) {
            m_managerControllerCallBack.bleConnectInfo(infoString, FBKManagerController.this);
        }

        @Override
        public void bleWriteDataResult(boolean isSuccessful, FBKBleController My_bleController) {

        }

        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> charArray, FBKBleController My_bleController) {
            // The discovered characteristic list is forwarded unchanged to the app.
            m_managerControllerCallBack.bleConnectUuids(charArray, FBKManagerController.this);
        }

        @Override
        public void bleBroadcastData(Object allData, FBKBleController My_bleController) {
            // Only KTBBQ devices forward broadcast data, which reaches the app's bleConnectResult
            // tagged with the BBQRealData ordinal as its data ID; other types drop it.
            if (deviceType == FBKBleDeviceType.BleKTBBQ) {
                m_managerControllerCallBack.bleConnectResult(allData, FBKKTBBQResultEnum.BBQRealData.ordinal(), FBKManagerController.this);
            }
        }
    };

    //ProtocolBaseCallBack 接口 实现
    private FBKProtocolBaseCallBack m_protocolBaseCallBack = new FBKProtocolBaseCallBack() {

        @Override
        public void writeBleData(byte[] data, FBKProtocolBase My_protocolBase) {
            // The write characteristic comes from chooseDeviceUuid for the current deviceType, so
            // protocol frames follow the type set in setDeviceType.
            FBKBleUuids uuids = new FBKBleUuids();
            String strUuid = uuids.chooseDeviceUuid(deviceType,true);
            m_bleController.writeToBle(strUuid, data);
        }

        @Override
        public void setCharacteristicNotification(String uuid, boolean receive, FBKProtocolBase My_protocolBase) {
            m_bleController.setCharacteristicNotification(uuid, receive);
        }

        @Override
        public void analyticalBleData(Object allData, int dataID, FBKProtocolBase My_protocolBase) {
            // Decoded protocol data goes to the app with the data ID the protocol object chose.
            m_managerControllerCallBack.bleConnectResult(allData, dataID, FBKManagerController.this);
        }

        @Override
        public void synchronizationStatus(FBKBleDeviceStatus bleStatus, FBKProtocolBase My_protocolBase) {
            // Protocol sync states reach the app as connection status but do not update
            // m_isConnected, which only bleConnectStatus sets.
            m_managerControllerCallBack.bleConnectStatus(bleStatus, FBKManagerController.this);
        }

        @Override
        public void writeCmdData(byte[] dataArray,String uuid, FBKProtocolBase My_protocolBase) {
            // Unlike writeBleData, this lets the protocol object name the target characteristic
            // itself.
            m_bleController.writeToBle(uuid, dataArray);
        }
    };

}
