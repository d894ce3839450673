/*
 * Runs a firmware update on a Bluetooth trainer through one or two stages chosen by the PYDfuModel
 * passed in the launching intent. The TMS stage uses PYTRiderApi in a chain of callbacks: connect,
 * then request the MTU, then enter TMS OTA mode, then send the whole file's bytes, then report
 * progress and the result. The NRF stage hands a zip file to the Nordic DFU library's DfuService,
 * scanning first for a device that advertises the expected name when no device came with the
 * intent. When both flags are set, TMS runs first and its result schedules a disconnect after 1 s
 * and the NRF stage after 2 s. Both stages share one circular chart and one percent label, and
 * both end on a success or failure result view.
 */
package com.nornevel.thinkridertools;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Base.FBKBleBaseInfo;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApi;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApiCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;
import com.nornevel.thinkridertools.Ble.BleCallBack.BleScanCallBack;
import com.nornevel.thinkridertools.Ble.BleDevice;
import com.nornevel.thinkridertools.Ble.BleEnum.BleErrorStatus;
import com.nornevel.thinkridertools.Ble.BleScanner;
import com.nornevel.thinkridertools.Ble.DFU.DfuService;
import com.nornevel.thinkridertools.Chart.CircelChart;
import com.nornevel.thinkridertools.Common.ToolAppCallBack;
import com.nornevel.thinkridertools.Common.ToolMyApp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DFUActivity extends Activity {

    private static final String TAG = "DFUActivity";

    /**
     * Read from the intent extra "data" in onCreate, whose fields are used there without a null
     * check, so the activity must be started with that extra.
     */
    private PYDfuModel dfuModel = null;
    private FrameLayout m_normalView;
    private CircelChart m_circelView;
    private TextView m_progressText,m_modeText;
    private LinearLayout m_resultView;
    private ImageView m_resultImage;
    private TextView m_resultText;

    /**
     * Set only by showFirstUi when the NRF file exists, and read by startDfu, so showFirstUi must
     * succeed before startDfu runs.
     */
    private Uri m_fileUri;
    private String m_filePath;
    /**
     * Comes from the intent extra "bluetoothDevice" or, when that is null, from the first matching
     * scan result; startDfu needs it non-null.
     */
    private BluetoothDevice m_bluetoothDevice;

    // 返回时的结果码
    private int dfuBackToOtaCode = 801;

    private BleScanner    m_bleScanner;
    /**
     * Name prefix and MAC text that scanBleDevices matches against; both are copied from dfuModel
     * in onCreate.
     */
    private String m_broadcastOTAName = "";
    private String m_otaMacAddress = "";

    /**
     * Latch that makes only the first matching scan result start DFU; onDestroy also sets it so
     * results that arrive late are dropped.
     */
    private boolean m_isScanOk;

    /**
     * Callback for the NRF stage only. When the download check reports success and showFirstUi
     * finds the file, DFU starts at once if a device is known, otherwise a scan looks for it; when
     * the check reports failure nothing is shown.
     */
    private ToolAppCallBack m_toolAppCallBack = new ToolAppCallBack() {

        @Override
        public void downloadResult(final boolean isSucceed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSucceed) {
                        if (showFirstUi()) {
                            if (m_bluetoothDevice == null) {
                                Log.e(TAG, "downloadResult*********11");
                                scanBleDevices();
                            } else {
                                Log.e(TAG, "downloadResult*********22");
                                startDfu();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Created only by startTMSDfu, so it stays null in an NRF-only update, which onDestroy checks
     * for.
     */
    public PYTRiderApi riderApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dfu);

        // The screen is kept on for the whole update and cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 创建渠道
        createNotificationChannel();

        // 传递showContext到线程中
        showContext = DFUActivity.this;

        m_isScanOk = false;
        // Views are looked up before either stage starts, because both stages and their callbacks
        // write to these fields.
        initView();

        // 获取页面跳转传递过来的参数
        Intent intent = getIntent();
        dfuModel = (PYDfuModel) intent.getSerializableExtra("data");

        m_bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("bluetoothDevice");

        // An empty MAC string makes the scan match on the name prefix alone.
        m_broadcastOTAName = dfuModel.broadcastNameAfter;
        m_otaMacAddress = dfuModel.bleOTAMacString;

        // TMS方式的Dfu
        if (dfuModel.isTMSDfu) {
            // With both flags set, only TMS starts here and the NRF stage is started later from
            // otaResult; with neither flag set, no stage starts.
            startTMSDfu();
        } else if (dfuModel.isNrfDfu) {
            startNRFDfu();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Cleared so that a disconnect dialog is not built on the destroyed activity.
        showContext = null;
        if (m_bleScanner != null) {
            // The latch is set before stopScan so that any scan result already on its way returns
            // early instead of starting DFU.
            m_isScanOk = true;
            m_bleScanner.stopScan();
        }
        // Cancelling both timers stops a pending delayed disconnect and a pending NRF start from
        // running after the activity is gone.
        if (m_disconnectTimer != null) {
            m_disconnectTimer.cancel();
        }
        if (m_nrfTimer != null) {
            m_nrfTimer.cancel();
        }
        if (riderApi != null) {
            riderApi.disconnectBle();
            riderApi.unregisterBleListenerReceiver();
        }
    }


    /**
     * True from startTMSDfu until otaResult. Only while it is true does a disconnect raise the
     * warning dialog, so the planned disconnect after a TMS result raises no dialog.
     */
    private boolean isTMSing = false;
    /**
     * Context used to build the disconnect dialog; set in onCreate and nulled in onDestroy.
     */
    private Context showContext = null;
    private Timer m_disconnectTimer = null;
    private Timer m_nrfTimer = null;

    /**
     * Checks the second file and, on success, opens the TMS link; the rest of the stage is driven
     * by rideCallback, starting from the BleConnected status.
     */
    private void startTMSDfu(){
        isTMSing = true;

        ToolMyApp toolApp = new ToolMyApp();
        toolApp.isFileDownloaded(this, dfuModel.downUrlSecond, new ToolAppCallBack() {
            @Override
            public void downloadResult(boolean isSucceed) {
                if (isSucceed) {
                    m_modeText.setText(R.string.STR_ID_RDFU_SECOND);
                    // 可以ota了
                    riderApi = new PYTRiderApi(DFUActivity.this, rideCallback);
                    // Connects by dfuModel.bleUuid, not by the BluetoothDevice from the intent.
                    riderApi.connectBluetooth(dfuModel.bleUuid);
                    riderApi.registerBleListenerReceiver();
                }
            }
        });
    }


    // 发送ota数据
    private void TMSOtaBegin(){
        // The value of downUrlSecond is used as a file name relative to the app's files directory.
        String fullPath = getFilesDir().getAbsoluteFile().toString() + "/" + dfuModel.downUrlSecond;
        File file = new File(fullPath);
        if (file.exists()) {
            // The length is cast to int, so the file must be under 2 GB. The array is sized to the
            // file and filled completely; a file that ends early throws EOFException.
            int fileSize = (int) file.length();
            byte[] bytes = new byte[fileSize];
            // 读取文件中的信息
            try (DataInputStream fis = new DataInputStream(new FileInputStream(file))) {
                fis.readFully(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                // Forcing the size to zero turns a read failure into the no-send case below.
                fileSize = 0;
            }
            // An empty or unreadable file, or a link that dropped after OTA mode was entered, sends
            // nothing and produces no result screen.
            if (fileSize > 0 && riderApi.isConnected) {
                riderApi.sendOtaFile(bytes);
            }
        } else {
            // 提示失败
            m_normalView.setVisibility(View.INVISIBLE);
            m_resultImage.setImageResource(R.mipmap.img_failed);
            m_resultText.setText(R.string.STR_ID_MAINDFU_FAILED);
            m_resultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches run the same download check with the shared callback; whether
     * m_bluetoothDevice is set only matters later, inside that callback, where it decides between
     * scanning and starting at once.
     */
    private void startNRFDfu() {
        ToolMyApp toolApp = new ToolMyApp();
        if (m_bluetoothDevice != null) {
            toolApp.isFileDownloaded(this, dfuModel.downUrl, m_toolAppCallBack);
        } else {
            m_bluetoothDevice = null;
            toolApp.isFileDownloaded(this, dfuModel.downUrl, m_toolAppCallBack);
        }
    }

    private void scanBleDevices() {
        m_bleScanner = new BleScanner();
        // Rssi
        m_bleScanner.setScanRssi(-120);
        // Scan Time
        m_bleScanner.setScanDuration(30 * 1000);
        // In real-time mode the callback below is given lists of devices; it acts only on a list
        // holding exactly one device.
        m_bleScanner.setRealTimeMode(true);
        m_bleScanner.startScan(new BleScanCallBack() {
            @Override
            public void bleScanResult(List<BleDevice> deviceList) {

                // A list of any other size is skipped whole, so a matching device inside a list of
                // several is not picked from that list.
                if (deviceList.size() != 1) {
                    return;
                }

                BleDevice device = deviceList.get(0);
                BluetoothDevice bluetoothDevice = device.getBleDevice();
                // Both the device name and the patterns are upper-cased, so matching ignores case.
                String name = device.getDeviceName().toUpperCase();
                if (m_isScanOk) {
                    return;
                }
                // With no MAC the name must start with the broadcast prefix; for example, the
                // prefix "dfu" matches the name "DFU_12".
                if (m_otaMacAddress.length() == 0) {
                    if (name.startsWith(m_broadcastOTAName.toUpperCase())) {
                        m_isScanOk = true;
                        m_bleScanner.stopScan();
                        m_bluetoothDevice = bluetoothDevice;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                startDfu();
                            }
                        });
                    }
                } else {
                    // With a MAC, either test is enough; for example, the MAC text "A1B2" matches
                    // the name "X_A1B2" even when the prefix does not.
                    if (    name.contains(m_otaMacAddress.toUpperCase())
                            || name.startsWith(m_broadcastOTAName.toUpperCase())) {
                        // The latch is set and the scan stopped before DFU is posted, so a second
                        // match cannot start a second run.
                        m_isScanOk = true;
                        m_bleScanner.stopScan();
                        m_bluetoothDevice = bluetoothDevice;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                startDfu();
                            }
                        });
                    }
                }
            }

            @Override
            public void bleScanError(BleErrorStatus errorStatus) {

            }

            @Override
            public void bleScanCompleted() {

            }
        });

    }

    /**
     * Resolves the NRF file as the files directory plus downUrl. It returns true with m_filePath
     * and m_fileUri set, or shows the failure view and returns false.
     */
    private boolean showFirstUi() {
        m_filePath = getFilesDir().getAbsoluteFile().toString() + "/" + dfuModel.downUrl;
        File temp = new File(m_filePath);
        if (temp.exists()) {
            m_fileUri = Uri.fromFile(temp);
            return true;
        }
        // 提示失败
        m_normalView.setVisibility(View.INVISIBLE);
        m_resultImage.setImageResource(R.mipmap.img_failed);
        m_resultText.setText(R.string.STR_ID_MAINDFU_FAILED);
        m_resultView.setVisibility(View.VISIBLE);

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The progress listener is attached only between onResume and onPause, so progress,
        // completion and error events sent while paused are not received by this listener.
        DfuServiceListenerHelper.registerProgressListener(this, m_dfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        DfuServiceListenerHelper.unregisterProgressListener(this, m_dfuProgressListener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves with the same result code as backAction, without waiting for a
        // running update; onDestroy then stops the scan, the timers and the TMS link.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 产生activity的结果
            Intent intent = new Intent();
            setResult(dfuBackToOtaCode,intent);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        m_normalView = (FrameLayout)findViewById(R.id.dfu_progress_view);
        m_circelView = (CircelChart)findViewById(R.id.dfu_progress_circel);

        m_progressText = (TextView)findViewById(R.id.dfu_progress_text);

        m_resultView = (LinearLayout)findViewById(R.id.dfu_result_view);
        m_resultImage = (ImageView)findViewById(R.id.dfu_result_imageView);
        m_resultText = (TextView)findViewById(R.id.dfu_result_text);
        m_modeText = (TextView)findViewById(R.id.text_dfu_mode);
    }


    /*
    * 返回OTA
    * */
    public void backAction(View sender) {
        // 产生activity的结果
        Intent intent = new Intent();
        setResult(dfuBackToOtaCode,intent);

        finish();
    }


    /**
     * Builds the Nordic DFU request from the chosen device's address and name with the zip at
     * m_fileUri and m_filePath; keepBond is false. Both the device and the file fields must be set
     * before this runs.
     */
    private void startDfu() {
        DfuServiceInitiator starter = new DfuServiceInitiator(m_bluetoothDevice.getAddress())
                .setDeviceName(m_bluetoothDevice.getName())
                .setKeepBond(false);


        starter.setZip(m_fileUri, m_filePath);


        // Lets the library switch the device into its bootloader through the buttonless service
        // under Secure DFU.
        starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        boolean isAssignNotificationChannel = mustAssignNotificationChannel();
        // On Android O and later the library's own notification channel is created before the
        // service starts.
        if (isAssignNotificationChannel) {
            // 创建渠道
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }

        Log.e(TAG, m_fileUri + "------" + m_filePath + m_bluetoothDevice.getAddress() + m_bluetoothDevice.getName());

        starter.start(this, DfuService.class);
    }


    /**
     * Each event handler changes views only on the UI thread. Completion and error both hide the
     * progress view and differ only in the image and the text shown.
     */
    private final DfuProgressListener m_dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resets the label when the library starts the process; the chart keeps
                    // whatever value it had until the first progress event.
                    m_progressText.setText("0%");
                }
            });
        }

        @Override
        public void onProgressChanged(
                final String deviceAddress,
                final int percent,
                final float speed,
                final float avgSpeed,
                final int currentPart,
                final int partsTotal
        ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The percent is shown as given; for example, 42 gives "42%", and the chart is
                    // set to the same value and redrawn.
                    m_progressText.setText(percent + "%");

                    m_circelView.setProgress(percent);
                    m_circelView.invalidate();
                }
            });
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the mode label removes the stage name once a final result is shown.
                    m_modeText.setText("");
                    m_normalView.setVisibility(FrameLayout.INVISIBLE);
                    m_resultImage.setImageResource(R.mipmap.img_succeed);
                    m_resultText.setText(R.string.STR_ID_MAINDFU_SUCCEED);
                    m_resultView.setVisibility(LinearLayout.VISIBLE);

                }
            });
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_modeText.setText("");
                    m_normalView.setVisibility(FrameLayout.INVISIBLE);
                    m_resultImage.setImageResource(R.mipmap.img_failed);
                    m_resultText.setText(R.string.STR_ID_MAINDFU_FAILED);
                    m_resultView.setVisibility(LinearLayout.VISIBLE);

                }
            });
        }
    };



    /**
     * Shared by createNotificationChannel and sendNotification; the channel must exist under this
     * id before a notification can be posted to it on Android O and later.
     */
    private static final String CHANNEL_ID = "1001";

    private void createNotificationChannel() {
        // Notification channels exist only from Android O; below that, no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "DFUing";
            String channelDescription = "DFUing";
            // 4 is the value of NotificationManager.IMPORTANCE_HIGH.
            int importance = 4;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            channel.setDescription(channelDescription);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Posts with fixed id 1, so each call replaces the previous notification; it returns without
     * posting when the POST_NOTIFICATIONS permission is not granted.
     */
    private void sendNotification(String title, String content) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManager.notify(1, builder.build());
    }

    public static boolean mustAssignNotificationChannel() {
        // Uses the same version test as createNotificationChannel; startDfu calls it to decide
        // whether to create the library's channel.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Only MTUValue, otaMode, otaProgress, otaResult and bleConnectStatus act; every other
     * callback is empty.
     */
    private PYTRiderApiCallBack initRiderApiCallBack() {
        return new PYTRiderApiCallBack() {
            @Override
            public void MTUValue(int mtuValue, PYTRiderApi riderApi) {
                // 发送进过ota模式
                // Send through ota mode
                DFUActivity.this.riderApi.enterTMSOtaMode();
            }

            // A false status ends the chain, with no send and no result view.
            @Override
            public void otaMode(boolean status, PYTRiderApi riderApi) {
                // 成功的话，开始发送ota数据
                // If successful, start sending ota data
                if (status) {
                    // The file is read and sent synchronously inside this callback.
                    TMSOtaBegin();
                }
            }

            @Override
            public void otaProgress(int progress, PYTRiderApi riderApi) {
                // Progress arrives from the Bluetooth layer and is moved to the UI thread, as in
                // the NRF listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_progressText.setText(progress + "%");

                        m_circelView.setProgress(progress);
                        m_circelView.invalidate();
                    }
                });
            }

            @Override
            public void otaResult(final boolean status, PYTRiderApi riderApi) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so that the disconnect scheduled below, or any later one,
                        // raises no warning dialog.
                        isTMSing = false;
                        // 如果是双OTA的话走这里 NRF
                        if (dfuModel.isNrfDfu) {
                            // 发送 进入ota模式
                            DFUActivity.this.riderApi.enterOtaMode();

                            // 1秒钟后 关闭蓝牙 disconnect
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the timer's own thread, 1000 ms after the device is
                                    // told to enter OTA mode.
                                    DFUActivity.this.riderApi.disconnectBle();
                                }
                            };

                            // Kept in a field so that onDestroy can cancel it.
                            m_disconnectTimer = new Timer();
                            long delay = 1000;
                            m_disconnectTimer.schedule(task, delay);

                            // 2秒钟后 button mode 开始裸升级
                            // nrf mode RDFU  Button Mode
                            final TimerTask nrftask = new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer thread cannot touch views, so the reset and the
                                    // NRF start are posted to the UI thread 2000 ms after
                                    // scheduling, which is 1 s after the disconnect.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_modeText.setText(R.string.STR_ID_RDFU_MAIN);
                                            m_progressText.setText("0%");
                                            m_circelView.setProgress(0);
                                            m_circelView.invalidate();

                                            // The NRF stage uses the intent's device, or scans for
                                            // broadcastNameAfter or the MAC when that device is
                                            // null.
                                            startNRFDfu();
                                        }
                                    });
                                }
                            };

                            m_nrfTimer = new Timer();
                            long nrfdelay = 2000;
                            m_nrfTimer.schedule(nrftask, nrfdelay);

                            // Returning here keeps the progress view up for the NRF stage instead
                            // of showing a TMS result.
                            return;
                        }

                        m_modeText.setText("");
                        if (status) {
                            m_normalView.setVisibility(FrameLayout.INVISIBLE);
                            m_resultImage.setImageResource(R.mipmap.img_succeed);
                            m_resultText.setText(R.string.STR_ID_MAINDFU_SUCCEED);
                            m_resultView.setVisibility(LinearLayout.VISIBLE);
                        } else {
                            m_normalView.setVisibility(FrameLayout.INVISIBLE);
                            m_resultImage.setImageResource(R.mipmap.img_failed);
                            m_resultText.setText(R.string.STR_ID_MAINDFU_FAILED);
                            m_resultView.setVisibility(LinearLayout.VISIBLE);
                        }


                    }
                });
            }



            @Override
            public void scanWifi(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void scanWifiOver(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void scanWifiList(List<PYTRiderWifiInfo> scanWifiList, PYTRiderApi riderApi) {

            }

            @Override
            public void getWifiSwitch(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void getErgSwitch(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void getWifiInfo(PYTRiderWifiInfo info, PYTRiderApi riderApi) {

            }

            @Override
            public void getBikeType(int type, PYTRiderApi riderApi) {

            }

            @Override
            public void setWifiSwitch(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void setErgSwitch(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void setWifiInfo(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void setBikeType(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void getPowerValue(int value, PYTRiderApi riderApi) {

            }

            @Override
            public void getPowerSmoothing(boolean open, PYTRiderApi riderApi) {

            }

            @Override
            public void setPowerValue(boolean status, PYTRiderApi riderApi) {


            }

            @Override
            public void setPowerSmoothing(boolean status, PYTRiderApi riderApi) {


            }

            @Override
            public void getWeightValue(int value, PYTRiderApi riderApi) {


            }

            @Override
            public void setWeightValue(boolean status, PYTRiderApi riderApi) {


            }

            @Override
            public void getActivateTime(PYTRiderActivateInfo activateInfo, PYTRiderApi riderApi) {


            }

            @Override
            public void setActivateTime(boolean status, PYTRiderApi riderApi) {

            }

            @Override
            public void speedData(Map<String, Object> info, PYTRiderApi riderApi) {


            }

            @Override
            public void racemicStatus(boolean start, Map<String, Object> info, PYTRiderApi riderApi) {


            }

            @Override
            public void versionInfo(Map<String, Object> info, PYTRiderApi riderApi) {


            }

            @Override
            public void resetStatus(boolean status, PYTRiderApi riderApi) {


            }

            @Override
            public void kValue(Map<String, Object> info, PYTRiderApi riderApi) {

            }

            // BleConnected starts the OTA chain by asking for the MTU. BleReconnect is answered
            // with a disconnect. BleDisconnected during TMS shows a dialog that cannot be
            // cancelled and whose button leaves through backAction.
            @Override
            public void bleConnectStatus(FBKBleDeviceStatus connectStatus, FBKApiBsaeMethod baseMethod) {
                if (connectStatus == FBKBleDeviceStatus.BleConnected) {
                    riderApi.getMTUValue();
                } else if (connectStatus == FBKBleDeviceStatus.BleReconnect) {
                    riderApi.disconnectBle();
                } else if (connectStatus == FBKBleDeviceStatus.BleDisconnected) {
                    // 退出了，或者修复固件了，告知用户连接失败
                    if(isTMSing){

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null showContext means the activity has been destroyed, so no
                                // dialog is built.
                                if (showContext != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(showContext);
                                    builder.setCancelable(false);
                                    builder.setTitle(getString(R.string.STR_ID_MAINDFU_WARM));
                                    builder.setPositiveButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            backAction(null);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        });
                    }

                }
            }

            @Override
            public void bleConnectStatusLog(String status, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void bleConnectInfo(String info, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void bleConnectError(String error, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void protocolVersion(String version, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceBaseInfo(FBKBleBaseInfo info, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceManufacturerName(String name, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceModelString(String modelName, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceSerialNumber(String serialNumber, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceSystemData(byte[] systemData, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void batteryPower(int power, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void hardwareVersion(String version, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void firmwareVersion(String version, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void softwareVersion(String version, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void privateVersion(Map<String, String> versionData, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void privateMacAddress(Map<String, String> macData, FBKApiBsaeMethod baseMethod) {

            }
        };
    }
    /**
     * Field initializers run while the activity is constructed, before onCreate, so this callback
     * already exists when startTMSDfu passes it to PYTRiderApi.
     */
    protected PYTRiderApiCallBack rideCallback = initRiderApiCallBack();
}
