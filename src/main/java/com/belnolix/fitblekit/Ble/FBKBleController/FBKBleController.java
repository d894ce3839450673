/*
 * Drives a single Bluetooth LE peripheral on Android: it finds the target by address or name
 * suffix through the bonded list or a scan, connects over GATT, discovers services and reports
 * status, characteristics and received values to an FBKBleControllerCallBack. Reads, writes,
 * notification changes and MTU requests are queued in FBKBleCmdManager and sent one at a time. A
 * 20 ms timer dequeues a command only while m_isBleBusy is false, and GATT completion callbacks or
 * a send timeout clear that flag. Connect attempts time out after 7 s and retry, then fall back to
 * scanning; m_connectSerial lets disconnectBle cancel those pending timeouts. A registered
 * receiver reacts to adapter on/off and ACL link events. When broadcast mode is on, the scan
 * callbacks collect advertisements instead, and a one-second timer decides from their average RSSI
 * whether to switch to connecting.
 */
package com.belnolix.fitblekit.Ble.FBKBleController;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.belnolix.fitblekit.Ble.BleCommand.PYBleCommand;
import com.belnolix.fitblekit.Ble.BleCommand.PYBleCommandType;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDevice;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQResultValue;
import com.belnolix.fitblekit.Tools.FBKSpliceBle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

//注意这个类中蓝牙用到了锁，防止多线程调用出现异常
public class  FBKBleController {

    private static final String TAG = "FBKBleController";
    /**
     * Descriptor UUID that sendBleCommand looks for among a characteristic's descriptors when a
     * notify command runs; the first descriptor with this UUID is the one written, and others are
     * left alone.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * disconnectBle increments this on every call. Each connect timeout captures the value when it
     * is scheduled and does nothing if the value has changed since, so a timeout from an abandoned
     * attempt cannot restart connecting.
     */
    private volatile int m_connectSerial = 0;                 //连接序号，断开时递增

    /**
     * Retry budget checked by the connect timeout against m_connectNumber. With 3 the counts run 1
     * (retry), 2 (retry), 3 (3 < 3 fails, so counting is reset and scanning starts), giving three
     * direct connect attempts before a scan.
     */
    private int CONNECT_DEVICE_MAX = 3;                         // 连接设备最大次数
    /**
     * cmdSendAgain increments the command's send count and resends only while the new count is
     * below this value. With 1, a count of 0 becomes 1 and 1 < 1 fails, so a timed-out command is
     * abandoned and busy is cleared rather than resent.
     */
    private int SEND_COMMAND_MAX = 1;                           // 发送命令最大次数
    /**
     * Incremented at the start of each connectBleDevice call; zeroed by disconnectBle and by the
     * fallback to scanning.
     */
    private int m_connectNumber = 0;                          //描述连接的次数
    /**
     * Incremented each time service discovery is started and zeroed by disconnectBle.
     */
    private int m_discoverNumber = 0;                          //描述发现服务的次数
    volatile BluetoothGatt m_bluetoothGatt;                  //蓝牙链接对象
    /**
     * Set true just before each GATT operation in sendBleCommand. It is cleared by
     * onCharacteristicRead or onCharacteristicWrite on success, by onDescriptorWrite and
     * onMtuChanged whatever their status, or by cmdSendAgain when a command times out past its
     * retry budget.
     */
    volatile boolean m_isBleBusy = false;                            //描述蓝牙是否繁忙    有命令发出以后才在回调时释放
    volatile BluetoothDevice m_bluetoothDevice = null;
    /**
     * Empty means no target. Scan callbacks match it against a device address, or against the end
     * of the device name when it is non-empty, and replace it with the real address once a device
     * is found.
     */
    private String m_deviceId = "";                     //目标设备的MAC地址
    /**
     * When true, connectBleDevice returns at once and an ACL disconnect does not trigger a
     * reconnect. Every disconnectBle call overwrites it, so the disconnectBle(false) inside
     * connectBluetooth clears it again.
     */
    private boolean m_isUserDisconnnected = false;           //描述这次是不是用户手动断开的连接

    private FBKBleCmdManager m_bleCmdManager = new FBKBleCmdManager();    //指令管理对象
    /**
     * Command currently in flight: sendBleCommand reads its type, UUID and value, and cmdSendAgain
     * reads its send time and count.
     */
    private PYBleCommand m_bleCommand = null;                                  //当前操作对象
    /**
     * Only BleKTBBQ changes behaviour: on an ACL disconnect it reports BleDisconnected instead of
     * rescanning.
     */
    private FBKBleDeviceType deviceType = FBKBleDeviceType.BleNewTracker;
    private Context m_context;                               //上下文对象
    private BluetoothAdapter m_bluetoothAdapter;                       //蓝牙适配器
    /**
     * Starts as BleTurnOff; connectBluetooth compares it to decide whether a request for the
     * current target can be ignored.
     */
    private FBKBleDeviceStatus m_connectStatus = FBKBleDeviceStatus.BleTurnOff; //当前连接状态
    private BluetoothLeScanner bleScanner = null;
    /**
     * True selects BluetoothLeScanner with mScanCallback; false selects the older startLeScan API
     * with m_scanLeCallback. startScan and stopScan read the same flag, so the stop call targets
     * the callback that was started.
     */
    private boolean isNewScaner = true;        //描述是否使用新的扫描接口
    /**
     * Created during field initialisation, before the constructor body runs; the callback reads
     * controller fields only when it fires.
     */
    private ScanCallback mScanCallback = initScanCallback();       //扫描对象
    /**
     * Replaced by the GATT's own service list in onServicesDiscovered and cleared when discovery
     * restarts, on clearBleData and on disconnectBle.
     */
    private List<BluetoothGattService> m_serviceArray = new ArrayList<>();   //固件服务数组
    /**
     * Flat list of characteristics from every discovered service, in discovery order.
     * sendBleCommand searches it by UUID under m_bleLock.
     */
    private List<BluetoothGattCharacteristic> m_characteristicArray = new ArrayList<>();//特征值数组
    /**
     * Drives startCheckCommand every 20 ms. sendCmdTimer creates it and disconnectBle cancels it.
     */
    private Timer m_cmTimer;                                             //检查指令的定时器
    private FBKBleControllerCallBack m_bleConnectCallBack;               //蓝牙结果回调接口

    BluetoothAdapter.LeScanCallback m_scanLeCallback = initScanLeCallback();       //低版本扫描对象
    BluetoothGattCallback m_bluetoothGattCallback = initBluetoothGattCallback();  //连接回调对象

    /**
     * Receives events only between registerBleListenerReceiver and unregisterBleListenerReceiver.
     */
    BroadcastReceiver m_bleListenerReceiver = initBroadcastReceiver();  //蓝牙的广播
    /**
     * Held around clearing the lists, nulling the GATT and changing the busy flag. The
     * characteristic search in sendBleCommand also takes it, so a clear cannot interleave with
     * that search.
     */
    private Lock m_bleLock = new ReentrantLock();                           //全局锁对象

    //广播的属性和定时器
    public int BROADCAST_TIME_OUT = 8;                   //广播超时的秒数
    /**
     * Minimum number of advertisements collected in one window before the average RSSI is checked.
     * A window with at least one but fewer packets leaves the status unchanged, and the packets
     * are then discarded.
     */
    public int BROADCAST_SCAN_NUM = 5;                  //描述数据量的多少
    /**
     * The average RSSI of a window must be strictly above this value to end broadcast mode and
     * start connecting. For example -80, -85, -95, -70 and -88 sum to -418, and -418 / 5 truncates
     * to -83, which is above -90, so the switch happens.
     */
    public int BROADCAST_RSSI_NUM = -90;                //描述RSSI的数值


    /**
     * While true, both scan callbacks store matching advertisements in m_broadcastArray instead of
     * connecting. connectBluetooth and a strong-enough broadcast window set it false.
     */
    private boolean m_isBroadcastMode = false;                    //是否是广播模式
    private Timer m_broadcastTimer;
    /**
     * Incremented once per broadcast-timer tick and reset to 0 when it reaches BROADCAST_TIME_OUT.
     * For example, with 8 a decision is made on ticks 8, 16, 24 and so on.
     */
    private int m_broadcastNumber = 0;                         //控制广播的次数，每秒加1
    /**
     * Advertisements received from the target since the last window ended, newest last.
     */
    private List<FBKBleDevice> m_broadcastArray = new ArrayList<>();          //存储广播的数组


    /**
     * Keeps the application context so the controller does not hold an Activity. getDefaultAdapter
     * returns null on hardware without Bluetooth, which the adapter null checks in the connect and
     * scan paths handle.
     */
    public FBKBleController(Context context, FBKBleControllerCallBack listener) {
        super();
        this.m_context = context.getApplicationContext();
        this.m_bleConnectCallBack = listener;

        // 获取默认的蓝牙适配器
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    /**
     * Stores the status and then notifies the listener on the calling thread; broadcast and
     * connect callbacks therefore reach the listener on whatever thread produced them.
     */
    private void refreshBleStatus(FBKBleDeviceStatus status) {
        m_connectStatus = status;
        m_bleConnectCallBack.bleConnectStatus(m_connectStatus,this);

    }

    //获取蓝牙链接对象
    public BluetoothDevice getBluetoothDevice() {
        return m_bluetoothDevice;
    }

    //创建连接蓝牙设备对象，这里的Device和Mac只能传递一个
    public void  connectBluetooth(BluetoothDevice bluetoothDevice) {
        // A repeat request for the address already connected or connecting returns without
        // touching the link. Any other case tears the current link down first.
        if (m_connectStatus == FBKBleDeviceStatus.BleConnected || m_connectStatus == FBKBleDeviceStatus.BleConnecting){
            if (bluetoothDevice.getAddress().equals(m_deviceId)){
                return;
            }
        }

        // Increments m_connectSerial so timeouts from the old attempt die, cancels the old command
        // timer and stops scanning. The false argument also clears the user-disconnect flag that
        // would otherwise make connectBleDevice return, and it suppresses the BleDisconnected
        // report.
        disconnectBle(false);
        m_isBroadcastMode = false;
        m_bluetoothDevice = bluetoothDevice;
        m_deviceId = m_bluetoothDevice.getAddress();
        // A fresh 20 ms command timer is started before connecting. Commands queued before
        // discovery completes find no characteristic in sendBleCommand and are discarded there.
        sendCmdTimer();

        refreshBleStatus(FBKBleDeviceStatus.BleConnecting);
        // A BluetoothDevice is already known, so it connects directly without scanning.
        connectBleDevice(m_bluetoothDevice);
    }

    //创建连接蓝牙设备对象，这里的Device和Mac只能传递一个
    public void  connectBluetooth(String macAddress) {

        // Same guard as the BluetoothDevice overload, but comparing the given string against the
        // stored target.
        if (m_connectStatus == FBKBleDeviceStatus.BleConnected || m_connectStatus == FBKBleDeviceStatus.BleConnecting){
            if (macAddress.equals(m_deviceId)){
                return;
            }
        }

        disconnectBle(false);
        m_isBroadcastMode = false;
        m_deviceId = macAddress;
        sendCmdTimer();

        refreshBleStatus(FBKBleDeviceStatus.BleConnecting);

        // Only an address or name suffix is known, so the device is found through the bonded list
        // or a scan, and the scan callback then calls connectBleDevice.
        startScan();
    }

    //连接设备
    private void connectBleDevice(final BluetoothDevice device){

        // Checked before the attempt counter moves, so after a user disconnect no attempt is
        // counted and no timeout is scheduled.
        if (m_isUserDisconnnected){
            return;
        }

        // Counted before the adapter and device checks, so an attempt that returns early still
        // uses up one retry but schedules no timeout.
        m_connectNumber += 1;
        if (m_bluetoothAdapter == null) {
            return;
        }

        if (!m_bluetoothAdapter.isEnabled()) {
            return;
        }

        if (device == null) {
            return;
        }

        // 不使用autoConnect，无论是断开还是初始化连接都刷新缓存
        refreshDeviceCache();
        // The previous GATT is disconnected and closed, but the field still holds it so the branch
        // below can compare its device.
        if (m_bluetoothGatt != null){
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
        }

        // 参考对象是否相等，而equals则一般是值是否相等
        if (m_bluetoothGatt != null && m_bluetoothGatt.getDevice() != null && m_bluetoothGatt.getDevice().equals(device)) {
            // The previous GATT belonged to this same device, so connect is called on that object
            // instead of creating a new one.
            String info = "connectDevice: Trying to use an existing mBluetoothGatt for connection.";
            m_bleConnectCallBack.bleConnectInfo(info,this);
            m_bleConnectCallBack.bleConnectStatusLog(info,this);
            m_bluetoothGatt.connect();
        } else {
            String connectInfor = "connectDevice: Trying to create a new connection.";
            m_bleConnectCallBack.bleConnectInfo(connectInfor,this);
            m_bleConnectCallBack.bleConnectStatusLog(connectInfor,this);

            // Before Android M, connectGatt has no transport argument. From M on, TRANSPORT_LE
            // forces an LE link for dual-mode devices. autoConnect is false, so this is a direct
            // attempt that the 7 s timeout below supervises.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                m_bluetoothGatt = device.connectGatt(m_context,false, m_bluetoothGattCallback);
            } else {
                m_bluetoothGatt = device.connectGatt(m_context,false, m_bluetoothGattCallback,BluetoothDevice.TRANSPORT_LE);
            }
        }

        //连接超时后重连或重新扫描
        final int connectSerial = m_connectSerial;
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. The runnable runs 7000 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stale-attempt check. For example, the serial is captured as 4 and the user then
                // disconnects, raising it to 5, so this timeout returns without acting.
                if (connectSerial != m_connectSerial) {
                    return;
                }

                // BleConnected is set only in onServicesDiscovered. A link that came up but did
                // not finish discovery within 7 s is also treated as a failed attempt.
                if (m_connectStatus != FBKBleDeviceStatus.BleConnected){
                    //清理连接数据
                    clearBleData();

                    //连接重试次数
                    if (m_connectNumber < CONNECT_DEVICE_MAX) {
                        String connectInfor = "connectBleDevice Failed，Start again.";
                        m_bleConnectCallBack.bleConnectInfo(connectInfor,FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog(connectInfor,FBKBleController.this);

                        // Retries with the same device object. Its own timeout is chained, and the
                        // counter keeps growing across the chain.
                        connectBleDevice(device);

                    } else {
                        String connectInfor = "connectBleDevice Failed，Start to scan device .";
                        m_bleConnectCallBack.bleConnectInfo(connectInfor, FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog(connectInfor, FBKBleController.this);

                        // The retry budget is spent, so the counter is reset and scanning takes
                        // over; a later scan match starts a new three-attempt cycle.
                        m_connectNumber = 0;
                        clearBleData();
                        startScan();

                    }
                }
            }
        },7000);
    }

    //开始扫描设备
    public void startScan(){
        // Stops any running scan first, so the callback is not registered twice when the scan
        // restarts.
        stopScan();

        // Scanning starts 200 ms later on the calling thread's Looper, which the caller must have,
        // as in connectBleDevice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //蓝牙可用
                if (m_bluetoothAdapter != null && m_bluetoothAdapter.isEnabled()) {
                    //这里勾搭一下系统连接，因为有可能连接成功了，但是不回调的情况
                    if (m_connectStatus == FBKBleDeviceStatus.BleConnected) {
                        // Already connected: no scan is needed.
                        return;
                    }

                    // A bonded device with the target address is connected directly, and no scan
                    // is started.
                    if (systemDevice()) {
                        return;
                    }

                    String connectInfor = "startScan Devices --- --- ---";
                    if (isNewScaner) {
                        // The scanner is fetched again on every start; the isEnabled check above
                        // keeps this to a powered-on adapter.
                        bleScanner = m_bluetoothAdapter.getBluetoothLeScanner();
                        bleScanner.startScan(mScanCallback);
                    } else {
                        m_bluetoothAdapter.startLeScan(m_scanLeCallback);
                    }
                    m_bleConnectCallBack.bleConnectInfo(connectInfor, FBKBleController.this);
                    m_bleConnectCallBack.bleConnectStatusLog(connectInfor, FBKBleController.this);

                }
            }
        },200);

    }

    //停止扫描
    public void stopScan() {
        //蓝牙可用
        if (m_bluetoothAdapter != null && m_bluetoothAdapter.isEnabled()) {

            // Silently does nothing while the adapter is off or absent.
            String connectInfor = "stopScan Devices --- --- ---";
            if (isNewScaner) {
                bleScanner = m_bluetoothAdapter.getBluetoothLeScanner();
                bleScanner.stopScan(mScanCallback);
            } else {
                m_bluetoothAdapter.stopLeScan(m_scanLeCallback);
            }

            m_bleConnectCallBack.bleConnectInfo(connectInfor,this);
            m_bleConnectCallBack.bleConnectStatusLog(connectInfor,this);
        }
    }

    //判断是否是系统配对的
    public boolean systemDevice(){
        // Matches the target address only while no GATT object exists, so repeated calls during a
        // live attempt do not start a second connection.
        Set<BluetoothDevice> pairedDevices = m_bluetoothAdapter.getBondedDevices();
        // If there are paired devices
        if (pairedDevices.size() > 0) {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices) {
               if (m_deviceId.equals(device.getAddress()) && m_bluetoothGatt == null){
                   String systemDeviceInfor = "SystemDevice --- --- ---" + device.getName();
                   m_bleConnectCallBack.bleConnectInfo(systemDeviceInfor, this);
                   m_bleConnectCallBack.bleConnectStatusLog(systemDeviceInfor, this);

                   m_bluetoothDevice = device;
                   m_deviceId = m_bluetoothDevice.getAddress();
                   // A connection takes over from broadcast mode, so the broadcast timer is
                   // stopped before connecting.
                   stopBroadcastTimer();
                   connectBleDevice(m_bluetoothDevice);
                   return true;
               }
            }
        }

        return false;
    }

    // 注册广播监听
    public void registerBleListenerReceiver(){

        // Listens for adapter power changes and ACL link up/down events; the receiver itself
        // filters ACL events down to the current device.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // The flag overload exists from Android O. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering these actions to the receiver; the system's Bluetooth broadcasts still
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_context.registerReceiver(m_bleListenerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            m_context.registerReceiver(m_bleListenerReceiver, filter);
        }

    }

    //取消注册广播监听
    public void unregisterBleListenerReceiver() {
        // An exception from unregisterReceiver, such as for a receiver that was never registered,
        // is reported to the listener instead of propagating, so the unlock below is still
        // reached.
        m_bleLock.lock();
        try {
            if (m_context != null && m_bleListenerReceiver != null) {
                m_context.unregisterReceiver(m_bleListenerReceiver);
            }

        } catch (Exception e) {
            m_bleConnectCallBack.bleConnectInfo("unregisterBleListenerReceiver:" + e.toString(), this);
            m_bleConnectCallBack.bleConnectStatusLog("unregisterBleListenerReceiver:" + e.toString(), this);

        }
        m_bleLock.unlock();
    }

    // 通过反射刷新蓝牙的缓存
    public boolean refreshDeviceCache() {
        // Calls the hidden BluetoothGatt.refresh method by reflection and returns its Boolean
        // result. It returns false when there is no GATT object or the method cannot be found or
        // invoked.
        if (m_bluetoothGatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = m_bluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass()
                        .getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    boolean bool = ((Boolean) localMethod.invoke(
                            localBluetoothGatt, new Object[0])).booleanValue();
                    return bool;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e){
                e.printStackTrace();
            } catch (IllegalAccessException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    //清理扫描和蓝牙连接数据
    public  void clearBleData(){
        // 停止扫描
        stopScan();

        // The link is disconnected and closed before the reference is dropped. This clears the
        // discovered lists and collected broadcasts but leaves the command timer, the busy flag
        // and the status untouched.
        if (m_bluetoothGatt != null){
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
        }

        m_bleLock.lock();
        m_serviceArray.clear();
        m_characteristicArray.clear();
        m_broadcastArray.clear();
        m_bluetoothGatt = null;
        m_bleLock.unlock();
    }

    //断开蓝牙连接
    public void disconnectBle(boolean isUser){
        // Logged for every disconnect, including the internal one made at the start of
        // connectBluetooth.
        String disconnectInfor = "DisconnectBle --- --- --- isUser:" + isUser;
        m_bleConnectCallBack.bleConnectInfo(disconnectInfor,this);
        m_bleConnectCallBack.bleConnectStatusLog(disconnectInfor,this);

        m_isUserDisconnnected = isUser;
        // Invalidates every connect timeout already scheduled.
        m_connectSerial += 1;

        if (m_bluetoothGatt != null) {
            m_bluetoothGatt.disconnect();
            m_bluetoothGatt.close();
        }

        // Cancelling the command timer stops queued commands from being sent; the timer reference
        // is nulled below under the lock.
        if (m_cmTimer != null) {
            m_cmTimer.cancel();
        }
        // 停止扫描
        stopScan();
        // Runs while m_bluetoothGatt still references the closed object, since the field is nulled
        // only afterwards, so the cache refresh has a target.
        refreshDeviceCache();
		stopBroadcastTimer();

        m_bleLock.lock();

        m_cmTimer = null;
        m_bluetoothGatt = null;
        m_connectNumber = 0;
        m_discoverNumber = 0;

        m_serviceArray.clear();
        m_characteristicArray.clear();

        m_bleLock.unlock();

        // Only user-initiated disconnects report BleDisconnected. The internal call from
        // connectBluetooth is followed at once by BleConnecting.
        if (m_isUserDisconnnected){
            refreshBleStatus(FBKBleDeviceStatus.BleDisconnected);
        }

    }

    /**
     * Enqueues an MTU request with empty UUIDs, since it targets no characteristic. The requested
     * size is boxed as the command value and cast back to int in sendBleCommand.
     */
    public void getMtu(int myMtu){
        PYBleCommand mtuCommand = new PYBleCommand();
        mtuCommand.setServiceUuid("");
        mtuCommand.setCharUuid("");
        mtuCommand.setCmdType(PYBleCommandType.BleCmdTypeMTU);
        mtuCommand.setCmdValue(myMtu);
        m_bleCmdManager.addBleCommand(mtuCommand);
    }

    //读取特征值
    public void readCharacteristicValue(String  uuid) {
        // The service UUID is left empty: lookup uses only the characteristic UUID, across all
        // discovered services, and the first match in discovery order wins.
        PYBleCommand readCommand = new PYBleCommand();
        readCommand.setServiceUuid("");
        readCommand.setCharUuid(uuid);
        readCommand.setCmdType(PYBleCommandType.BleCmdTypeRead);
        m_bleCmdManager.addBleCommand(readCommand);
    }
    //设置特征通知
    public void setCharacteristicNotification(String characteristicUuid,boolean  enable) {
        // The boolean is stored as the command value; sendBleCommand uses it both for the local
        // notification switch and to choose the descriptor value.
        PYBleCommand notifyCommand = new PYBleCommand();
        notifyCommand.setServiceUuid("");
        notifyCommand.setCharUuid(characteristicUuid);
        notifyCommand.setCmdValue(enable);
        notifyCommand.setCmdType(PYBleCommandType.BleCmdTypeNotify);
        m_bleCmdManager.addBleCommand(notifyCommand);
    }
    //发送数据
    public void writeToBle(String characteristicUuid,byte[] cmd) {

        // The byte array is queued as given and written later from the command timer's thread.
        PYBleCommand writeCommand = new PYBleCommand();
        writeCommand.setServiceUuid("");
        writeCommand.setCharUuid(characteristicUuid);
        writeCommand.setCmdValue(cmd);
        writeCommand.setCmdType(PYBleCommandType.BleCmdTypeWrite);
        m_bleCmdManager.addBleCommand(writeCommand);
    }

    //发送命令，Android专有
    private void sendCmdTimer(){
        // A new Timer is created on each call. The previous one must already be cancelled, which
        // disconnectBle does before connectBluetooth reaches this point.
        m_cmTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startCheckCommand();
            }
        };

        // First run after 20 ms, then every 20 ms on the Timer's own thread, so sendBleCommand and
        // the GATT calls it makes run off the main thread.
        m_cmTimer.schedule(task,20,20);         //启动定时
    }

    //开始查询命令
    private void startCheckCommand(){
        //查询到需要重发命令则进行重发。否则表示并没有到时间，不操作。
        boolean isAgain = cmdSendAgain();
        // A timed-out command still within its retry budget is resent with a fresh send time,
        // before any new command is considered.
        if (isAgain){
            //重发时更新一次时间
            m_bleCommand.setSendTime(System.currentTimeMillis());
            sendBleCommand();
            return;
        }

        //若正繁忙则不发送新命令。若无繁忙则正常发送新的命令。
        if (m_isBleBusy){
            return;
        }

        // The next queued command becomes the in-flight one; null means nothing is queued.
        m_bleCommand = m_bleCmdManager.getBleCommand();             //不重发，则读下一个命令
        if (m_bleCommand == null) {
            return;
        }
        // The send time is stamped here because cmdSendAgain measures the timeout from it.
        m_bleCommand.setSendTime(System.currentTimeMillis());        //发送时更新时间
        sendBleCommand();
    }

    //改变蓝牙繁忙状态
    private void editBleBusyStatus(boolean status){
        // Every busy change is logged to the listener, including the ones made from GATT callback
        // threads.
        String timeRunInfor = "editBleBusyStatus ------:" +  status;
        m_bleConnectCallBack.bleConnectInfo(timeRunInfor,this);

        m_bleLock.lock();
        m_isBleBusy = status;
        m_bleLock.unlock();
    }

    //判断是否需要重发
    private boolean cmdSendAgain(){
        // Only a busy command can time out. For example, a command sent at t=1000 with a delay of
        // 500 is counted as timed out at t=1520, where 520 > 500.
        if (m_bleCommand != null && m_isBleBusy){
            if ((System.currentTimeMillis() - m_bleCommand.getSendTime()) > m_bleCommand.getDelayTime()){
                int reNumber = m_bleCommand.getSendNo();
                reNumber = reNumber + 1;
                m_bleCommand.setSendNo(reNumber);
                if (m_bleCommand.getSendNo() < SEND_COMMAND_MAX){
                    String timeRunInfor = "cmdSendAgain ------ type:" +  m_bleCommand.getCmdType();
                    m_bleConnectCallBack.bleConnectInfo(timeRunInfor,this);
                    return true;
                }
                else{   //如果大于重发次数，则放弃这次操作，置busy为NO
                    // Past the retry budget the command is abandoned. Clearing busy lets the next
                    // tick dequeue a new command, which also replaces m_bleCommand.
                    editBleBusyStatus(false);
                    m_bleConnectCallBack.bleConnectInfo("cmdSend time out",this);
                }
            }
        }

        return false;
    }

    //    命令发送
    public void  sendBleCommand() {
        // Expects m_bleCommand to be non-null; both callers in startCheckCommand ensure that
        // before calling.
        m_bleConnectCallBack.bleConnectInfo("sendBleCommand--" + m_bleCommand.getCharUuid() + "--" + m_bleCommand.getCmdType(),this);

        //MTU命令
        if (m_bleCommand.getCmdType() == PYBleCommandType.BleCmdTypeMTU) {
            // MTU is handled before the characteristic lookup because its UUID is empty. Without a
            // GATT object the command is dropped and busy stays false.
            if (m_bluetoothGatt != null){
                editBleBusyStatus(true);
                m_bluetoothGatt.requestMtu((int)m_bleCommand.getCmdValue());
            }
            return;
        }

        //根据uuid确认需要的特征
        if (m_bleCommand.getCharUuid().length() > 0){
            BluetoothGattCharacteristic m_readableCharacteristic = null;
            m_bleLock.lock();
            try {
            for (int i = 0; i < m_characteristicArray.size(); i++) {
                BluetoothGattCharacteristic characteristic = m_characteristicArray.get(i);
                // FBKSpliceBle.compareUuid decides whether the discovered UUID equals the
                // command's string; the loop stops at the first match.
                if (FBKSpliceBle.compareUuid(characteristic.getUuid(),m_bleCommand.getCharUuid())){
                    m_readableCharacteristic = characteristic;
                    break;
                }
            }
            } finally {
                m_bleLock.unlock();
            }

            // No matching characteristic, for example before discovery finishes: the dequeued
            // command is discarded without setting busy.
            if (m_readableCharacteristic == null){
                return;
            }

            //功能请求，根据命令类型来执行
            if (m_bleCommand.getCmdType() == PYBleCommandType.BleCmdTypeNotify){
                if (m_bluetoothGatt != null){
                    // Busy is set before the GATT call so the next timer tick cannot send a second
                    // operation meanwhile.
                    editBleBusyStatus(true);

                    BluetoothGattCharacteristic setCharacteristic = m_readableCharacteristic;
                    // This switches notifications on or off only locally. The peripheral also
                    // needs the descriptor write below, which runs only if this call returns true.
                    boolean bool = m_bluetoothGatt.setCharacteristicNotification(m_readableCharacteristic, (boolean)m_bleCommand.getCmdValue());
                    if (bool){
                        m_bleConnectCallBack.bleConnectInfo("setCharacteristicNotification OK------ " +  m_bleCommand.getCharUuid(), this);

                        List<BluetoothGattDescriptor> descriptors = setCharacteristic.getDescriptors();
                        if (descriptors != null) {

                            //写入描述以开启通知或指示
                            for (BluetoothGattDescriptor descriptor : descriptors) {
                                // A false command value writes the disable value. Otherwise the
                                // notify property is preferred over indicate when choosing the
                                // enable value.
                                if (descriptor != null && CCCD_UUID.equals(descriptor.getUuid())) {
                                    int properties = setCharacteristic.getProperties();
                                    if (!(boolean)m_bleCommand.getCmdValue()){
                                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                    }else if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0){
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    }else if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0){
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                    }
                                    // Only the configuration descriptor is written, once.
                                    m_bluetoothGatt.writeDescriptor(descriptor);
                                    // One descriptor write per command; onDescriptorWrite then
                                    // clears busy.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if (m_bleCommand.getCmdType() == PYBleCommandType.BleCmdTypeRead){
                if (m_bluetoothGatt != null){
                    editBleBusyStatus(true);
                    // onCharacteristicRead clears busy on success and forwards the value to the
                    // listener.
                    boolean bool = m_bluetoothGatt.readCharacteristic(m_readableCharacteristic);
                    if (bool){
                        m_bleConnectCallBack.bleConnectInfo("BleCmdTypeRead OK------ " +  m_bleCommand.getCharUuid(), this);
                    }
                }
            }
            else if (m_bleCommand.getCmdType() == PYBleCommandType.BleCmdTypeWrite){
                if (m_bluetoothGatt != null){
                    editBleBusyStatus(true);
                    // The command value must be the byte[] given to writeToBle. WRITE_TYPE_DEFAULT
                    // asks for a response, so onCharacteristicWrite fires and clears busy on
                    // success.
                    byte [] value = (byte[])m_bleCommand.getCmdValue();
                    m_readableCharacteristic.setValue(value);
                    m_readableCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    boolean bool = m_bluetoothGatt.writeCharacteristic(m_readableCharacteristic);

                    //打印发送的指令
                    if (bool){
                        // The outcome and the hex bytes are logged; busy stays set either way
                        // until a callback or the timeout clears it.
                        m_bleConnectCallBack.bleConnectInfo("writeToBle------true---" + FBKSpliceBle.bytesToHexString(value), this);
                    }
                    else{
                        m_bleConnectCallBack.bleConnectInfo("writeToBle------false---" + FBKSpliceBle.bytesToHexString(value), this);
                    }
                }
            }
        }

    }

    //延时发现服务
    private void discoverDeviceService(final BluetoothGatt gatt) {

        // Posted to the main Looper explicitly because the caller is a GATT callback, which runs
        // on a binder thread without a Looper. Discovery starts 600 ms after the link comes up.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                m_bleLock.lock();
                // The lists are emptied under the lock before discovery, so characteristics from
                // an earlier connection do not stay behind when onServicesDiscovered appends the
                // new ones.
                m_discoverNumber += 1;
                m_serviceArray.clear();
                m_characteristicArray.clear();
                m_bleLock.unlock();

                // A false result is only logged; if discovery never completes, the 7 s connect
                // timeout treats the attempt as failed.
                boolean bool = gatt.discoverServices();
                m_bleConnectCallBack.bleConnectInfo("gatt.discoverServices is : " + bool,FBKBleController.this);
                m_bleConnectCallBack.bleConnectStatusLog("gatt.discoverServices is : " + bool,FBKBleController.this);
            }
        },600);

    }

    //低版本的扫描接口
    private BluetoothAdapter.LeScanCallback initScanLeCallback(){
        // Legacy counterpart of initScanCallback with the same matching rules; here the raw scan
        // record arrives directly from the callback.
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                //广播
                if (m_isBroadcastMode){
                    // In broadcast mode only the exact address counts, and a packet is kept only
                    // when its manufacturer data parses to a non-null map.
                    if (m_deviceId.equals(bluetoothDevice.getAddress())){
                        FBKBleDevice bleDevice = new FBKBleDevice(bluetoothDevice, rssi, scanRecord);
                        Map<String, Object> bodyInfo = FBKSpliceBle.bleMacAddress(FBKSpliceBle.decodeManufacturerData(scanRecord));
                        if (bodyInfo != null) {
                            bleDevice.setBBODevice(true);
                            bleDevice.setBBQInformation(bodyInfo);
                            m_broadcastArray.add(bleDevice);
                        }
                    }
                    return;
                }
                //非广播
                String devName = bluetoothDevice.getName();
                // Name-suffix match; for example, a target "A1B2" matches a device named
                // "Tracker-A1B2". The length check is needed because every name ends with the
                // empty string.
                boolean equalName = (devName != null && m_deviceId.length() > 0 && devName.endsWith(m_deviceId));
                if (m_deviceId.equals(bluetoothDevice.getAddress()) || equalName){

                    // Reacts only while no GATT object exists, so further scan results for the
                    // same device do not start more connections.
                    if (m_bluetoothGatt == null){
                        String classicNameInfor = "RealDevice is : " + bluetoothDevice.getName();
                        m_bleConnectCallBack.bleConnectInfo(classicNameInfor,FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog(classicNameInfor,FBKBleController.this);

                        stopScan();                                             //找到设备后停止扫描，再连接。

                        m_bluetoothDevice = bluetoothDevice;
                        // After a name match the target switches to the real address, so later
                        // bonded and scan matches compare addresses.
                        m_deviceId = m_bluetoothDevice.getAddress();

                        stopBroadcastTimer();
                        connectBleDevice(m_bluetoothDevice);
                    }
                }
            }
        };
    }

    //高版本的扫描接口
    private ScanCallback initScanCallback(){

        // Called on the main thread by default, which gives connectBleDevice the Looper its
        // timeout Handler needs.
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);

                BluetoothDevice bluetoothDevice = result.getDevice();
                int rssi = result.getRssi();
                // getScanRecord() can return null for some results; broadcast mode, the only user
                // of the bytes, skips those.
                byte[] scanRecord = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;

                //广播
                if (m_isBroadcastMode){
                    // Results without a scan record are skipped here, since FBKBleDevice and the
                    // manufacturer-data parser take the raw bytes.
                    if (scanRecord != null && m_deviceId.equals(bluetoothDevice.getAddress())){
                        FBKBleDevice bleDevice = new FBKBleDevice(bluetoothDevice, rssi, scanRecord);
                        Map<String, Object> bodyInfo = FBKSpliceBle.bleMacAddress(FBKSpliceBle.decodeManufacturerData(scanRecord));
                        if (bodyInfo != null) {
                            bleDevice.setBBODevice(true);
                            bleDevice.setBBQInformation(bodyInfo);
                            m_broadcastArray.add(bleDevice);
                        }
                    }
                    return ;
                }
                //非广播
                String devName = bluetoothDevice.getName();
                boolean equalName = (devName != null && m_deviceId.length() > 0 && devName.endsWith(m_deviceId));
                if (m_deviceId.equals(bluetoothDevice.getAddress()) || equalName){

                    // Same single-connection guard as the legacy callback.
                    if (m_bluetoothGatt == null){
                        String classicNameInfor = "RealDevice is : " + bluetoothDevice.getName();
                        m_bleConnectCallBack.bleConnectInfo(classicNameInfor,FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog(classicNameInfor,FBKBleController.this);

                        stopScan();                                             //找到设备后停止扫描，再连接。

                        m_bluetoothDevice = bluetoothDevice;
                        m_deviceId = m_bluetoothDevice.getAddress();

                        stopBroadcastTimer();
                        connectBleDevice(m_bluetoothDevice);
                    }
                }
            }

        };
    }

    //连接回调对象
    private BluetoothGattCallback initBluetoothGattCallback(){

        // Callbacks arrive on a binder thread; they update busy through the lock and report to the
        // listener from that thread.
        return new BluetoothGattCallback() {

            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);

            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
            }


            // 详细的gatt状态变化
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status,int newState) {
                super.onConnectionStateChange(gatt, status,newState);

                // Link up: discovery is started after a delay rather than at once; status stays
                // BleConnecting until discovery succeeds.
                if (newState == BluetoothProfile.STATE_CONNECTED){

                    m_bleConnectCallBack.bleConnectInfo("onConnectionStateChange start discovered services",FBKBleController.this);
                    m_bleConnectCallBack.bleConnectStatusLog("onConnectionStateChange start discovered services",FBKBleController.this);

                    discoverDeviceService(gatt);
                }
                else if (newState == BluetoothProfile.STATE_DISCONNECTED){
                    // A disconnect is only logged here; reconnection is driven by the ACL receiver
                    // and by the connect timeout.
                    m_bleConnectCallBack.bleConnectInfo("onConnectionStateChange bluetooth disconnected",FBKBleController.this);
                    m_bleConnectCallBack.bleConnectStatusLog("onConnectionStateChange bluetooth disconnected",FBKBleController.this);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {

                    // The field now refers to the GATT's own service list, and characteristics are
                    // appended to the list that discoverDeviceService emptied.
                    m_serviceArray = gatt.getServices();

                    //获取所有的特征
                    for (int i = 0; i < m_serviceArray.size(); i++) {

                        BluetoothGattService mService = m_serviceArray.get(i);

                        List<BluetoothGattCharacteristic> characteris = mService.getCharacteristics();
                        for (int j = 0; j<characteris.size(); j++) {

                            BluetoothGattCharacteristic charateristic = characteris.get(j);

                            String scanInfor = "onServicesDiscovered characteristic uuid --- " + charateristic.getUuid().toString();
                            m_bleConnectCallBack.bleConnectInfo(scanInfor,FBKBleController.this);
                            m_bleConnectCallBack.bleConnectStatusLog(scanInfor,FBKBleController.this);

                            m_characteristicArray.add(charateristic);

                        }
                    }

                    // An empty service list is not treated as connected: status stays unchanged
                    // and the pending connect timeout later fails the attempt.
                    if (m_serviceArray.size() > 0) {

                        // The MTU request of 512 is queued before the listener hears of the
                        // connection, so it enters the queue ahead of any command the listener
                        // adds in response.
                        m_bleConnectCallBack.bleConnectInfo("onServicesDiscovered succeed",FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog("onServicesDiscovered succeed",FBKBleController.this);

                        // 初始化MTU值
                        getMtu(512);

                        // Connecting ends broadcast mode's timer, so it cannot report broadcast
                        // status over a live link.
                        stopBroadcastTimer();

                        // Setting BleConnected makes the pending connect timeout a no-op.
                        refreshBleStatus(FBKBleDeviceStatus.BleConnected);
                        // The listener receives the same list object that sendBleCommand later
                        // searches.
                        m_bleConnectCallBack.bleConnectUuids(m_characteristicArray,FBKBleController.this);

                    }
                }
                else {

                    m_bleConnectCallBack.bleConnectInfo("onServicesDiscovered Failed",FBKBleController.this);
                    m_bleConnectCallBack.bleConnectStatusLog("onServicesDiscovered Failed",FBKBleController.this);
                }
            }


            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristics, int status) {
                super.onCharacteristicRead(gatt, characteristics, status);

                // On failure busy is left set; cmdSendAgain later abandons the command, since the
                // retry budget allows no resend.
                if (status == BluetoothGatt.GATT_SUCCESS) {

                    editBleBusyStatus(false);

                    byte [] values = characteristics.getValue();
                    m_bleConnectCallBack.bleConnectInfo("onCharacteristicRead : " + FBKSpliceBle.bytesToHexString(values),FBKBleController.this);
                    m_bleConnectCallBack.bleConnectResult(characteristics,FBKBleController.this);
                }
                else {
                    m_bleConnectCallBack.bleConnectInfo("onCharacteristicRead : errorStatus" + status,FBKBleController.this);
                    m_bleConnectCallBack.bleConnectStatusLog("onCharacteristicRead : errorStatus" + status,FBKBleController.this);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristics, int status) {
                super.onCharacteristicWrite(gatt, characteristics, status);
                // As with reads, a failed write leaves busy set until the command times out.
                if (status == BluetoothGatt.GATT_SUCCESS) {

                    editBleBusyStatus(false);

                    byte [] values = characteristics.getValue();
                    m_bleConnectCallBack.bleConnectInfo("onCharacteristicWrite : " + FBKSpliceBle.bytesToHexString(values),FBKBleController.this);

                }
                else {
                    m_bleConnectCallBack.bleConnectInfo("onCharacteristicWrite : errorStatus" + status,FBKBleController.this);
                    m_bleConnectCallBack.bleConnectStatusLog("onCharacteristicWrite : errorStatus" + status,FBKBleController.this);
                }
            }

            // 以蓝牙开启通知时，设备端就会把对应数据持续推送，根据是不是characteristic的value
            // 监听value改变，则可拿到收到的通知的字段。
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristics) {
                // Notifications are independent of the command queue and do not touch busy; they
                // reach the listener through bleConnectResult, just as read results do.
                super.onCharacteristicChanged(gatt, characteristics);

                byte [] value = characteristics.getValue();
                m_bleConnectCallBack.bleConnectInfo("onCharacteristicChanged  ------" + characteristics.getUuid().toString() + "---" + FBKSpliceBle.bytesToHexString(value),FBKBleController.this);
                m_bleConnectCallBack.bleConnectResult(characteristics,FBKBleController.this);

            }

            // 写入描述后会触发这个回调
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                // Clears busy whatever the status, so the descriptor write finishing frees the
                // queue.
                editBleBusyStatus(false);
            }


            //MTU修改完成后释放繁忙状态
            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                // Busy is cleared whatever the status, and the MTU the stack reports is logged.
                super.onMtuChanged(gatt, mtu, status);
                editBleBusyStatus(false);

                m_bleConnectCallBack.bleConnectInfo("onMtuChanged ------------ " + mtu,FBKBleController.this);
                m_bleConnectCallBack.bleConnectStatusLog("onMtuChanged ------------ " + mtu,FBKBleController.this);
            }
        };
    }

    //广播监听对象
    private BroadcastReceiver initBroadcastReceiver(){

        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // ACL actions carry the remote device, and the adapter-state action does not, so
                // its null device simply fails the match below.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Bluetooth broadcast receiver
                if (m_bluetoothDevice != null && m_bluetoothDevice.equals(device)){
                    // ACL events for any other device are ignored. A connect event is only logged.
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

                        m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver BLE is connected",FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog("BroadcastReceiver BLE is connected",FBKBleController.this);

                        //已连接
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                        m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver BLE is disconnected",FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog("BroadcastReceiver BLE is disconnected",FBKBleController.this);

                        //断开连接，非用户手动，且已连接过设备时重新连接
                        if (!m_isUserDisconnnected && m_bluetoothDevice != null) {
                            // For BleKTBBQ devices a link loss is reported as BleDisconnected and
                            // no reconnect is attempted.
                            if (deviceType == FBKBleDeviceType.BleKTBBQ){
                                refreshBleStatus(FBKBleDeviceStatus.BleDisconnected);
                                return;
                            }

                            // Other device types report BleReconnect and then rescan. The scan
                            // matches m_deviceId, which by now holds the real address.
                            refreshBleStatus(FBKBleDeviceStatus.BleReconnect);

                            //清理数据后重新扫描
                            clearBleData();
                            startScan();
                        }
                    }
                }

                // 蓝牙开关通知
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra yields ERROR, which falls to the default branch.
                    int blurState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (blurState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver BleTurningOn",FBKBleController.this);
                            m_bleConnectCallBack.bleConnectStatusLog("BroadcastReceiver BleTurningOn",FBKBleController.this);

                            refreshBleStatus(FBKBleDeviceStatus.BleTurningOn);

                            break;

                        case BluetoothAdapter.STATE_ON:
                            m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver BleTurnOn",FBKBleController.this);
                            m_bleConnectCallBack.bleConnectStatusLog("BroadcastReceiver BleTurnOn",FBKBleController.this);

                            refreshBleStatus(FBKBleDeviceStatus.BleTurnOn);
                            break;

                        case BluetoothAdapter.STATE_TURNING_OFF:
                            m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver BleTurningOff",FBKBleController.this);
                            m_bleConnectCallBack.bleConnectStatusLog("BroadcastReceiver BleTurningOff",FBKBleController.this);

                            // disconnectBle(true) marks the disconnect as user-made, so it also
                            // reports BleDisconnected right after BleTurningOff and blocks
                            // auto-reconnect until connectBluetooth is called again.
                            refreshBleStatus(FBKBleDeviceStatus.BleTurningOff);

                            disconnectBle(true);

                            break;

                        case BluetoothAdapter.STATE_OFF:
                            m_bleConnectCallBack.bleConnectInfo("BroadcastReceiver BleTurnOff",FBKBleController.this);
                            m_bleConnectCallBack.bleConnectStatusLog("BroadcastReceiver BleTurnOff",FBKBleController.this);

                            // The listener sees BleTurnOff and then BleDisconnected from
                            // disconnectBle(true). Nothing in STATE_ON reconnects, so the app must
                            // call connectBluetooth once Bluetooth is back.
                            refreshBleStatus(FBKBleDeviceStatus.BleTurnOff);
                            //蓝牙关闭停止连接
                            disconnectBle(true);

                        // STATE_OFF falls through into this empty default, which has no effect.
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Every second, while broadcast mode collects advertisements, it forwards the newest packet's
     * parsed data and sets status to BleBroadcast. Every BROADCAST_TIME_OUT ticks it evaluates the
     * window: no packets reports BleDisconnected, and at least BROADCAST_SCAN_NUM packets with an
     * average RSSI above BROADCAST_RSSI_NUM leaves broadcast mode and starts scanning to connect.
     * The window is cleared after each evaluation. It runs on its own Timer thread and reads
     * m_broadcastArray while scan callbacks add to it.
     */
    private void startBroadcastTimer(){
        //Timer startBroadcastTimer the BBO device
        m_broadcastTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                m_broadcastNumber += 1;
                m_bleConnectCallBack.bleConnectInfo("startBroadcastTimer is " + m_broadcastNumber + "---" + BROADCAST_TIME_OUT + BROADCAST_RSSI_NUM + BROADCAST_SCAN_NUM,FBKBleController.this);
                m_bleConnectCallBack.bleConnectStatusLog("startBroadcastTimer is " + m_broadcastNumber + "---" + BROADCAST_TIME_OUT + BROADCAST_RSSI_NUM + BROADCAST_SCAN_NUM,FBKBleController.this);

                //达到超时次数时判断是否断开或重新连接
                if (m_broadcastNumber == BROADCAST_TIME_OUT) {

                    // The counter restarts before the decision, so the next window begins at the
                    // next tick.
                    m_broadcastNumber = 0;

                    if (m_broadcastArray.size() == 0) {
                        m_connectStatus = FBKBleDeviceStatus.BleDisconnected;
                        m_bleConnectCallBack.bleConnectStatus(m_connectStatus,FBKBleController.this);
                    } else if (m_broadcastArray.size() >= BROADCAST_SCAN_NUM) {
                        m_bleConnectCallBack.bleConnectInfo("m_broadcastArray number " +  m_broadcastArray.size(),FBKBleController.this);
                        m_bleConnectCallBack.bleConnectStatusLog("m_broadcastArray number " +  m_broadcastArray.size(),FBKBleController.this);

                        // Sums each packet's RSSI for an integer average; see BROADCAST_RSSI_NUM
                        // for a worked case.
                        int sum = 0;
                        for (int i = 0; i < m_broadcastArray.size(); i++) {
                            FBKBleDevice bleDevice = m_broadcastArray.get(i);
                            sum += bleDevice.getDeviceRssi();
                        }
                        int result = sum / m_broadcastArray.size();
                        if (result > BROADCAST_RSSI_NUM) {
                            //启动非广播模式，开始连接
                            Looper.prepare();
                            // Looper.prepare beforehand lets startScan create its Handler on this
                            // timer thread. Looper.loop then keeps the thread running, so the 200
                            // ms scan start and any connect timeouts it posts execute here.
                            stopScan();
                            stopBroadcastTimer();
                            m_isBroadcastMode = false;
                            startScan();
                            Looper.loop();
                        }
                    }

                    // The window is emptied whatever the outcome, including when 1 to
                    // BROADCAST_SCAN_NUM - 1 packets arrived and nothing was decided.
                    m_broadcastArray.clear();

                } else {
                    //如果数量大于0，继续取值
                    if (m_broadcastArray.size() > 0) {
                        // Between decisions, the latest packet with parsed data is forwarded to
                        // the listener on each tick.
                        FBKBleDevice bleDevice =  m_broadcastArray.get(m_broadcastArray.size() - 1);
                        if (bleDevice != null && bleDevice.getBBQInformation() != null){
                            m_bleConnectCallBack.bleBroadcastData(bleDevice.getBBQInformation(),FBKBleController.this);
                        }
                        m_connectStatus = FBKBleDeviceStatus.BleBroadcast;
                        m_bleConnectCallBack.bleConnectStatus(m_connectStatus,FBKBleController.this);
                    }
                }
            }
        };
        // The first tick runs immediately and later ones every 1000 ms, so with 8 the first window
        // spans ticks 1 through 8.
        m_broadcastTimer.schedule(task, 0, 1 * 1000);       //每秒执行一次
    }

    //获取广播数据，并且解析组帧
    private FBKBleDevice getBroadcastData(){

        // Builds a result from the newest packet's "value" list of FBKKTBBQResultValue. Six
        // entries are returned as they are. With three entries, it searches back for the most
        // recent packet whose first entry has a different channel id and merges the two lists. Any
        // other size returns null.
        if (m_broadcastArray.size() > 0) {
            FBKBleDevice bleDevice =  m_broadcastArray.get(m_broadcastArray.size() - 1);
            Map<String, Object> bodyInfo = bleDevice.getBBQInformation();
            List <FBKKTBBQResultValue> bbqResultArray = (List<FBKKTBBQResultValue>)bodyInfo.get("value");
            if (bbqResultArray == null){
                return null;
            }
            if (bbqResultArray.size() == 6){
                return  bleDevice;
            }
            else if (bbqResultArray.size() == 3){
                // The channel id of the first entry identifies which half this packet holds.
                FBKKTBBQResultValue bbqResultValue = bbqResultArray.get(0);
                int channelId = bbqResultValue.getChannelId();
                // The scan begins at the newest packet itself, which matches its own channel and
                // is skipped.
                int newInt = m_broadcastArray.size() - 1;
                for (int i = newInt; i >= 0; i--) {
                    FBKBleDevice newDevice = m_broadcastArray.get(i);
                    Map<String, Object> newInfo = newDevice.getBBQInformation();
                    List <FBKKTBBQResultValue> newArray = (List<FBKKTBBQResultValue>)newInfo.get("value");
                    FBKKTBBQResultValue newValue = newArray.get(0);
                    if (newValue.getChannelId() == channelId){
                        continue;
                    }
                    else{    //找到后看是哪个通道，跨出循环
                        // For example, a newest packet starting at channel 1 gets the other
                        // packet's three entries appended after its own, giving six. One starting
                        // at channel 4 is instead appended after the other packet's entries, and
                        // that list is stored. Both lists are modified in place.
                        if (channelId == 1){
                            for (int j = 0; j < newArray.size(); j++) {
                                bbqResultArray.add(newArray.get(j));
                            }
                            bodyInfo.put("value", bbqResultArray);
                            bleDevice.setBBQInformation(bodyInfo);
                        }
                        else if (channelId == 4){
                            for (int k = 0; k < bbqResultArray.size(); k++) {
                                newArray.add(bbqResultArray.get(k));
                            }
                            bodyInfo.put("value", newArray);
                            bleDevice.setBBQInformation(bodyInfo);
                        }
                        break;
                    }
                }

                // If no packet with another channel is found, or the channel is neither 1 nor 4,
                // the packet is returned with its three entries unchanged.
                return  bleDevice;
            }
        }

        return null;
    }

    //停止广播定时器
    private void stopBroadcastTimer(){
        // Safe to call repeatedly: the field is nulled after cancelling, so a second call finds
        // nothing to stop.
        if (m_broadcastTimer != null) {
            m_broadcastTimer.cancel();
            m_broadcastTimer = null;
        }
    }

    public FBKBleDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Set this before a link loss can occur; the ACL disconnect handler reads it to choose between
     * reporting BleDisconnected and rescanning.
     */
    public void setDeviceType(FBKBleDeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
