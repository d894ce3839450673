package com.nornevel.thinkridertools.Ble.KBle.FBKBleController;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderCmd;
import com.nornevel.thinkridertools.Ble.BleTools.BleTools;
import com.nornevel.thinkridertools.Ble.BleTools.BleUuids;
import com.nornevel.thinkridertools.Ble.KBle.FBKBleDevice.FBKBleDeviceStatus;

import java.util.Map;
import java.util.UUID;

/**
 * GATT link to the speed sensor whose K values (three calibration numbers) KValueActivity reads
 * and ReplaceActivity writes. connecBluetooth connects and discovers the services, and reports
 * BleConnected once they are known; the caller then enables notifications on 0000fd09 and sends
 * getKValue or setSpeedPram, both written to 0000fd0a. The frames are fitblekit's
 * PYTRiderCmd.getKValue and setKValue; every notification is handed to bleConnectResult as it
 * arrives, and the caller parses the 0xD5 replies. Every callback runs on a Bluetooth thread.
 */
public class FBKBleController {

    private static final String TAG = "FBKBleController";

    /** Client Characteristic Configuration descriptor, which switches notifications on and off. */
    private static final UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context m_context;
    private final FBKBleControllerCallBack m_callBack;
    private final PYTRiderCmd m_kValueCmd = new PYTRiderCmd();

    private BluetoothGatt m_bluetoothGatt;

    public FBKBleController(Context context, FBKBleControllerCallBack callBack) {
        m_context = context.getApplicationContext();
        m_callBack = callBack;
    }

    /**
     * Drops any earlier link and connects to device over LE.
     */
    public void connecBluetooth(BluetoothDevice device) {
        closeGatt();
        m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleConnecting, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            m_bluetoothGatt = device.connectGatt(m_context, false, m_gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            m_bluetoothGatt = device.connectGatt(m_context, false, m_gattCallback);
        }
    }

    /**
     * Ends the link; BleDisconnected is reported only when there was one.
     */
    public void disconnectBle() {
        if (closeGatt()) {
            m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleDisconnected, this);
        }
    }

    /**
     * Switches notifications of the characteristic uuid on or off, both locally and in its CCCD.
     */
    public void setCharacteristicNotification(String uuid, boolean enable) {
        BluetoothGatt gatt = m_bluetoothGatt;
        BluetoothGattCharacteristic characteristic = findCharacteristic(uuid);
        if (gatt == null || characteristic == null) {
            m_callBack.bleConnectError("no characteristic " + uuid, this);
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CCCD);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Asks the sensor for its K values; the reply arrives as a 0xD5 notification.
     */
    public void getKValue() {
        writeToBle(m_kValueCmd.getKValue(), true);
    }

    /**
     * Writes the K values k1, k2 and k3 of kValueMap (decimal strings; other keys such as kTime
     * are not sent). isResponse picks the write type: true waits for the sensor's write response
     * (WRITE_TYPE_DEFAULT), false writes without one (WRITE_TYPE_NO_RESPONSE).
     */
    public void setSpeedPram(Map<String, String> kValueMap, boolean isResponse) {
        writeToBle(m_kValueCmd.setKValue(kValueMap), isResponse);
    }

    private void writeToBle(byte[] value, boolean isResponse) {
        BluetoothGatt gatt = m_bluetoothGatt;
        BluetoothGattCharacteristic characteristic = findCharacteristic(BleUuids.UUID_COMMON_OTAWRITE16);
        if (gatt == null || characteristic == null) {
            m_callBack.bleConnectError("no characteristic " + BleUuids.UUID_COMMON_OTAWRITE16, this);
            return;
        }
        characteristic.setValue(value);
        characteristic.setWriteType(isResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean isWrite = gatt.writeCharacteristic(characteristic);
        Log.e(TAG, "writeToBle---" + isWrite + "---" + BleTools.bytesToHexString(value));
        if (!isWrite) {
            m_callBack.bleWriteDataResult(false, this);
        }
    }

    private BluetoothGattCharacteristic findCharacteristic(String uuid) {
        BluetoothGatt gatt = m_bluetoothGatt;
        if (gatt == null) {
            return null;
        }
        UUID charUuid = UUID.fromString(uuid);
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    /**
     * Returns whether a link was open.
     */
    private boolean closeGatt() {
        BluetoothGatt gatt = m_bluetoothGatt;
        m_bluetoothGatt = null;
        if (gatt == null) {
            return false;
        }
        gatt.disconnect();
        gatt.close();
        return true;
    }

    private final BluetoothGattCallback m_gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // A callback of a link closed since then is ignored.
            if (gatt != m_bluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    m_callBack.bleConnectError("connection lost, status " + status, FBKBleController.this);
                }
                disconnectBle();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (gatt != m_bluetoothGatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                m_callBack.bleConnectStatus(FBKBleDeviceStatus.BleConnected, FBKBleController.this);
            } else {
                m_callBack.bleConnectError("service discovery failed, status " + status, FBKBleController.this);
                disconnectBle();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            m_callBack.bleWriteDataResult(status == BluetoothGatt.GATT_SUCCESS, FBKBleController.this);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            m_callBack.bleConnectResult(characteristic, FBKBleController.this);
        }
    };
}
