/*
 * One BLE link of the oneblekit device APIs and its protocol, the role fitblekit splits between
 * FBKManagerController and FBKBleController, here with its own compact GATT layer:
 *
 * - setDeviceType creates the protocol (cmdReceiver) of the device type; the APIs send their
 *   commands straight to it.
 * - connectBluetooth connects by MAC (BluetoothAdapter.getRemoteDevice), discovers the services
 *   600 ms after the link is up, then queues an MTU request (512) and the notifications of the
 *   device type (0000fd09; for the remote 0000fea1 and 0000fd09) and reports the device and
 *   BleConnected once per link. A link that is not up after 7 s is tried again, three attempts in
 *   all, then reported as an error and BleDisconnected. A lost link is reported the same way (the
 *   protocol's bleErrorReconnect first); disconnectBle reports BleDisconnected.
 * - GATT operations (notify, read, write, MTU) run one at a time from a queue; each waits for its
 *   callback, at most its time (1000 ms unless the command says otherwise), then the queue moves
 *   on. Protocol writes with normal = true are written with response, file packets without.
 * - Every read and notification that carries bytes goes to cmdReceiver.receiveBleData (with a copy
 *   of the value taken when it arrived); an empty one ends its read and is dropped, so no protocol
 *   parses it. The negotiated MTU goes to setAppMaxMtu, and the packet size (185 bytes when
 *   the MTU allows it, else 20) to setSendMaxByte and ProtocolBase.sendMaxByte.
 * - Protocol results with ids from 1000 up go to bleBaseResultData(id - 1000), all others to
 *   bleResultData.
 *
 * All link and queue state is handled on the main looper: the public methods and the GATT
 * callbacks post their work there.
 */
package com.belnolix.oneblekit.core.internal.ble.manager;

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
import android.os.Looper;

import com.belnolix.oneblekit.Chainring.Protocol.OBKProtocolChainring;
import com.belnolix.oneblekit.Common.Devices.OBKBleCmdType;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceStatus;
import com.belnolix.oneblekit.Common.Devices.OBKBleDeviceType;
import com.belnolix.oneblekit.Common.Devices.OBKDeviceUuidType;
import com.belnolix.oneblekit.Common.Manager.OBKBleManagerCallBack;
import com.belnolix.oneblekit.Common.Protocol.OBKProtocolBaseCallBack;
import com.belnolix.oneblekit.CycTrainer.Protocol.OBKProtocolCycTrainer;
import com.belnolix.oneblekit.Pedal.Protocol.OBKProtocolPedal;
import com.belnolix.oneblekit.Remote.Protocol.OBKProtocolRemote;
import com.belnolix.oneblekit.sdk.core.ble.devices.OBKBleUuidUtil;
import com.belnolix.oneblekit.sdk.core.ble.protocol.ProtocolBase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Links the BLE radio to the device's protocol in both directions: the protocol writes through
 * writeCmdData and reports decoded results through analyticalBleData, while incoming bytes flow
 * back into it via cmdReceiver. Call setDeviceType before connectBluetooth, because data handling
 * and the MTU callback use cmdReceiver, and the notify lookup uses m_deviceType.
 */
public class BleManager implements OBKProtocolBaseCallBack {
    /**
     * With three attempts of 7 s each, a device that never comes up is reported after about 21 s:
     * attempts start at 0, 7 and 14 s, and the timer at 21 s gives up.
     */
    private static final int CONNECT_TIME_OUT = 7000;          // 连接超时
    private static final int CONNECT_NUMBER_MAX = 3;           // 连接设备最大次数
    /**
     * Discovery runs 600 ms after the link reports connected, not at once. A link that drops
     * within that time skips it, because the delayed task checks that its gatt is still current.
     */
    private static final int DISCOVER_DELAY = 600;             // 连接后延时发现服务
    /**
     * Default wait per queued operation; a protocol write can raise it with a positive time, and
     * any other value keeps this one.
     */
    private static final int OPERATION_TIME_OUT = 1000;        // GATT操作等待回调的时间
    /**
     * Only a request; the size the device grants comes back in onMtuChanged and may be smaller.
     */
    private static final int APP_MAX_MTU = 512;
    /**
     * Client configuration descriptor; writing it switches the device's notifications or
     * indications on.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The kind of an operation is also the kind of callback that ends it, which finishOperation
     * matches on.
     */
    private static final int OPERATION_NOTIFY = 0;
    private static final int OPERATION_READ = 1;
    private static final int OPERATION_WRITE = 2;
    private static final int OPERATION_MTU = 3;

    /** One queued GATT operation. */
    private static class BleOperation {
        int type;
        String uuid = "";
        /**
         * Only writes carry a value; notify, read and MTU operations leave it null.
         */
        byte[] value;
        /**
         * Chooses write with response (true) or without (false); it is read only for writes.
         */
        boolean isResponse = true;
        int time = OPERATION_TIME_OUT;
    }

    /** The device type's protocol, created by setDeviceType. */
    public ProtocolBase cmdReceiver;

    private Context m_context;
    private OBKBleManagerCallBack m_managerCallBack;
    private BluetoothAdapter m_bluetoothAdapter;
    private OBKBleDeviceType m_deviceType;
    /**
     * Drives every gate in the class: the repeat-connect check, the queue's connected check, the
     * timeout retry and how linkLost reports.
     */
    private OBKBleDeviceStatus m_connectStatus = OBKBleDeviceStatus.BleDisconnected;

    private String m_deviceId = "";                                 // 目标设备的MAC地址
    private BluetoothDevice m_bluetoothDevice;
    private BluetoothGatt m_bluetoothGatt;
    /**
     * Set by userDisconnect and by the radio going off, cleared by connectDevice; while set, the
     * connect timer and linkLost do nothing.
     */
    private boolean m_isUserDisconnected = false;
    /**
     * Attempts made for the current connect request, reset to 0 by connectDevice and raised by
     * each connectBleDevice.
     */
    private int m_connectNumber = 0;
    /**
     * Set on the first registration so later calls return early.
     */
    private boolean m_isReceiverRegistered = false;

    /**
     * Flat list of every characteristic of every service, filled on discovery; a lookup takes the
     * first one with a matching UUID.
     */
    private List<BluetoothGattCharacteristic> m_characteristicArray = new ArrayList<BluetoothGattCharacteristic>();
    /**
     * FIFO of operations waiting to start; cleared together with the link, so nothing queued
     * outlives a connection.
     */
    private List<BleOperation> m_operationArray = new ArrayList<BleOperation>();
    /**
     * At most one operation is in flight; while this is non-null, nextOperation starts nothing.
     */
    private BleOperation m_operation;                               // 正在等待回调的操作

    /**
     * Every posted task runs on the main looper, so link state is only touched from one thread.
     */
    private Handler m_handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks cancels exactly the pending connect timer.
     */
    private Runnable m_connectTimeOut = new Runnable() {
        @Override
        public void run() {
            connectTimeOut();
        }
    };
    /**
     * Fires when an operation's callback has not come within its time: the operation is given up
     * and the queue moves on. This also applies to MTU and notify operations, even though the log
     * says cmdSend.
     */
    private Runnable m_operationTimeOut = new Runnable() {
        @Override
        public void run() {
            m_managerCallBack.bleConnectInfo("cmdSend time out", BleManager.this);
            m_operation = null;
            nextOperation();
        }
    };

    private BluetoothGattCallback m_gattCallback = initGattCallback();
    private BroadcastReceiver m_bleListenerReceiver = initBroadcastReceiver();

    /**
     * Keeps the application context, so holding the manager does not hold an activity. The adapter
     * may be null, which connectDevice reports as an error.
     */
    public BleManager(Context context, OBKBleManagerCallBack managerCallBack) {
        m_context = context.getApplicationContext();
        m_managerCallBack = managerCallBack;
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Picks the protocol of the device type. An unknown type keeps the current one.
     */
    public void setDeviceType(OBKBleDeviceType deviceType) {
        // The type is stored even without a matching protocol, because discovery later looks up
        // its notify characteristic.
        m_deviceType = deviceType;
        if (deviceType == OBKBleDeviceType.BleDeviceCycTrainer) {
            cmdReceiver = new OBKProtocolCycTrainer(this);
        } else if (deviceType == OBKBleDeviceType.BleDeviceChainring) {
            cmdReceiver = new OBKProtocolChainring(this);
        } else if (deviceType == OBKBleDeviceType.BleDeviceRemode) {
            cmdReceiver = new OBKProtocolRemote(this);
        } else if (deviceType == OBKBleDeviceType.BleDevicePedal) {
            cmdReceiver = new OBKProtocolPedal(this);
        }
    }

    /**
     * Work is posted to the main looper, so the call returns before any connect is attempted.
     */
    public void connectBluetooth(final String macAddress) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                connectDevice(macAddress);
            }
        });
    }

    public void disconnectBle() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                userDisconnect();
            }
        });
    }

    /**
     * Listens for the adapter being switched and for the link's ACL events. Registered once.
     */
    public void registerBleListenerReceiver() {
        // Registration happens once per manager; a second call adds no second receiver.
        if (m_isReceiverRegistered) {
            return;
        }
        m_isReceiverRegistered = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From API 26, the flag-taking overload keeps the receiver from getting broadcasts sent by
        // other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_context.registerReceiver(m_bleListenerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            m_context.registerReceiver(m_bleListenerReceiver, filter);
        }
    }

    /** Queues a read of the characteristic uuid; the value reaches cmdReceiver.receiveBleData. */
    public void readCharacteristicValue(final String uuid) {
        // Goes through addOperation, so a read requested while not BleConnected is dropped with a
        // bleConnectError.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                BleOperation operation = new BleOperation();
                operation.type = OPERATION_READ;
                operation.uuid = uuid;
                addOperation(operation);
            }
        });
    }

    // ---- OBKProtocolBaseCallBack ----

    @Override
    public void writeCmdData(final byte[] data, final String uuid, final boolean normal, final int time, ProtocolBase protocol) {
        // Writes are queued behind any running operation, so frames of one command go out in the
        // order the protocol sent them.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                BleOperation operation = new BleOperation();
                operation.type = OPERATION_WRITE;
                operation.uuid = uuid;
                operation.value = data;
                operation.isResponse = normal;
                // Example: time 3000 waits 3 s for onCharacteristicWrite; 0 or a negative time
                // keeps the 1000 ms default.
                if (time > 0) {
                    operation.time = time;
                }
                addOperation(operation);
            }
        });
    }

    @Override
    public void analyticalBleData(Object data, int dataId, ProtocolBase protocol) {
        // Not posted: the result reaches the listener on the protocol's calling thread. Example:
        // dataId 1002 becomes bleBaseResultData(..., 2), which is BleInfoModelString.
        if (dataId >= ProtocolBase.BASE_RESULT_ID) {
            m_managerCallBack.bleBaseResultData(data, dataId - ProtocolBase.BASE_RESULT_ID, this);
        } else {
            m_managerCallBack.bleResultData(data, dataId, this);
        }
    }

    // ---- 连接 ----

    private void refreshBleStatus(OBKBleDeviceStatus status) {
        // The status is stored before the listener hears of it, so a listener that calls back in
        // sees the new state.
        m_connectStatus = status;
        m_managerCallBack.bleConnectStatus(status, this);
    }

    /**
     * Each connect step goes to both bleConnectInfo and bleConnectStatusLog.
     */
    private void connectLog(String info) {
        m_managerCallBack.bleConnectInfo(info, this);
        m_managerCallBack.bleConnectStatusLog(info, this);
    }

    private void connectDevice(String macAddress) {
        // A repeated request for the device already connected or connecting is ignored.
        if ((m_connectStatus == OBKBleDeviceStatus.BleConnected || m_connectStatus == OBKBleDeviceStatus.BleConnecting)
                && macAddress.equals(m_deviceId)) {
            return;
        }

        // A new target cancels the old attempt's timer and closes its gatt, and the target's
        // counters start over.
        m_handler.removeCallbacks(m_connectTimeOut);
        clearBleData();
        m_isUserDisconnected = false;
        m_deviceId = macAddress;
        m_connectNumber = 0;

        // Covers a missing adapter, a radio that is off and a malformed address; no gatt is
        // created in any of these cases.
        if (m_bluetoothAdapter == null || !m_bluetoothAdapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            m_managerCallBack.bleConnectError("Bluetooth is unavailable or the address is invalid: " + macAddress, this);
            // The previous link was already closed by clearBleData, so a listener that saw it
            // connected or connecting is told it is gone.
            if (m_connectStatus == OBKBleDeviceStatus.BleConnected || m_connectStatus == OBKBleDeviceStatus.BleConnecting) {
                refreshBleStatus(OBKBleDeviceStatus.BleDisconnected);
            }
            return;
        }

        // BleConnecting is reported before the first attempt, so a repeated connectBluetooth for
        // this address is ignored from here on.
        m_bluetoothDevice = m_bluetoothAdapter.getRemoteDevice(macAddress);
        refreshBleStatus(OBKBleDeviceStatus.BleConnecting);
        connectBleDevice();
    }

    private void connectBleDevice() {
        m_connectNumber += 1;
        clearBleData();

        connectLog("connectDevice: Trying to create a new connection.");
        // autoConnect is false, so the stack tries once rather than waiting for the device
        // indefinitely. The returned gatt becomes current, and callbacks from earlier ones are
        // ignored.
        m_bluetoothGatt = m_bluetoothDevice.connectGatt(m_context, false, m_gattCallback, BluetoothDevice.TRANSPORT_LE);
        // Each attempt re-arms the timer; only servicesDiscovered, a user disconnect or a new
        // connect cancels it.
        m_handler.postDelayed(m_connectTimeOut, CONNECT_TIME_OUT);
    }

    private void connectTimeOut() {
        // BleConnected is reached only after discovery, so a link that came up but never finished
        // discovery within 7 s is still retried.
        if (m_isUserDisconnected || m_connectStatus == OBKBleDeviceStatus.BleConnected) {
            return;
        }
        // Example: attempts 1 and 2 time out and start attempts 2 and 3; attempt 3 reaches this
        // check with 3, which is not below 3, and fails.
        if (m_connectNumber < CONNECT_NUMBER_MAX) {
            connectLog("connectBleDevice Failed，Start again.");
            connectBleDevice();
            return;
        }

        // Closes the last attempt, and gives the protocol a chance to drop its pending commands
        // through bleErrorReconnect, before the failure is reported.
        clearBleData();
        if (cmdReceiver != null) {
            cmdReceiver.bleErrorReconnect();
        }
        m_managerCallBack.bleConnectError("connectBleDevice Failed: " + m_deviceId, this);
        refreshBleStatus(OBKBleDeviceStatus.BleDisconnected);
    }

    /** The link went down without the user asking for it. */
    private void linkLost(String info) {
        // A null gatt means the link was already cleared, so only the first of the GATT callback
        // and the ACL broadcast for one drop is reported.
        if (m_isUserDisconnected || m_bluetoothGatt == null) {
            return;
        }
        connectLog(info);
        // The timer keeps running; connectTimeOut starts the next attempt, or reports the failure
        // after the last one.
        if (m_connectStatus != OBKBleDeviceStatus.BleConnected) {
            // Still connecting: the connect timer tries again.
            clearBleData();
            return;
        }

        // A lost link is not reconnected here; it ends in BleDisconnected until connectBluetooth
        // is called again.
        m_handler.removeCallbacks(m_connectTimeOut);
        clearBleData();
        if (cmdReceiver != null) {
            cmdReceiver.bleErrorReconnect();
        }
        m_managerCallBack.bleConnectError(info, this);
        refreshBleStatus(OBKBleDeviceStatus.BleDisconnected);
    }

    private void userDisconnect() {
        connectLog("DisconnectBle --- --- --- isUser:true");
        // Set first, so that callbacks and timers already posted find it and stand down.
        m_isUserDisconnected = true;
        m_handler.removeCallbacks(m_connectTimeOut);
        clearBleData();
        // Reported even when no link existed.
        refreshBleStatus(OBKBleDeviceStatus.BleDisconnected);
    }

    // 清理蓝牙连接数据
    private void clearBleData() {
        // The gatt is disconnected and closed, then nulled. The null makes every callback from it
        // fail the gatt == m_bluetoothGatt checks and makes nextOperation stop. Status and the
        // connect timer are left to the caller.
        if (m_bluetoothGatt != null) {
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
            m_bluetoothGatt = null;
        }
        m_characteristicArray.clear();
        m_operationArray.clear();
        m_operation = null;
        m_handler.removeCallbacks(m_operationTimeOut);
    }

    /**
     * Runs for each successful discovery of the current gatt; the characteristic list is rebuilt
     * every time.
     */
    private void servicesDiscovered(BluetoothGatt gatt) {
        m_characteristicArray.clear();
        for (BluetoothGattService service : gatt.getServices()) {
            m_characteristicArray.addAll(service.getCharacteristics());
        }
        // Connected is reported once per link, and only when the device shows characteristics;
        // otherwise the connect timer tries again.
        if (m_characteristicArray.isEmpty() || m_connectStatus == OBKBleDeviceStatus.BleConnected) {
            return;
        }
        // Only now is the connection counted as made, which stops the retry timer.
        m_handler.removeCallbacks(m_connectTimeOut);
        connectLog("onServicesDiscovered succeed");

        // MTU is queued ahead of the notifications, so the packet size is negotiated before the
        // device starts sending data.
        BleOperation mtuOperation = new BleOperation();
        mtuOperation.type = OPERATION_MTU;
        m_operationArray.add(mtuOperation);

        // getUuid returns Object and is cast; the notify characteristic is chosen by the type
        // passed to setDeviceType.
        String deviceNotify = (String) OBKBleUuidUtil.getUuid(m_deviceType, OBKDeviceUuidType.DeviceUuidNotify, OBKBleCmdType.BleCmdTypeGet);
        addNotifyOperation(deviceNotify);
        // The private notify characteristic is added when it differs from the device's own, so it
        // is never subscribed twice.
        if (!OBKBleUuidUtil.UUID_PRIVATE_NOTIFY.equals(deviceNotify)) {
            addNotifyOperation(OBKBleUuidUtil.UUID_PRIVATE_NOTIFY);
        }

        // The device is reported before BleConnected, so a listener has it when the status
        // arrives.
        m_managerCallBack.bleConnectDevice(m_bluetoothDevice, this);
        refreshBleStatus(OBKBleDeviceStatus.BleConnected);
        // The queue is started by hand because these operations were added directly, bypassing
        // addOperation, whose BleConnected check would have refused them a moment earlier.
        nextOperation();
    }

    // ---- GATT 操作队列 ----

    private void addNotifyOperation(String uuid) {
        BleOperation operation = new BleOperation();
        operation.type = OPERATION_NOTIFY;
        operation.uuid = uuid;
        m_operationArray.add(operation);
    }

    private void addOperation(BleOperation operation) {
        // Requests made while connecting, after a drop or with no link are not kept for later;
        // they are reported and lost.
        if (m_bluetoothGatt == null || m_connectStatus != OBKBleDeviceStatus.BleConnected) {
            m_managerCallBack.bleConnectError("Bluetooth is disconnected", this);
            return;
        }
        m_operationArray.add(operation);
        nextOperation();
    }

    private void nextOperation() {
        // Operations that fail to start are dropped and the next one is tried at once. The loop
        // ends when one is in flight, the queue is empty or the gatt is gone.
        while (m_operation == null && m_bluetoothGatt != null && !m_operationArray.isEmpty()) {
            BleOperation operation = m_operationArray.remove(0);
            if (startOperation(operation)) {
                m_operation = operation;
                // The timer is armed only for started operations; its length is that operation's
                // own time.
                m_handler.postDelayed(m_operationTimeOut, operation.time);
            }
        }
    }

    /** Starts one operation; true when its callback is to be waited for. */
    private boolean startOperation(BleOperation operation) {
        // The MTU operation needs no characteristic; when requestMtu returns true, the queue waits
        // for onMtuChanged.
        if (operation.type == OPERATION_MTU) {
            return m_bluetoothGatt.requestMtu(APP_MAX_MTU);
        }

        BluetoothGattCharacteristic characteristic = null;
        // The UUID is matched against the list from discovery; an operation for a characteristic
        // the device lacks is skipped with a log.
        for (BluetoothGattCharacteristic item : m_characteristicArray) {
            if (item.getUuid().equals(UUID.fromString(operation.uuid))) {
                characteristic = item;
                break;
            }
        }
        if (characteristic == null) {
            m_managerCallBack.bleConnectInfo("characteristic not found: " + operation.uuid, this);
            return false;
        }

        if (operation.type == OPERATION_NOTIFY) {
            // Enables local delivery of the characteristic's updates; without the descriptor write
            // below, the device would not send them.
            boolean isSet = m_bluetoothGatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
            if (!isSet || descriptor == null) {
                return false;
            }
            // Notification is used when the characteristic offers it; otherwise indication is
            // used.
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }
            // Success waits for onDescriptorWrite. Arriving notifications do not end this
            // operation, because receiveValue finishes only reads.
            return m_bluetoothGatt.writeDescriptor(descriptor);
        } else if (operation.type == OPERATION_READ) {
            return m_bluetoothGatt.readCharacteristic(characteristic);
        } else {
            // Write type is set on the shared characteristic each time, because commands and file
            // packets can alternate on one UUID.
            characteristic.setWriteType(operation.isResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(operation.value);
            boolean isWrite = m_bluetoothGatt.writeCharacteristic(characteristic);
            if (!isWrite) {
                m_managerCallBack.bleConnectInfo("writeToBle------false---" + operation.uuid, this);
            }
            return isWrite;
        }
    }

    /** A callback of the given kind ends the operation waiting for it. */
    private void finishOperation(int type) {
        // A callback of another kind, or one with nothing waiting, still calls nextOperation,
        // which starts nothing while an operation is in flight.
        if (m_operation != null && m_operation.type == type) {
            m_handler.removeCallbacks(m_operationTimeOut);
            m_operation = null;
        }
        nextOperation();
    }

    // A copy of the value as it arrived: later notifications overwrite the characteristic's value.
    private void receiveValue(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, final int type) {
        // Runs on the binder thread of the GATT callback; the copy is built there, before posting,
        // so the bytes cannot change before the main looper runs the task.
        final BluetoothGattCharacteristic receiveChar = new BluetoothGattCharacteristic(characteristic.getUuid(),
                characteristic.getProperties(), characteristic.getPermissions());
        receiveChar.setValue(value == null ? null : value.clone());
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                // Data from a gatt that was closed or replaced in the meantime is dropped.
                if (gatt != m_bluetoothGatt) {
                    return;
                }
                // The read is finished before the empty check, so an empty reply still frees the
                // queue.
                if (type == OPERATION_READ) {
                    finishOperation(OPERATION_READ);
                }
                // An empty value ends its read but never reaches the protocol.
                if (value == null || value.length == 0) {
                    return;
                }
                cmdReceiver.receiveBleData(receiveChar);
            }
        });
    }

    private BluetoothGattCallback initGattCallback() {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A closed or earlier attempt's gatt may still report; only the current
                        // one changes state.
                        if (gatt != m_bluetoothGatt) {
                            return;
                        }
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            connectLog("onConnectionStateChange start discovered services");
                            // The same gatt is checked again when the delay ends, because the link
                            // may have been cleared or replaced within the 600 ms.
                            m_handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gatt == m_bluetoothGatt) {
                                        connectLog("gatt.discoverServices is : " + gatt.discoverServices());
                                    }
                                }
                            }, DISCOVER_DELAY);
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            // While connecting, linkLost only clears the link and leaves the retry
                            // to the timer; once connected, it reports the loss.
                            linkLost("onConnectionStateChange bluetooth disconnected");
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gatt != m_bluetoothGatt) {
                            return;
                        }
                        // A failed discovery is only logged; the connect timer then retries the
                        // whole connection.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            servicesDiscovered(gatt);
                        } else {
                            connectLog("onServicesDiscovered Failed");
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The older callback reads the value from the characteristic; the newer one hands
                // it over, and both paths meet here.
                characteristicRead(gatt, characteristic, characteristic.getValue(), status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                characteristicRead(gatt, characteristic, value, status);
            }

            private void characteristicRead(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                // A failed read is still finished on the main looper, so the queue does not wait
                // out the full timeout.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    receiveValue(gatt, characteristic, value, OPERATION_READ);
                } else {
                    m_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gatt == m_bluetoothGatt) {
                                finishOperation(OPERATION_READ);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Notifications carry type NOTIFY, so unlike reads they never end a waiting
                // operation.
                receiveValue(gatt, characteristic, characteristic.getValue(), OPERATION_NOTIFY);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                receiveValue(gatt, characteristic, value, OPERATION_NOTIFY);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Ends the waiting write whatever its status; a failed write is not retried here.
                operationDone(gatt, OPERATION_WRITE);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Every descriptor write in this class comes from a notify operation, so it ends
                // that one.
                operationDone(gatt, OPERATION_NOTIFY);
            }

            @Override
            public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gatt != m_bluetoothGatt) {
                            return;
                        }
                        connectLog("onMtuChanged ------------ " + mtu);
                        // On failure, the protocol keeps its previous sizes, but the MTU operation
                        // is still finished.
                        if (status == BluetoothGatt.GATT_SUCCESS && cmdReceiver != null) {
                            // Three bytes of each packet are ATT header. Example: MTU 247 gives
                            // 244, which is at least 185, so 185; MTU 23 gives 20, and MTU 100
                            // gives 97, so 20 as well, with nothing in between.
                            int sendMaxByte = (mtu - 3 >= 185) ? 185 : 20;
                            // The public field and both setters are all set, so the protocol sees
                            // the same size whichever one it reads.
                            cmdReceiver.sendMaxByte = sendMaxByte;
                            cmdReceiver.setAppMaxMtu(mtu);
                            cmdReceiver.setSendMaxByte(sendMaxByte);
                        }
                        finishOperation(OPERATION_MTU);
                    }
                });
            }

            // Shared by write and descriptor callbacks, which carry no data; it only moves the
            // queue.
            private void operationDone(final BluetoothGatt gatt, final int type) {
                m_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gatt == m_bluetoothGatt) {
                            finishOperation(type);
                        }
                    }
                });
            }
        };
    }

    // 蓝牙的广播
    private BroadcastReceiver initBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Present for the ACL actions; for the adapter state action it is absent, and the
                // equals check below fails.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // ACL events are taken only for the target device, and a drop goes through the
                // same linkLost as the GATT callback.
                if (m_bluetoothDevice != null && m_bluetoothDevice.equals(device)) {
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        connectLog("BroadcastReceiver BLE is connected");
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        linkLost("BroadcastReceiver BLE is disconnected");
                    }
                }

                // Adapter state changes are reported whatever the link's state, and they overwrite
                // m_connectStatus.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_TURNING_ON) {
                        refreshBleStatus(OBKBleDeviceStatus.BleTurningOn);
                    } else if (state == BluetoothAdapter.STATE_ON) {
                        refreshBleStatus(OBKBleDeviceStatus.BleTurnOn);
                    } else if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
                        // The radio going away ends the link as a user disconnect would: no
                        // reconnect follows until connectBluetooth is called again.
                        refreshBleStatus(state == BluetoothAdapter.STATE_OFF ? OBKBleDeviceStatus.BleTurnOff : OBKBleDeviceStatus.BleTurningOff);
                        // On TURNING_OFF, the link is ended and the flag set; the STATE_OFF that
                        // follows then finds it set and reports only BleTurnOff.
                        if (!m_isUserDisconnected && m_bluetoothGatt != null) {
                            userDisconnect();
                        }
                    }
                }
            }
        };
    }
}
