/*
 * Manages one Bluetooth LE peripheral at a time. connectBle resets earlier state, starts a 10 ms
 * command timer and opens a GATT connection. A 6 second check retries the connection up to three
 * attempts, then falls back to scanning for the device by address or name suffix. Once services
 * are discovered, every characteristic is cached and a startup sequence chosen by cmdType is
 * queued on delayed timers. Reads, notification toggles and writes wait as maps in m_cmdArray, and
 * the timer drains the head entry under m_listLock with a delay countdown and a bounded retry
 * count, while GATT callbacks and broadcasts report status and values to the BleConnectCallBack.
 */
package com.nornevel.thinkridertools.Ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.nornevel.thinkridertools.Ble.BleCallBack.BleConnectCallBack;
import com.nornevel.thinkridertools.Ble.BleEnum.BleCmdType;
import com.nornevel.thinkridertools.Ble.BleEnum.BleConnectStatus;
import com.nornevel.thinkridertools.Ble.BleTools.BleTools;
import com.nornevel.thinkridertools.Ble.BleTools.BleUuids;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 蓝牙设备通信控制类
 */

public class BleController {

    private static final String TAG = "BleController";
    // 客户端特征配置描述符
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Only set in connectBle; registerBleListenerReceiver, connectGatt and the profile proxy all
     * need it, so they must run after the first connectBle.
     */
    private Context m_context;

    /**
     * Number of connection attempts before the retry check gives up and scans instead; with 3,
     * attempts one and two are retried and a failed third attempt leads to startScan.
     */
    private int CONNECT_DEVICE_MAX = 3;
    private int DISCOVER_SERVICE_MAX = 1;

    //连接蓝牙次数
    private int m_connectNumber = 0;
    //发现服务次数
    private int m_discoverNumber = 0;
    /**
     * Replaced by the scan callback when a matching device is found; the broadcast receiver
     * compares ACL events against it, and disconnectBle nulls it so later ACL events are ignored.
     */
    public BluetoothDevice m_bluetoothDevice = null;
    /**
     * Holds the target's address; scan results match it either as their address or as the end of
     * their advertised name.
     */
    private String m_deviceId = "";
    // 指令列表锁
    private Lock m_listLock = new ReentrantLock();
    // 发现的服务
    private List<BluetoothGattService> m_serviceArray = new ArrayList<>();
    // 发现的特征
    private List<BluetoothGattCharacteristic> m_characteristicArray = new CopyOnWriteArrayList<>();
    //连接状态
    private BleConnectStatus m_connectStatus = BleConnectStatus.BleTurnOff;
    // 所有未发送的指令
    private List<Map<String, Object>> m_cmdArray = new ArrayList<>();
    // 连接状态的回调
    private BleConnectCallBack m_bleConnectCallBack;
    // 发送指令的定时器
    private Timer m_cmTimer;
    // Pending connection retry; only the latest one acts.
    private Runnable m_connectRetry;

    /**
     * Fetched in connectBle and nulled by disconnectBle, so scan start and stop do nothing after a
     * disconnect until connectBle runs again.
     */
    private BluetoothAdapter m_bluetoothAdapter;
    /**
     * Every path that drops this client calls disconnect then close, and clearBleData and
     * disconnectBle also null it, which the scan callback reads as permission to connect again.
     */
    private BluetoothGatt m_bluetoothGatt;
    /**
     * Built once at construction so the same instance is passed to startLeScan and stopLeScan;
     * stopping a scan needs the callback it was started with.
     */
    BluetoothAdapter.LeScanCallback m_scanLeCallback = initScanLeCallback();
    /**
     * Shared by every connectGatt call, so events from any client this object opens land in the
     * same handlers.
     */
    BluetoothGattCallback m_bluetoothGattCallback = initBluetoothGattCallback();
    /**
     * Also built once so unregisterBleListenerReceiver removes the exact receiver that was
     * registered.
     */
    BroadcastReceiver m_bleListenerReceiver = initBroadcastReceiver();

    // 发指令的种类，默认查固件版本
    private BleCmdType cmdType = BleCmdType.BleCmdVersion;
    // 是否为 ST900 设备
    public boolean isST900 = false;


    /**
     * 连接蓝牙
     *
     * @param bluetoothDevice
     * @param bleConnectCallBack
     */
    public void connectBle(Context context, BluetoothDevice bluetoothDevice, BleConnectCallBack bleConnectCallBack) {
        // Resets counters, timer, queue and GATT first so a repeated connectBle starts clean; with
        // an earlier callback still set, that listener receives BleDisconnected before the new one
        // receives BleConnecting.
        disconnectBle();
        this.m_bluetoothDevice = bluetoothDevice;
        this.m_bleConnectCallBack = bleConnectCallBack;
        m_context = context;
        // The address becomes the key the scan callback later matches against.
        m_deviceId = bluetoothDevice.getAddress();
        // 开启发送指令的定时器
        sendCmdTimer();
        //初始化蓝牙资源
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Status is only written when a callback is registered, here and elsewhere, so without one
        // m_connectStatus keeps its previous value and the retry check reads that.
        if (m_bleConnectCallBack != null) {
            m_connectStatus = BleConnectStatus.BleConnecting;
            m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
        }
        connectBleDevice(m_bluetoothDevice);
    }

    /**
     * Opens a GATT client for the device and arms a check 6 seconds later; m_connectNumber counts
     * the attempt even when an early return follows.
     */
    private void connectBleDevice(BluetoothDevice device) {
        // 记录连接蓝牙的次数
        m_connectNumber++;
        Log.e(TAG, "connectBleDevice number is ---" + m_connectNumber + "---" + Thread.currentThread().getId());
        // 如果蓝牙不可用或者设备为空，直接返回
        if (m_bluetoothAdapter == null) {
            return;
        }
        if (!m_bluetoothAdapter.isEnabled()) {
            return;
        }
        if (device == null) {
            return;
        }
        // 刷新蓝牙缓存
        refreshDeviceCache();
        // 当蓝牙不为空时，断开连接并且关闭
        if (m_bluetoothGatt != null) {
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
        }
        // 如果已经存在蓝牙连接的对象，并且是同一设备，使用原来的连接
        if (m_bluetoothGatt != null && m_bluetoothGatt.getDevice() != null && m_bluetoothGatt.getDevice().equals(device)) {
            Log.e(TAG, "connectDevice: Trying to use an existing mBluetoothGatt for connection.");
            m_bluetoothGatt.connect();
        } else {
            Log.e(TAG, "connectDevice: Trying to create a new connection.");
            // From API 23 the LE transport is requested explicitly, so a dual-mode device is
            // reached over LE rather than classic Bluetooth; autoConnect false asks for a direct
            // connection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                m_bluetoothGatt = device.connectGatt(m_context, false, m_bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                m_bluetoothGatt = device.connectGatt(m_context, false, m_bluetoothGattCallback);
            }
        }
        //延时6s执行（6秒后执行代码）
        m_connectRetry = new Runnable() {
            public void run() {
                // Each call replaces m_connectRetry and disconnectBle sets it to null, so an older
                // pending check finds it is no longer current and does nothing.
                if (this != m_connectRetry) {
                    return;
                }
                // Trace with CONNECT_DEVICE_MAX 3: attempt 1 fails, 1 < 3, so attempt 2 runs; it
                // fails, so attempt 3 runs; it fails, 3 < 3 is false, the counter resets and
                // scanning takes over about 18 seconds after connectBle.
                if (m_connectStatus != BleConnectStatus.BleConnected) {
                    // Closing and nulling the client first lets connectBleDevice create a fresh
                    // one and lets the scan callback accept a match.
                    clearBleData();
                    if (m_connectNumber < CONNECT_DEVICE_MAX) {
                        Log.e(TAG, "connectBleDevice Failed，Start again." + "---" + Thread.currentThread().getId());
                        connectBleDevice(device);
                    } else {
                        Log.e(TAG, "connectBleDevice Failed，Start to scan device ." + "---" + Thread.currentThread().getId());
                        m_connectNumber = 0;
                        clearBleData();
                        startScan();
                    }
                }
            }
        };
        // new Handler() binds to the calling thread's Looper, so this needs a thread with a
        // Looper, and the check later runs on that same thread.
        new Handler().postDelayed(m_connectRetry, 6000);
    }

    /**
     * Clears cached services and characteristics so an earlier discovery never mixes with the new
     * one; results arrive in onServicesDiscovered.
     */
    private void discoverDeviceService(BluetoothGatt bluetoothGatt) {
        m_discoverNumber++;
        Log.e(TAG, "discoverDeviceService number is ---" + m_discoverNumber + "---" + Thread.currentThread().getId());
        m_serviceArray.clear();
        m_characteristicArray.clear();
        bluetoothGatt.discoverServices();
    }

    /**
     * 开始扫描蓝牙
     */
    public void startScan() {
        // Stopping first keeps the same callback from being registered for a second scan.
        stopScan();
        // One-shot 200 ms timer; the task cancels its own Timer after running, which ends that
        // timer's thread.
        final Timer scanTimer = new Timer();
        TimerTask scanTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "startScan -----------------------------------------------");
                if (m_bluetoothAdapter != null && m_bluetoothAdapter.isEnabled()) {
                    // Skips scanning while connected; once started, the scan runs until onLeScan
                    // finds a match or stopScan is called.
                    if (m_connectStatus != BleConnectStatus.BleConnected) {
                        systemDevice();
                        m_bluetoothAdapter.startLeScan(m_scanLeCallback);
                        Log.e(TAG, "startScan");
                    }
                }
                if (scanTimer != null) {
                    scanTimer.cancel();
                }
            }
        };
        scanTimer.schedule(scanTimerTask, 200);
    }

    /**
     * Asks for the headset profile proxy, only logs its connected devices and closes the proxy
     * again; connection state is not changed.
     */
    public void systemDevice() {
        m_bluetoothAdapter.getProfileProxy(m_context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Log.e(TAG, "systemDevice----------");
                List<BluetoothDevice> mDevices = proxy.getConnectedDevices();
                if (mDevices != null && mDevices.size() > 0) {
                    for (BluetoothDevice device : mDevices) {
                        Log.e("W", "device name: " + device.getName());
                    }
                } else {
                    Log.e("W", "mDevices is null");
                }
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {
                Log.e(TAG, "systemDevice----------");

            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * 扫描蓝牙广播接收
     */
    public void registerBleListenerReceiver() {
        // m_context is only set by connectBle, so call this afterwards; adapter state changes and
        // ACL connect and disconnect events reach the receiver from initBroadcastReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_context.registerReceiver(m_bleListenerReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            m_context.registerReceiver(m_bleListenerReceiver, intentFilter);
        }
    }

    /**
     * 停止扫描蓝牙广播接收
     */
    public void unregisterBleListenerReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this pairs with a prior registerBleListenerReceiver.
        if (m_context != null) {
            if (m_bleListenerReceiver != null) {
                m_context.unregisterReceiver(m_bleListenerReceiver);
            }
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Nothing is stopped when the adapter is off or has been nulled by disconnectBle.
        if (m_bluetoothAdapter != null && m_bluetoothAdapter.isEnabled()) {
            m_bluetoothAdapter.stopLeScan(m_scanLeCallback);
            Log.e(TAG, "stopScan --- --- --- --- --- ");
        }
    }

    /**
     * 刷新蓝牙缓存
     */
    public boolean refreshDeviceCache() {
        // refresh is a hidden BluetoothGatt method reached by reflection; if it is missing or
        // fails, the stack trace is printed and false is returned.
        boolean result = false;
        if (m_bluetoothGatt != null) {
            try {
                Method method = m_bluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if (method != null) {
                    Boolean b = (Boolean) method.invoke(m_bluetoothGatt, new Object[0]);
                    result = b.booleanValue();
                    return result;
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 清空数据
     */
    public void clearBleData() {
        // Drops the GATT client and cached characteristics but, unlike disconnectBle, keeps the
        // device, callback, counters, queued commands and command timer, so a later reconnect can
        // pick up the waiting queue.
        stopScan();
        m_serviceArray.clear();
        m_characteristicArray.clear();
        if (m_bluetoothGatt != null) {
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
            m_bluetoothGatt = null;
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnectBle() {
        // Full teardown, used before each new connection and when the adapter turns off.
        Log.e(TAG, "disconnectBle---------" + Thread.currentThread().getId());
        stopScan();
        // Nulling the pending retry makes any scheduled 6 second check return without acting.
        m_connectRetry = null;
        m_connectNumber = 0;
        m_discoverNumber = 0;
        m_serviceArray.clear();
        m_characteristicArray.clear();
        // Cancelling stops the 10 ms queue drain; connectBle starts a new timer.
        if (m_cmTimer != null) {
            m_cmTimer.cancel();
            m_cmTimer = null;
        }
        // Cleared under m_listLock so it cannot interleave with lockEditArray on the timer thread.
        m_listLock.lock();
        try {
            m_cmdArray.clear();
        } finally {
            m_listLock.unlock();
        }
        if (m_bluetoothGatt != null) {
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
            m_bluetoothGatt = null;
        }
        m_bluetoothGatt = null;
        m_bluetoothAdapter = null;
        m_bluetoothDevice = null;
        if (m_bleConnectCallBack != null) {
            m_connectStatus = BleConnectStatus.BleDisconnected;
            m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
        }
    }

    /**
     * 读特征
     *
     * @param uuid
     */
    public void readCharacteristicValue(String uuid, int count) {
        // Queues a read of the characteristic with this uuid; count is the number of 10 ms ticks
        // to wait before the first attempt, and sendNumber 5 allows up to six attempts.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("uuid", uuid);
        map.put("value", "");
        map.put("count", count);
        map.put("sendNumber", 5);
        lockEditArray(map, 0);
    }

    /**
     * 蓝牙通知特征 是否打开特征通知
     *
     * @param uuid
     * @param value
     */
    public void setCharacteristicNotification(String uuid, boolean value, int count) {
        // Queues a notification toggle; when it succeeds, sendBleCommand also writes the matching
        // enable or disable value to the client configuration descriptor.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("uuid", uuid);
        map.put("value", value);
        map.put("count", count);
        map.put("sendNumber", 5);
        lockEditArray(map, 0);
    }

    /**
     * 发送蓝牙指令
     * @param uuid
     * @param value
     * @param count
     */
    public void writeToBle(String uuid, byte[] value, int count) {
        // Queues a write; the array is stored as given and set on the characteristic only when the
        // command reaches the head of the queue.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        map.put("uuid", uuid);
        map.put("value", value);
        map.put("count", count);
        map.put("sendNumber", 5);
        lockEditArray(map, 0);
    }

    /**
     * 启动命令发送定时器
     */
    private void sendCmdTimer() {
        // Fires every 10 ms after a 10 ms delay and runs sendBleCommand on the Timer's own thread,
        // not the caller's.
        m_cmTimer = new Timer();
        TimerTask cmTask = new TimerTask() {
            @Override
            public void run() {
                sendBleCommand();
            }
        };
        m_cmTimer.schedule(cmTask, 10, 10);
    }

    /**
     * 执行改变命令队列的操作
     *
     * @param valueMap 操作的数据
     * @param type     操作类型 0 新增命令到发送指令队列中,1 查询指令队列,2 次数减一(每个命令执行的次数),3 发送数量减一(每个命令发送的数量),4 移除队列中第一个命令
     * @return 队列中第一个命令，没有时为空的 map
     */
    public Map<String, Object> lockEditArray(Map<String, Object> valueMap, int type) {
        // Every queue change goes through here under m_listLock. For types 1 and 2 the head map
        // itself is returned, not a copy; an empty queue or an unknown type yields a fresh empty
        // map.
        Map<String, Object> result = new HashMap<String, Object>();
        m_listLock.lock();
        try {
            if (type == 0) {
                // 插入到发送队列
                m_cmdArray.add(valueMap);
            } else if (type == 1) {
                // 查询指令
                if (m_cmdArray.size() > 0) {
                    result = m_cmdArray.get(0);
                }
            } else if (type == 2) {
                if (m_cmdArray.size() > 0) {
                    result = m_cmdArray.get(0);
                    // Trace with count 3: three ticks lower it to 2, 1 and 0 without sending, and
                    // the fourth tick sends it.
                    int count = (Integer) result.get("count");
                    result.put("count", count - 1);
                    m_cmdArray.set(0, result);
                }
            } else if (type == 3) {
                if (m_cmdArray.size() > 0) {
                    result = m_cmdArray.get(0);
                    // Trace with sendNumber 5: five failed attempts take it to 0, and the sixth
                    // failure removes the command, so each entry gets at most six attempts.
                    int sendNumber = (Integer) result.get("sendNumber");
                    if (sendNumber <= 0) {
                        m_cmdArray.remove(0);
                    } else {
                        result.put("sendNumber", sendNumber - 1);
                        m_cmdArray.set(0, result);
                    }
                }
            } else if (type == 4) {
                // 移除命令数组中第一个命令
                if (m_cmdArray.size() > 0) {
                    m_cmdArray.remove(0);
                }
            }

        } finally {
            // 释放锁
            m_listLock.unlock();
        }
        return result;
    }

    /*
     * 按顺序发指令,发送或者操作固件升级
     */
    public void sendBleCommand() {
        // Runs once per 10 ms tick and acts only on the head of the queue, so at most one GATT
        // request starts per tick; the unlocked size test only skips empty ticks, and the head is
        // fetched through lockEditArray.
        if (m_cmdArray.size() > 0) {
            Map<String, Object> map = lockEditArray(null, 1);
            if (map != null && map.keySet().size() > 0) {
                int count = (int) map.get("count");
                int type = (int) map.get("type");
                // Only an entry whose countdown has reached zero is sent; otherwise this tick just
                // lowers count.
                if (count == 0) {
                    String uuidStr = (String) map.get("uuid");
                    Object objvalue = map.get("value");
                    // Without a GATT client the entry stays at the head untouched until a
                    // connection exists, so queued commands survive clearBleData; uuid must be a
                    // valid UUID string because UUID.fromString parses it for each comparison.
                    if (m_bluetoothGatt != null && uuidStr.length() > 0) {
                        // A snapshot copy, so the loops below see a fixed list while discovery may
                        // refill the shared one.
                        List<BluetoothGattCharacteristic> characteristics = new ArrayList<>(m_characteristicArray);
                        if (type == 1) {
                            Log.e(TAG, "readCharacteristic---" + Thread.currentThread().getId() + "---" + uuidStr);
                            for (int i = 0; i < characteristics.size(); i++) {
                                BluetoothGattCharacteristic characteristic = characteristics.get(i);
                                if (characteristic.getUuid().equals(UUID.fromString(uuidStr))) {
                                    // True only means the read request was started; the value
                                    // arrives later in onCharacteristicRead.
                                    if (m_bluetoothGatt.readCharacteristic(characteristic)) {
                                        // 如果发送成功将数据在原数组中移除
                                        lockEditArray(null, 4);
                                    } else {
                                        // 如果失败 指令队列第一个的发送条数减1，并进行下次发送
                                        lockEditArray(null, 3);
                                    }
                                    return;
                                }
                            }
                            // 没找到该特征，直接移除该条数据
                            lockEditArray(null, 4);
                        } else if (type == 2) {
                            boolean value = (boolean) objvalue;
                            Log.e(TAG, "setCharacteristicNotification---"
                                    + Thread.currentThread().getId() + "---" + uuidStr + "---" + value);
                            for (int i = 0; i < characteristics.size(); i++) {
                                BluetoothGattCharacteristic characteristic = characteristics
                                        .get(i);
                                if (characteristic.getUuid()
                                        .equals(UUID.fromString(uuidStr))) {
                                    if (m_bluetoothGatt
                                            .setCharacteristicNotification(characteristic, value)) {
                                        // 如果发送成功将数据在原数组中移除
                                        Log.e(TAG, "setCharacteristicNotification------OKOKOKOK");
                                        // The command is removed before the descriptor write, so
                                        // the descriptor write's outcome has no effect on the
                                        // queue.
                                        lockEditArray(null, 4);
                                        List<BluetoothGattDescriptor> descriptors = characteristic
                                                .getDescriptors();
                                        if (descriptors != null && descriptors.size() > 0) {
                                            for (BluetoothGattDescriptor descriptor : descriptors) {
                                                // Only the client configuration descriptor is
                                                // written; any others on the characteristic are
                                                // skipped.
                                                if (!CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                                                    continue;
                                                }
                                                descriptor
                                                        .setValue(value ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                                                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                                m_bluetoothGatt
                                                        .writeDescriptor((descriptor));
                                            }
                                        }
                                    } else {
                                        // 如果失败 指令队列第一个的发送条数减1，并进行下次发送
                                        Log.e(TAG, "setCharacteristicNotification------NONONONONON");
                                        lockEditArray(null, 3);
                                    }
                                    return;
                                }
                            }
                            // 没找到该特征，直接移除该条数据
                            lockEditArray(null, 4);
                        } else if (type == 3) {
                            byte[] value = (byte[]) objvalue;
                            for (int i = 0; i < characteristics.size(); i++) {
                                BluetoothGattCharacteristic characteristic = characteristics.get(i);
                                if (characteristic.getUuid().equals(UUID.fromString(uuidStr))) {
                                    characteristic.setValue(value);
                                    // The default write type asks the peripheral for a write
                                    // response.
                                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                                    if (m_bluetoothGatt.writeCharacteristic(characteristic)) {
                                        // 如果发送成功将数据在原数组中移除
                                        Log.e(TAG, "writeToBle---" + Thread.currentThread().getId() + "---true---" + BleTools.bytesToHexString(value));
                                        lockEditArray(null, 4);
                                        // In OTA mode the first successful write tears everything
                                        // down through disconnectBle, which also cancels this
                                        // timer and clears the rest of the queue; the write result
                                        // is still reported afterwards because the callback is
                                        // kept.
                                        if (this.cmdType == BleCmdType.BleCmdOta) {
                                            disconnectBle();
                                        }
                                        if (m_bleConnectCallBack != null) {
                                            m_bleConnectCallBack.bleWriteResult(characteristic, true);
                                        }
                                    } else {
                                        // 如果失败 指令队列第一个的发送条数减1，并进行下次发送
                                        lockEditArray(null, 3);
                                        Log.e(TAG, "writeToBle---" + Thread.currentThread().getId() + "---false---" + BleTools.bytesToHexString(value));
                                        if (m_bleConnectCallBack != null) {
                                            m_bleConnectCallBack.bleWriteResult(characteristic, false);
                                        }
                                    }
                                    return;
                                }
                            }
                            // 没找到该特征，直接移除该条数据
                            lockEditArray(null, 4);
                        }
                    }
                } else {
                    lockEditArray(null, 2);
                }
            }
        }
    }

    // 扫描蓝牙设备的回调方法
    private BluetoothAdapter.LeScanCallback initScanLeCallback() {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Accepts a result whose address equals m_deviceId or whose advertised name ends
                // with it; when no device id is set, the name test is skipped.
                boolean isRealDevice = false;
                String name = device.getName();
                if (name != null && m_deviceId.length() > 0) {
                    if (name.endsWith(m_deviceId)) {
                        isRealDevice = true;
                    }
                }
                if (m_deviceId.equals(device.getAddress()) || isRealDevice) {
                    // Acts only while no GATT client exists, which clearBleData ensures before
                    // each startScan; once connectBleDevice has created a client, further results
                    // for the device are ignored.
                    if (m_bluetoothGatt == null) {
                        Log.e(TAG, "实际BLE设备 " + device.getName());
                        m_bluetoothDevice = device;
                        // Adopts the found device's address, so a name-suffix match becomes the
                        // address match used from then on.
                        m_deviceId = m_bluetoothDevice.getAddress();
                        stopScan();
                        connectBleDevice(m_bluetoothDevice);
                    }
                }
            }
        };
    }

    // 蓝牙连接回调方法
    private BluetoothGattCallback initBluetoothGattCallback() {
        BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
            // 蓝牙Phy信号变化后回调
            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhey, int rxPhey, int status) {
                super.onPhyUpdate(gatt, txPhey, rxPhey, status);
            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhey, int rxPhey, int status) {
                super.onPhyRead(gatt, txPhey, rxPhey, status);
            }

            // 蓝牙连接状态改变后回调
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // A connect only starts discovery, and status becomes BleConnected after services
                // are found; a disconnect is only logged here, with recovery left to the ACL
                // broadcast and the retry check.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.e(TAG, "onConnectionStateChange 开始发现服务");
                    discoverDeviceService(gatt);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e(TAG, "onConnectionStateChange 蓝牙连接断开");
                }

            }

            // 发现新服务和特征后调该方法
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.e(TAG, "onServicesDiscovered 发现服务成功");
                    // Replaces the list object with the one returned by the GATT client rather
                    // than filling the cleared list.
                    m_serviceArray = gatt.getServices();
                    List<BluetoothGattCharacteristic> found = new ArrayList<>();
                    for (int i = 0; i < m_serviceArray.size(); i++) {
                        BluetoothGattService serviceTemp = m_serviceArray.get(i);
                        Log.e(TAG, "service---***---" + serviceTemp.getUuid().toString());
                        List<BluetoothGattCharacteristic> characteristics = serviceTemp.getCharacteristics();
                        for (int j = 0; j < characteristics.size(); j++) {
                            BluetoothGattCharacteristic characteristicTemp = characteristics.get(j);
                            Log.e(TAG, "Characteristics---***---" + characteristicTemp.getUuid().toString());
                            found.add(characteristicTemp);
                        }
                    }
                    // A single addAll on the CopyOnWriteArrayList makes all characteristics appear
                    // to the timer thread at once, with one array copy instead of one per element.
                    m_characteristicArray.addAll(found);
                    if (m_bleConnectCallBack != null) {
                        m_connectStatus = BleConnectStatus.BleConnected;
                        m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
                    }
                    // Queues the startup sequence for cmdType as read at this moment, so
                    // setCmdType must be called before discovery for it to take effect.
                    sendSortCmd(cmdType);
                } else {
                    // Status does not become BleConnected here, so a still pending retry check
                    // treats the attempt as failed.
                    Log.e(TAG, "onServicesDiscovered 发现服务失败");
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);

            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // This callback and onCharacteristicChanged use
                    // m_bleConnectCallBack without a null check, unlike the status updates.
                    m_bleConnectCallBack.bleConnectResult(characteristic);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                m_bleConnectCallBack.bleConnectResult(characteristic);
            }

        };
        return bluetoothGattCallback;
    }

    // 蓝牙各种状态的广播接收
    private BroadcastReceiver initBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // ACL events count only for the current device; the adapter-state branch below
                // runs for any intent.
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (m_bluetoothDevice != null && m_bluetoothDevice.equals(device)) {
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        Log.e(TAG, "BroadcastReceiver 蓝牙已经连接");
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        Log.e(TAG, "BroadcastReceiver 蓝牙断开");
                        // The listener sees BleReconnect, then the client is dropped and a scan
                        // starts; a found device goes through onLeScan back into connectBleDevice.
                        if (m_bleConnectCallBack != null) {
                            m_connectStatus = BleConnectStatus.BleReconnect;
                            m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
                        }

                        clearBleData();
                        startScan();
                    }
                }
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        // Turning the adapter on only reports status; no reconnect is started,
                        // since the earlier turn-off already cleared the device.
                        case BluetoothAdapter.STATE_ON:
                            Log.e(TAG, "BleTurnOn");
                            if (m_bleConnectCallBack != null) {
                                m_connectStatus = BleConnectStatus.BleTurnOn;
                                m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
                            }
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Log.e(TAG, "BleTurnOff");
                            if (m_bleConnectCallBack != null) {
                                // The listener sees BleTurnOff and then BleDisconnected from
                                // disconnectBle.
                                m_connectStatus = BleConnectStatus.BleTurnOff;
                                m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
                            }
                            disconnectBle();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            if (m_bleConnectCallBack != null) {
                                m_connectStatus = BleConnectStatus.BleTurningOn;
                                m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            // Here disconnectBle runs first, so the listener sees BleDisconnected
                            // before BleTurningOff.
                            disconnectBle();
                            if (m_bleConnectCallBack != null) {
                                m_connectStatus = BleConnectStatus.BleTurningOff;
                                m_bleConnectCallBack.bleConnectStatus(m_connectStatus);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /*** 蓝牙连接后发送指令 ***/
    public void sendSortCmd(BleCmdType cmdType) {
        // Each step is queued from its own one-shot Timer, so queue order follows the delays:
        // notification at 500 ms, writes at 1000 and 1500 ms, and the version read at 2000 ms
        // after discovery.
        if (cmdType == BleCmdType.BleCmdVersion) {
            TimerTask task0 = new TimerTask() {
                public void run() {
                    readCharacteristicValue(BleUuids.UUID_COMMON_SOFTVERSION, 0);
                }
            };
            Timer timer0 = new Timer();
            timer0.schedule(task0, 2000);
            TimerTask task8 = new TimerTask() {
                public void run() {
                    setCharacteristicNotification(BleUuids.UUID_COMMON_NOTIFY09, true, 0);
                }
            };
            Timer timer8 = new Timer();
            timer8.schedule(task8, 500);
            TimerTask task1 = new TimerTask() {
                public void run() {
                    writeToBle(BleUuids.UUID_COMMON_OTAWRITE16, BleTools.hexStringToBytes("a2048026"), 0);
                }
            };
            Timer timer1 = new Timer();
            timer1.schedule(task1, 1000);
            TimerTask task2 = new TimerTask() {
                public void run() {
                    writeToBle(BleUuids.UUID_COMMON_OTAWRITE16, BleTools.hexStringToBytes("a2048127"), 0);
                }
            };
            Timer timer2 = new Timer();
            timer2.schedule(task2, 1500);
        } else if (cmdType == BleCmdType.BleCmdRacemic) {
            // Notification at 500 ms, one write at 1500 ms and, unless isST900 is set, a second
            // write at 2000 ms.
            TimerTask task8 = new TimerTask() {
                public void run() {
                    setCharacteristicNotification(BleUuids.UUID_COMMON_NOTIFY09, true, 0);
                }
            };
            Timer timer8 = new Timer();
            timer8.schedule(task8, 500);

            TimerTask task1 = new TimerTask() {
                public void run() {
                    writeToBle(BleUuids.UUID_COMMON_OTAWRITE16, BleTools.hexStringToBytes("a20411b7"), 0);
                }
            };
            Timer timer1 = new Timer();
            timer1.schedule(task1, 1500);
            if (!isST900) {
                TimerTask task4 = new TimerTask() {
                    public void run() {
                        writeToBle(BleUuids.UUID_COMMON_OTAWRITE16, BleTools.hexStringToBytes("a20403a9"), 0);
                    }
                };
                Timer timer4 = new Timer();
                timer4.schedule(task4, 2000);
            }

        } else if (cmdType == BleCmdType.BleCmdOta) {
            // Queued at once; once this write succeeds, sendBleCommand calls disconnectBle.
            writeToBle(BleUuids.UUID_COMMON_OTAWRITE16, BleTools.hexStringToBytes("a20401a7"), 0);
        }
    }

    public BleCmdType getCmdType() {
        return this.cmdType;
    }

    /**
     * Read when services are discovered and on each successful write, so a change mid-connection
     * affects the OTA disconnect at once but the startup sequence only at the next discovery.
     */
    public void setCmdType(BleCmdType cmdType) {
        this.cmdType = cmdType;
    }

}
