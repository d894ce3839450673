/*
 * Runs a Bluetooth LE scan on the default adapter and filters each advertisement by name prefix,
 * exact MAC address, minimum RSSI and, optionally, OTA service UUIDs before reporting it. Filters
 * are set through the setters before startScan, which needs Bluetooth enabled and a non-null
 * callback. In real-time mode the callback gets a one-element list for each advertisement;
 * otherwise it gets a list that grows and is deduplicated by address. A positive duration
 * schedules a stop on a Handler that ends with bleScanCompleted.
 */
package com.nornevel.thinkridertools.Ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import com.nornevel.thinkridertools.Ble.BleCallBack.BleScanCallBack;
import com.nornevel.thinkridertools.Ble.BleEnum.BleErrorStatus;
import android.bluetooth.le.ScanRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleScanner {
    private static final String TAG = "BleScanner";

    /**
     * Obtained lazily in startScan; until then stopScan returns without doing anything.
     */
    private BluetoothAdapter bluetoothAdapter;
    private List<BleDevice> deviceArray = new ArrayList<>();    // 存储扫描获取的所有设备

    /*参数设置*/
    private long scanDuration = 0;          // 扫描时长，单位ms (默认为0ms,表示持续扫描)
    private List<String> scanNameList = new ArrayList<>(); // 指定要扫描的设备名称(默认为空，表示扫描所有设备)
    private int scanRssi = -120;            // 指定要扫描的设置rssi (默认为-120，表示扫描所有信号强度的设备)
    private String scanMacAddress;          // 指定要扫描的设备mac地址(默认为null，表示扫描所有设备)
    private boolean isOtaMode = false;      // 是否只扫描OTA设备 (默认为false)
    private boolean isRealTimeMode;         // 是否只实时返回设备 (默认为false)

    private BleScanCallBack scanCallBack;
    /**
     * Timer pair for a timed scan; both are cleared whenever a scan starts or stops, so a stale
     * stop cannot end a newer scan.
     */
    private Handler scanHandler;
    private Runnable scanStopRunnable;

    // OTA模式下的广播UUID
    public final static UUID[] OTA_MODE_UUID_ARRAY = new UUID[]{
            UUID.fromString("00001530-1212-efde-1523-785feabcd123"),
            UUID.fromString("0000fe59-1212-efde-1523-785feabcd123"),
            UUID.fromString("00001530-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb"),};

    /***
     * 判断当前设备名称是否在配置的名称列表内
     * @param nowName   当前设备名称
     * @return  true 在名称列表中，false 不在名字列表中
     */
    public boolean isNameInList(String nowName) {

        if (scanNameList.size() == 0) {
            // 名称列表为空时不按名称过滤
            return true;
        }

        // Expects nowName to be non-null and already upper-cased, as onLeScan passes it. Each
        // configured name is upper-cased and matched as a prefix, so "hr" accepts "HR-01" but not
        // "MY-HR"; null entries are skipped.
        for (int i = 0; i < scanNameList.size(); ++i) {
            String name = scanNameList.get(i);
            if (name != null && nowName.startsWith(name.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    public void startScan(BleScanCallBack callBack) {
        if (callBack == null) {
            return;
        }

        // The callback is stored before the adapter checks, so the timed stop and stopScan report
        // to the latest caller.
        scanCallBack = callBack;
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // A missing adapter and a disabled one are both reported as BleErrorClosed, and no scan
        // starts.
        if (bluetoothAdapter == null) {
            callBack.bleScanError(BleErrorStatus.BleErrorClosed);
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            callBack.bleScanError(BleErrorStatus.BleErrorClosed);
            return;
        }
        Log.e(TAG, "startScan 扫描设备");
        scanDevices(true);

    }

    /**
     * Stopping also sends BleErrorClosed to the callback, because scanDevices(false) does so on
     * every stop.
     */
    public void stopScan() {
        if (bluetoothAdapter == null) {
            return;
        }
        scanDevices(false);
    }


    private void scanDevices(boolean enable) {
        // Cancelling any pending stop first means restarting a timed scan resets its clock instead
        // of being cut short by the old timer.
        if (scanHandler != null && scanStopRunnable != null) {
            scanHandler.removeCallbacks(scanStopRunnable);
            scanStopRunnable = null;
        }
        if (enable) {
            bluetoothAdapter.startLeScan(systemScanCallback);
            if (scanDuration > 0) {
                // new Handler() binds to the calling thread's Looper, so startScan must run on a
                // thread that has one.
                scanHandler = new Handler();
                scanStopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Clears its own reference so the next scanDevices call sees no pending
                        // stop to cancel.
                        scanStopRunnable = null;
                        bluetoothAdapter.stopLeScan(systemScanCallback);
                        scanCallBack.bleScanCompleted();
                    }
                };
                scanHandler.postDelayed(scanStopRunnable, scanDuration);
            }
        } else {
            bluetoothAdapter.stopLeScan(systemScanCallback);
            scanCallBack.bleScanError(BleErrorStatus.BleErrorClosed);
        }
    }


    private BluetoothAdapter.LeScanCallback systemScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Unnamed advertisers are dropped before any other filter, so they never appear even
            // when the name list is empty.
            String name = device.getName();
            if (name == null) {
                return;
            }
            name = name.toUpperCase();

            if (!isNameInList(name)) {
                return;
            }

            // The MAC match is an exact, case-sensitive String.equals; a null or empty filter
            // accepts every address.
            if (scanMacAddress != null && scanMacAddress.length() > 0) {
                if (!device.getAddress().equals(scanMacAddress)) {
                    return;
                }
            }

            // Keeps only signals at or above the threshold: with scanRssi -80, an rssi of -90 is
            // dropped and -70 is kept.
            if (scanRssi > rssi) {
                return;
            }

            BleDevice bleDevice = new BleDevice(device, rssi, scanRecord);

            // Advertised service UUIDs decide OTA mode. With isOtaMode on, devices without one of
            // those UUIDs are dropped; OTA devices are reported whether or not the flag is set.
            ScanRecord scanRecordObj = ScanRecord.parseFromBytes(scanRecord);
            boolean isOtaUuid = isOtaModeUUID(scanRecordObj);
            if (isOtaUuid) {
                // 这里确定了设备为ota升级模式
                bleDevice.setOtaMode(true);
            } else {
                // 非ota模式且只扫描ota模式设备，则不返回bleDevice
                if (isOtaMode) {
                    return;
                }
            }

            int deviceIndex = -1;
            // Real-time mode reuses the same list, emptying it and refilling it with just this
            // device on each advertisement.
            if (isRealTimeMode) {
                // 返回实时扫描到的设备集合
                deviceArray.clear();
                deviceArray.add(bleDevice);
                scanCallBack.bleScanResult(deviceArray);
            } else {
                // 这里需要对设备进行去重处理，添加到集合
                deviceIndex = deviceInRow(device, deviceArray);
                if (deviceIndex == -1) {
                    deviceArray.add(bleDevice);
                } else {
                    deviceArray.set(deviceIndex, bleDevice);
                }
                scanCallBack.bleScanResult(deviceArray);
            }
        }
    };

    /***
     * 查询扫描到的设备是否已经在列表中
     * 已在列表中，返回所在位置
     * 若不在列表中，则返回-1
     *
     * @param bleDevice ble设备
     * @param deepList  扫描设备集合
     * @return 在列表中位置
     */
    private int deviceInRow(BluetoothDevice bleDevice, List<BleDevice> deepList) {
        // Linear search by address string; returns the first matching index, or -1 when the list
        // is empty or has no match.
        int index_row = -1;
        String deviceAddress = bleDevice.getAddress();
        for (int i = 0; i < deepList.size(); ++i) {
            String address = deepList.get(i).getBleDevice().getAddress();
            if (deviceAddress.equals(address)) {
                index_row = i;
                break;
            }
        }

        return index_row;
    }

    // 判断是否为升级设备广播
    public static boolean isOtaModeUUID(ScanRecord record) {
        boolean resultVal;
        // A null record, or one without service UUIDs, counts as not OTA.
        List<ParcelUuid> parcelUuidList = record == null ? null : record.getServiceUuids();
        if (parcelUuidList == null) {
            return false;
        }

        resultVal = false;
        for (ParcelUuid parcelUUID : parcelUuidList) {
            if (parcelUUID == null) {
                continue;
            }

            if (parcelUUID.getUuid() == null) {
                continue;
            }

            UUID parcelUuid = parcelUUID.getUuid();
            // The break exits only the inner loop; once any advertised UUID equals any entry of
            // OTA_MODE_UUID_ARRAY, the result stays true.
            for (UUID uuid : BleScanner.OTA_MODE_UUID_ARRAY) {
                if (parcelUuid.equals(uuid)) {
                    resultVal = true;
                    break;
                }
            }
        }
        return resultVal;
    }

    /**
     * Zero or a negative value means scanning continues until stopScan.
     */
    public void setScanDuration(long scanDuration) {
        this.scanDuration = scanDuration;
    }

    public long getScanDuration() {
        return scanDuration;
    }

    public void setRealTimeMode(boolean realTimeMode) {
        isRealTimeMode = realTimeMode;
    }

    public void setScanRssi(int scanRssi) {
        this.scanRssi = scanRssi;
    }

    public int getScanRssi() {
        return scanRssi;
    }


    public void setScanMacAddress(String scanMacAddress) {
        this.scanMacAddress = scanMacAddress;
    }

    public String getScanMacAddress() {
        return scanMacAddress;
    }

    public void setOtaMode(boolean otaMode) {
        isOtaMode = otaMode;
    }

    public boolean isOtaMode() {
        return isOtaMode;
    }

    /**
     * Returns the live list, so names added through it apply to the next advertisement without
     * calling the setter.
     */
    public List<String> getScanNameList() {
        return scanNameList;
    }

    public void setScanNameList(List<String> scanNameList) {
        this.scanNameList = scanNameList;
    }
}
