/*
 * Runs a BLE scan on one adapter per instance alongside a classic Bluetooth discovery, and reports
 * filtered devices to the callback given at construction. The constructor fetches the adapter and
 * scanner and registers a receiver for adapter, discovery and bond broadcasts; the receiver only
 * logs what it sees. startScan restarts classic discovery and then starts a low-latency BLE scan
 * with no filters. Each result with a scan record goes through filterDevice, which applies the
 * same name, address, RSSI and OTA checks as FBKBleScan and keeps a per-address list. stopScan
 * ends only the BLE scan.
 */
package com.belnolix.fitblekit.Ble.FBKBleScan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDevice;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleUuids;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FBKNewBleScan {
    private static final String TAG = FBKNewBleScan.class.getSimpleName();

    /**
     * The same list instance goes to every callback and keeps changing afterwards, so a receiver
     * that needs a snapshot must copy it.
     */
    private List<FBKBleDevice> deviceArray = new ArrayList();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothScanner;

    /**
     * Nothing in this class sets this to false, so every accepted device triggers a callback.
     */
    private boolean isDataOn = true;
    private FBKBleScanCallBack scanResultCallBack;

    private ScanCallback scanCallback;

    /**
     * Filter settings; nothing in this class assigns them, so they keep their defaults: no name or
     * address filter, per-address accumulation, no OTA restriction and an RSSI floor of -100 dBm.
     */
    private boolean isRealTimeMode;
    private String scanName;
    private String scanMacAddress;
    private int scanRssi = -100;
    private boolean isOtaMode = false;

    /**
     * The same four OTA service UUIDs as in FBKBleScan, checked by isOtaModeUUID.
     */
    public static final UUID[] OTA_MODE_UUID_ARRAY = {
            UUID.fromString("00001530-1212-efde-1523-785feabcd123"), UUID.fromString("0000fe59-1212-efde-1523-785feabcd123"),
            UUID.fromString("00001530-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
    };
    /**
     * Created on the first registration and reused if registration runs again on the same
     * instance.
     */
    private BroadcastReceiver mReceiver;

    /**
     * The context is used only here, to reach the BluetoothManager and to register the receiver;
     * it is not kept.
     */
    public FBKNewBleScan(Context context, FBKBleScanCallBack scanResultCallBack) {
        this.scanResultCallBack = scanResultCallBack;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // The scanner is taken here; if the adapter was off at that point this can be null,
        // and later start or stop calls take it again and do nothing while it is unavailable.
        bluetoothScanner = bluetoothAdapter.getBluetoothLeScanner();
        scanCallback = initScanCallback();

        registerBluetoothBroadcastReceiver(context);
    }

    /**
     * Restarts classic discovery first, then makes sure a scanner exists. With no scanner it
     * reports bleScanAvailable(false) and returns, while the discovery it just started keeps
     * running.
     */
    public void startScan() {
        Log.e("startScan", "startScan -------- 111");
        startScan1();
        if (bluetoothScanner == null) {
            bluetoothScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (bluetoothScanner == null) {
            scanResultCallBack.bleScanAvailable(false, this);
            return;
        }
        // A null filter list means every advertiser reaches scanCallback, so all filtering happens
        // in filterDevice.
        bluetoothScanner.startScan(null,buildScanSettings(), scanCallback);
    }

    /**
     * Only the BLE scan is stopped; classic discovery started by startScan1 is not cancelled here.
     */
    public void stopScan() {
        if (bluetoothScanner == null) {
            bluetoothScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (bluetoothScanner == null) {
            return;
        }
        bluetoothScanner.stopScan(scanCallback);
    }

    /**
     * Any discovery already running is cancelled first so that startDiscovery begins a fresh
     * inquiry; a null adapter is only logged.
     */
    public void startScan1() {
        if(bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                Log.e(TAG, "startScan: cancelDiscovery");
                bluetoothAdapter.cancelDiscovery();//关闭扫描
            }
            bluetoothAdapter.startDiscovery();
            //开始一个新的扫描周围蓝牙，发送广播ACTION_DISCOVERY_STARTED


            Log.e(TAG, "startScan: 开始扫描周围蓝牙");
        } else {
            Log.e(TAG, "startScan: 扫描周围蓝牙异常");
        }
    }

    /**
     * 注册蓝牙广播
     */
    private void registerBluetoothBroadcastReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);//远程设备发现。
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//蓝牙扫描结束
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//蓝牙扫描开始
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//配对状态变化
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");//连接状态变化

        //创建广播
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //获取广播
                    String action = intent.getAction();
                    // Each handled action is only logged; devices found by classic discovery never
                    // reach deviceArray or the callback.
                    switch (action) {
                        case BluetoothDevice.ACTION_FOUND://远程设备发现
                            //从intent中获取设备
                            BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            Log.e(TAG, "onReceive: 远程设备发现。"+remoteDevice.getName()+ "??" + remoteDevice.getAddress() + "???" + remoteDevice.getBondState());
                            break;
                        case BluetoothAdapter.ACTION_DISCOVERY_STARTED://蓝牙扫描开始
                            Log.e(TAG, "onReceive: 开始扫描。");
                            break;
                        case BluetoothAdapter.ACTION_DISCOVERY_FINISHED://蓝牙扫描结束
                            Log.e(TAG, "onReceive: 扫描结束。");
                            break;
                        case BluetoothDevice.ACTION_CLASS_CHANGED:
                            Log.e(TAG, "onReceive: 一个已经改变的远程设备的蓝牙类。");
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        Log.d(TAG, "registerBluetoothBroadcastReceiver: 注册蓝牙广播" + bluetoothAdapter.isEnabled());
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, intentFilter);
        }
    }

    private List<ScanFilter> buildScanFilters() {
        ParcelUuid scanUUID = new ParcelUuid(UUID.fromString(FBKBleUuids.UUID_HEARTRATE_NOTIFY));
        List<ScanFilter> scanFilters = new ArrayList<>();

        ScanFilter.Builder builder0 = new ScanFilter.Builder();
        // 过滤服务 UUID
        builder0.setServiceUuid(scanUUID);
        // 过滤设备名称
        builder0.setDeviceName("HW");
        scanFilters.add(builder0.build());

        return scanFilters;
    }

    /**
     * Built fresh on each startScan with no report delay, so results arrive one at a time in
     * onScanResult and onBatchScanResults stays idle.
     */
    private android.bluetooth.le.ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // 设置高功耗模式
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return builder.build();
    }

    private ScanCallback initScanCallback() {
        return new ScanCallback() {

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // getScanRecord can be null for some results; those are skipped.
                if (result.getScanRecord() == null) {
                    return;
                }
                filterDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }
        };
    }

    /**
     * Same rules and order as FBKBleScan.filterDevice. With this class's defaults, a device is
     * accepted if it has a name and an RSSI of at least -100. For example, one seen at -87 dBm is
     * added, or replaces its earlier entry with the same address, and the whole list is reported.
     */
    public void filterDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        Log.e("filterDevice", "filterDevice -------- "+ bluetoothDevice.getName());
        String name = bluetoothDevice.getName();
        if (name == null) {
            return;
        }
        if (null != scanName && !name.startsWith(scanName)) {
            return;
        }
        if (null != scanMacAddress && !bluetoothDevice.getAddress().equals(scanMacAddress))  {
            return;
        }
        if (scanRssi > rssi) {
            return;
        }

        // The manufacturer data sets the BBO flag and any stored BBQ information; the OTA flag
        // comes from the advertised service UUIDs.
        FBKBleDevice bleDevice = new FBKBleDevice(bluetoothDevice, rssi, scanRecord);
        byte[] spliceMacInfo = FBKSpliceBle.decodeManufacturerData(scanRecord);
        Map<String,Object> bbqInfo = FBKSpliceBle.bleMacAddress(spliceMacInfo);
        if (bbqInfo != null) {
            bleDevice.setBBODevice(true);
            bleDevice.setBBQInformation(bbqInfo);
        } else {
            bleDevice.setBBODevice(false);
        }

        ScanRecord scanRecordObj = ScanRecord.parseFromBytes(scanRecord);
        if (isOtaModeUUID(scanRecordObj)) {
            bleDevice.setOtaMode(true);
        }
        // 128 marks a device taken from the system's bonded list
        if (rssi == 128) {
            bleDevice.setBindBySystem(true);
        }

        if (isOtaMode && !bleDevice.isOtaMode()) {
            return;
        }

        // Real-time mode would report only the newest device; the default path below keeps one
        // entry per address in first-seen order.
        if (isRealTimeMode) {
            deviceArray.clear();
            deviceArray.add(bleDevice);
            if (isDataOn) {
                scanResultCallBack.bleScanResult(deviceArray, this);
            }
        } else {
            int index = deviceInRow(bluetoothDevice, deviceArray);
            if (index == -1) {
                deviceArray.add(bleDevice);
            } else {
                deviceArray.set(index, bleDevice);
            }
            if (isDataOn) {
                scanResultCallBack.bleScanResult(deviceArray, this);
            }
        }
    }

    /**
     * Linear search by address that returns the first matching index, or -1 when the address is
     * absent.
     */
    private int deviceInRow(BluetoothDevice findDevice, List<FBKBleDevice> deviceArray ) {
        int idx = -1;
        String address = findDevice.getAddress();
        for (int i=0; i<deviceArray.size(); i++) {
            if (address.equals(deviceArray.get(i).getBleDevice().getAddress())) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Returns true if any advertised service UUID equals one of the four OTA UUIDs; a null record,
     * or one with no service UUIDs, gives false.
     */
    public static boolean isOtaModeUUID(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
        if (serviceUuids == null) {
            return false;
        }
        boolean isContain = false;
        for (ParcelUuid uuid : serviceUuids) {
            if (uuid != null && uuid.getUuid() != null) {
                UUID uid = uuid.getUuid();
                for (UUID uuidOTA : OTA_MODE_UUID_ARRAY) {
                    if (uid.equals(uuidOTA)) {
                        isContain = true;
                        break;
                    }
                }
            }
        }
        return isContain;
    }



}
