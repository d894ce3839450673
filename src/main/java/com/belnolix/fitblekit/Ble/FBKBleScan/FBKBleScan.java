/*
 * Runs a single process-wide Bluetooth LE scan and turns each advertisement, and optionally each
 * bonded device, into an FBKBleDevice list that is pushed to one FBKBleScanCallBack. Both scan
 * callbacks and getSystemDevice feed filterDevice. filterDevice drops devices by name prefix,
 * exact address, minimum RSSI and OTA service UUIDs, then either replaces the list with the newest
 * device or updates the entry with the same address. startScan must run first: it captures the
 * application context, registers the adapter-state receiver once and stores the callback that
 * filterDevice calls. The isDataOn flag and the timeNumber stamp link startScan, stopScan and the
 * receiver, so a stop requested within ten seconds of a start only mutes callbacks and defers the
 * real stop.
 */
package com.belnolix.fitblekit.Ble.FBKBleScan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDevice;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FBKBleScan {
    private static final String TAG = FBKBleScan.class.getSimpleName();

    /**
     * Null until the first startScan, which sets it to the application context; once it is
     * non-null the receiver is not registered again.
     */
    private Context m_context = null;
    BroadcastReceiver m_bleListenerReceiver;
    /**
     * Results shared with the callback: the same list instance is passed on every report and keeps
     * changing afterwards, so a receiver that needs a snapshot must copy it.
     */
    private List<FBKBleDevice> deviceArray = new ArrayList();
    private FBKBleScanCallBack scanCallBack;
    private BluetoothLeScanner bleScanner = null;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Starts as true and nothing in this class changes it, so the BluetoothLeScanner path is the
     * one used; false would switch to the older startLeScan API.
     */
    private boolean isNewScaner = true;
    private boolean isRealTimeMode;
    private String scanName;
    private String scanMacAddress;
    private boolean addSystemDevice;
    /**
     * Minimum RSSI in dBm a device needs to be reported; with the default of -100, a reading of
     * -101 is dropped and -100 passes.
     */
    private int scanRssi = -100;

    private boolean isOtaMode = false;
    /**
     * When false, filterDevice still updates deviceArray but skips the callback; stopScan clears
     * it to mute results during a deferred stop, and startScan or the adapter turning on sets it
     * back.
     */
    private boolean isDataOn = true;
    /**
     * Time in milliseconds of the last startScan that took the full start path; stopScan measures
     * against it to decide whether to stop at once.
     */
    private long timeNumber = 0;

    /**
     * Service UUIDs that mark a device as advertising in OTA mode; isOtaModeUUID checks a scan
     * record against all four.
     */
    public static final UUID[] OTA_MODE_UUID_ARRAY = {
            UUID.fromString("00001530-1212-efde-1523-785feabcd123"), UUID.fromString("0000fe59-1212-efde-1523-785feabcd123"),
            UUID.fromString("00001530-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
    };

    /**
     * Eagerly created singleton, so the constructor, with its adapter lookup and state logging,
     * runs when the class is first initialized.
     */
    private static final FBKBleScan mInstance = new FBKBleScan();
    private ScanCallback mScanCallback;
    BluetoothAdapter.LeScanCallback m_scanLeCallback;

    /**
     * Both scan callbacks are built once here so that startScan and stopScan always pass the same
     * callback object, which the platform needs to match a stop to its start.
     */
    private FBKBleScan() {
        mScanCallback = initScanCallback();
        m_bleListenerReceiver = initBroadcastReceiver();
        m_scanLeCallback = initScanLeCallback();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null adapter means no Bluetooth is available; startScan then reports the scan as
        // unavailable instead of starting.
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Bluetooth adapter unavailable");
        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            Log.e(TAG, "手机蓝牙开启");
        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            Log.e(TAG, "手机蓝牙关闭");
        } else {
            Log.e(TAG, "手机蓝牙未知");
        }
    }

    public static FBKBleScan getInstance() {
        return mInstance;
    }

    /**
     * Callback for the older startLeScan API; it forwards the device, RSSI and raw advertisement
     * bytes to filterDevice.
     */
    private BluetoothAdapter.LeScanCallback initScanLeCallback() {
        return new BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
                Log.e(TAG, "onLeScan ---------------" + device.getName());
                filterDevice(device, i, bytes);
            }
        };
    }

    private ScanCallback initScanCallback() {
        return new ScanCallback() {

            // Batch results are only logged; they are delivered only when a report delay is set,
            // and startScan uses the default settings without one.
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                Log.e(TAG, "onBatchScanResults ------ ");
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                BluetoothDevice device = result.getDevice();
                int rssi = result.getRssi();
                // Results without a scan record are skipped; otherwise the raw advertisement bytes
                // go to filterDevice along with this result's RSSI.
                if (result.getScanRecord() == null) {
                    return;
                }
                byte[] data = result.getScanRecord().getBytes();
                filterDevice(device, rssi, data);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                Log.e(TAG, "onScanFailed ------ " + errorCode);
            }
        };
    }

    /**
     * With isDataOn true it stamps the time, empties the list, optionally reports bonded devices
     * first and starts the hardware scan. With isDataOn false a deferred stop is pending and the
     * hardware scan is still running, so it only empties the list, unmutes callbacks and re-adds
     * bonded devices, leaving timeNumber unchanged.
     */
    public void startScan(Context context, FBKBleScanCallBack callBack) {
        Log.e("startScan","111111");
        // Only the first call registers the receiver; the application context is kept rather than
        // the caller's context.
        if (m_context == null) {
            m_context = context.getApplicationContext();
            registerBleListenerReceiver();
            Log.e("startScan","222222");
        }

        // A null callback returns after the receiver setup, leaving any earlier callback in place
        // and starting nothing.
        if (callBack == null) {
            Log.e("startScan","333333");
            return;
        } else {
            scanCallBack = callBack;
        }

        if (isDataOn) {
            Log.e("startScan","444444");
            timeNumber = System.currentTimeMillis();

            deviceArray.clear();
            // A missing or disabled adapter is reported through bleScanAvailable(false) instead of
            // starting a scan.
            if (null != bluetoothAdapter) {
                if (bluetoothAdapter.isEnabled()) {
                    // Bonded devices are fed in before the scan starts, so they appear in the list
                    // at once with RSSI 128.
                    if (addSystemDevice) {
                        getSystemDevice();
                    }
                    Log.e("startScan","5555555");

                    if (isNewScaner){
                        Log.e("startScan","885555555");
                        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
                        bleScanner.startScan(mScanCallback);
                    } else {
                        Log.e("startScan","775555555");
                        bluetoothAdapter.startLeScan(m_scanLeCallback);
                    }
                } else {
                    Log.e("startScan","6666666");
                    scanCallBack.bleScanAvailable(false, this);
                }
            } else {
                Log.e("startScan","7777777");
                scanCallBack.bleScanAvailable(false, this);
            }
        } else {
            Log.e("startScan","8888888");
            deviceArray.clear();
            isDataOn = true;
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && addSystemDevice) {
                getSystemDevice();
            }
        }
    }

    /**
     * Stops only if more than ten seconds have passed since the last full start; otherwise it
     * mutes results and retries ten seconds later, and that retry stops the scan only if nothing
     * has unmuted it in between. Example: start at 0 s and stop at 3 s mutes and schedules a check
     * at 13 s; 13 s minus 0 s exceeds 10 s, so the scan really stops, unless a startScan at 5 s
     * set isDataOn back to true, in which case the scan keeps running.
     */
    public void stopScan() {
        if (System.currentTimeMillis() - timeNumber > 10 * 1000) {
            isDataOn = true;
            // With the adapter off there is nothing to stop, but isDataOn has already been set
            // back to true.
            if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
                if (isNewScaner) {
                    Log.e("startScan","445555555");
                    // The scanner is fetched from the adapter again; stopping must pass the same
                    // mScanCallback that startScan used.
                    bleScanner = bluetoothAdapter.getBluetoothLeScanner();
                    bleScanner.stopScan(mScanCallback);
                } else {
                    Log.e("startScan","335555555");
                    bluetoothAdapter.stopLeScan(m_scanLeCallback);
                }
            }
        } else if (isDataOn){
            isDataOn = false;
            // new Handler() binds to the calling thread's Looper, so stopScan has to be called on
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDataOn) {
                        stopScan();
                    }
                }
            }, 1000 * 10);
        }

    }

    /**
     * Reports each bonded device through filterDevice with RSSI 128 and no scan record, so bonded
     * devices pass the default RSSI floor and are flagged as bound by the system; bluetoothAdapter
     * must not be null here.
     */
    public void getSystemDevice() {
        Set<BluetoothDevice> systemDeviceArray = bluetoothAdapter.getBondedDevices();
        if (systemDeviceArray.size()>0) {
            for (BluetoothDevice returnDevice : systemDeviceArray) {
                filterDevice(returnDevice, 128, null);
            }
        }
    }
    /**
     * Checks run in order and the first failure drops the device: no name, name not starting with
     * scanName, address not equal to scanMacAddress, RSSI below scanRssi. For example, with
     * scanName "HR" a device named "HRM-1" passes and "XHR" is dropped.
     */
    public void filterDevice(BluetoothDevice filterDevice, int rssi, byte[] scanRecord) {
        String name = filterDevice.getName();
        if (name == null) {
            return;
        }
        if (null != scanName && !name.startsWith(scanName)) {
            return;
        }
        // The address match is exact and case sensitive, so scanMacAddress must match the string
        // exactly as the platform reports it.
        if (null != scanMacAddress && !filterDevice.getAddress().equals(scanMacAddress))  {
            return;
        }
        if (scanRssi > rssi) {
            return;
        }

        FBKBleDevice bleDevice = new FBKBleDevice(filterDevice, rssi, scanRecord);
        // The manufacturer data decoded from the record sets the BBO flag: a non-null map from
        // FBKSpliceBle marks the device and is stored with it through setBBQInformation.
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

        // In OTA mode only devices whose record advertises an OTA service UUID get through;
        // dropped devices never touch the list.
        boolean isContinue = (isOtaMode && !bleDevice.isOtaMode());
        if (isContinue) {
            return;
        }

        // Real-time mode keeps just the newest device, so the callback gets a one-element list
        // each time.
        if (isRealTimeMode) {
            deviceArray.clear();
            deviceArray.add(bleDevice);
            // While isDataOn is false the list is still updated but no callback is made.
            if (isDataOn) {
                scanCallBack.bleScanResult(deviceArray, this);
            }
        } else {
            // Otherwise the list holds one entry per address: a repeat sighting replaces the old
            // entry at its position, keeping the order stable and carrying the new RSSI.
            int index = deviceInRow(filterDevice, deviceArray);
            if (index == -1) {
                deviceArray.add(bleDevice);
            } else {
                deviceArray.set(index, bleDevice);
            }
            if (isDataOn) {
                scanCallBack.bleScanResult(deviceArray, this);
            }
        }
    }

    /**
     * Listens for adapter on/off changes on the stored application context, so m_context must
     * already be set, as startScan does; the not-exported flag is passed from API level O upward.
     */
    public void registerBleListenerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_context.registerReceiver(m_bleListenerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            m_context.registerReceiver(m_bleListenerReceiver, filter);
        }
    }

    /**
     * Exceptions are swallowed, so calling this twice or before registering does not throw.
     * m_context stays set, so a later startScan will not register the receiver again.
     */
    public void unregisterBleListenerReceiver() {
        try {
            if (m_context != null && m_bleListenerReceiver != null) {
                m_context.unregisterReceiver(m_bleListenerReceiver);
            }
        } catch (Exception ignored) {

        }
    }

    private BroadcastReceiver initBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the switch to STATE_ON matters: it unmutes callbacks, so a pending deferred
                // stop finds isDataOn true and leaves the scan running.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            isDataOn = true;
                            break;
                    }
                }
            }
        };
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
     * True when any service UUID in the record equals one of OTA_MODE_UUID_ARRAY; a null record,
     * or one with no service UUIDs, gives false. The break only leaves the inner loop, so the
     * remaining UUIDs are still checked but cannot change the result.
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

    /**
     * Takes effect on the next result; switching modes does not clear deviceArray by itself.
     */
    public void setRealTimeMode(boolean realTimeModeEnable) {
        this.isRealTimeMode = realTimeModeEnable;
    }
    /**
     * null disables the name filter; otherwise a device name must start with this string.
     */
    public void setScanName(String scanName) {
        this.scanName = scanName;
    }
    public String getScanName() {
        return scanName;
    }
    /**
     * Devices with a lower RSSI are dropped; bonded devices use 128 and pass any floor up to that
     * value.
     */
    public void setScanRssi(int scanRssi) {
        this.scanRssi = scanRssi;
    }
    public int getScanRssi() {
        return scanRssi;
    }
    /**
     * null disables the address filter; otherwise only this exact address is reported.
     */
    public void setScanMacAddress(String address) {
        this.scanMacAddress = address;
    }
    public String getScanMacAddress() {
        return scanMacAddress;
    }
    /**
     * When true, filterDevice reports only devices that advertise an OTA service UUID.
     */
    public void setOtaMode(boolean otaMode) {
        isOtaMode = otaMode;
    }
    public boolean isOtaMode() {
        return isOtaMode;
    }
    public boolean isAddSystemDevice() {
        return addSystemDevice;
    }
    /**
     * When true, each startScan also reports the bonded devices through getSystemDevice.
     */
    public void setAddSystemDevice(boolean useAddSystemDevice) {
        this.addSystemDevice = useAddSystemDevice;
    }
}
