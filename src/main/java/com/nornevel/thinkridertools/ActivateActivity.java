/*
 * Lets the user pick a trainer, connect over Bluetooth, view its activation state and versions,
 * and activate it with a time from a web service. Connecting starts a chain in the API callback:
 * the connected status asks for base info, which asks for the TMS version, which asks for the
 * activation time. That last answer refreshes the screen and reports the connection to the server.
 * The activate button fetches server time, stores it with status 1 in m_activateInfo and writes it
 * to the device, whose reply again refreshes and reports. The three info fields filled by
 * callbacks feed both showActivateInfo and updataConnectRecord.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Base.FBKBleBaseInfo;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApi;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApiCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;
import com.nornevel.thinkridertools.NewBle.TRiderApiSingle;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestBase;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivateActivity extends Activity {

    private final static String TAG = "ActivateActivity";

    private TextView m_dataText;

    private Button m_deviceBtn;

    private Button m_activateButton;

    private BluetoothDevice m_bluetoothDevice;

    private PYTRiderApiCallBack m_bleAPICallback;

    private String m_nameString = "";

    private ImageView m_loadingView;

    private FBKBleBaseInfo m_baseInfo;

    private PYTRiderActivateInfo m_activateInfo;

    /**
     * Starts empty, so until versionInfo arrives the TMS line shows the placeholder.
     */
    private Map<String, Object> m_tmsVersion;

    /**
     * Only one auto-hide timer is kept: showLoading cancels the previous one and onDestroy cancels
     * the last.
     */
    private Timer m_loadingTimer;

    /**
     * The fields get empty objects up front, so showActivateInfo can run before the device has
     * answered. The callback is built once and reused for every registration.
     */
    public ActivateActivity() {
        m_baseInfo = new FBKBleBaseInfo();
        m_activateInfo = new PYTRiderActivateInfo();
        m_tmsVersion = new HashMap<>();
        m_bleAPICallback = initTRiderApiCallBack();
    }

    // 初始化回调
    private PYTRiderApiCallBack initTRiderApiCallBack() {
        PYTRiderApiCallBack callback = new PYTRiderApiCallBack() {
            @Override
            public void kValue(Map<String, Object> triderValueMap, PYTRiderApi apiTrider) {

            }

            @Override
            public void getWeightValue(int weightValue, PYTRiderApi apiTrider) {

            }

            @Override
            public void setWeightValue(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void getPowerValue(int powerValue, PYTRiderApi apiTrider) {

            }

            @Override
            public void setPowerValue(boolean result, PYTRiderApi apiTrider) {

            }

            // This is the last step of the connect chain: the answer replaces the stored
            // activation info, then the screen and the server record are refreshed.
            // showActivateInfo changes views, which Android allows only on the main thread, so the
            // work is posted there with runOnUiThread.
            @Override
            public void getActivateTime(PYTRiderActivateInfo activateInfo, PYTRiderApi apiTrider) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        m_activateInfo = activateInfo;
                        showActivateInfo();
                        updataConnectRecord();
                    }
                });
            }

            // Reply to the write started from getServerTime. The values shown and reported are the
            // status 1 and the server time stored in m_activateInfo before the write was sent.
            @Override
            public void setActivateTime(boolean result, PYTRiderApi apiTrider) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showActivateInfo();
                        updataConnectRecord();
                    }
                });
            }

            @Override
            public void getWifiSwitch(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void setWifiSwitch(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void getWifiInfo(PYTRiderWifiInfo bleWifiInfo, PYTRiderApi apiTrider) {

            }

            @Override
            public void setWifiInfo(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void scanWifi(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void scanWifiList(List<PYTRiderWifiInfo> wifiDict, PYTRiderApi apiTrider) {

            }

            @Override
            public void scanWifiOver(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void getErgSwitch(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void setErgSwitch(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void getPowerSmoothing(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void setPowerSmoothing(boolean result, PYTRiderApi apiTrider) {

            }

            // This is the third step of the connect chain: the version map replaces the empty
            // default, then the activation time is requested, and its answer arrives in
            // getActivateTime.
            @Override
            public void versionInfo(Map<String, Object> bleTMSVersionDict, PYTRiderApi apiTrider) {

                m_tmsVersion = bleTMSVersionDict;
                TRiderApiSingle.getInstance().apiTRider.getActivateTime();
            }

            @Override
            public void getBikeType(int bleBikeType, PYTRiderApi apiTrider) {

            }

            @Override
            public void setBikeType(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void resetStatus(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void MTUValue(int mtuValue, PYTRiderApi apiTrider) {

            }

            @Override
            public void otaMode(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void speedData(Map<String, Object> speedDict, PYTRiderApi apiTrider) {

            }

            @Override
            public void otaProgress(int otaProgress, PYTRiderApi apiTrider) {

            }

            @Override
            public void otaResult(boolean result, PYTRiderApi apiTrider) {

            }

            @Override
            public void bleConnectInfo(String checkCode, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void bleConnectError(String error, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void bleConnectStatusLog(String msg, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKApiBsaeMethod baseMethod) {

                // A new connection starts the chain with a base-info request, answered in
                // deviceBaseInfo.
                if (status == FBKBleDeviceStatus.BleConnected) {
                    TRiderApiSingle.getInstance().apiTRider.getDeviceBaseInfo();
                } else if (status == FBKBleDeviceStatus.BleDisconnected || status == FBKBleDeviceStatus.BleReconnect) {
                    // On a drop or reconnect the ERG switch is queried and the screen is redrawn,
                    // which also hides the loading indicator started by the connect attempt.
                    TRiderApiSingle.getInstance().apiTRider.getErgSwitch();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showActivateInfo();
                        }
                    });
                }
            }

            // This is the second step of the chain. The base info, later read for the software
            // version and MAC, is stored before the TMS version is requested; that answer arrives
            // in versionInfo.
            @Override
            public void deviceBaseInfo(FBKBleBaseInfo baseInfo, FBKApiBsaeMethod baseMethod) {
                m_baseInfo = baseInfo;
                TRiderApiSingle.getInstance().apiTRider.getTmsVersion();
            }

            @Override
            public void batteryPower(int powerValue, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceModelString(String deviceModel, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceManufacturerName(String maufacturer, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void protocolVersion(String protocolVer, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceSerialNumber(String serialNumber, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void hardwareVersion(String hardwareVersion, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void firmwareVersion(String bleVersion, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void softwareVersion(String softwareVer, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void deviceSystemData(byte[] systemData, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void privateVersion(Map<String, String> privateDict, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void privateMacAddress(Map<String, String> privateDict, FBKApiBsaeMethod baseMethod) {

            }

            @Override
            public void racemicStatus(boolean result, Map<String, Object> bleRacemicDict, PYTRiderApi apiTrider) {

            }
        };
        return callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.setContentView(R.layout.activity_activate);
        super.onCreate(savedInstanceState);

        // 启动trider api
        TRiderApiSingle.getInstance().startTriderApi(this);
        // Registering here means events from connections started on this screen reach this
        // activity's callback.
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);

        m_deviceBtn = (Button) this.findViewById(R.id.activate_button_device);
        m_dataText = (TextView) this.findViewById(R.id.activate_info_text);
        m_activateButton = (Button) this.findViewById(R.id.activate_button_start);

        m_loadingView = findViewById(R.id.activate_loading);
        // The indicator image must hold an AnimationDrawable for this cast to work. The animation
        // runs from creation, and afterwards only its visibility changes.
        AnimationDrawable drawable = (AnimationDrawable) m_loadingView.getDrawable();
        drawable.start();
    }

    public void showLoading() {

        // Hiding first and cancelling any earlier timer restarts the ten-second countdown, so an
        // older countdown does not cut a new wait short.
        hiddenLoading();

        m_loadingView.setVisibility(View.VISIBLE);

        // The timer runs its task on its own thread, so the hide is posted back to the main
        // thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoading();
                    }
                });
            }
        };
        if (m_loadingTimer != null) {
            m_loadingTimer.cancel();
        }
        m_loadingTimer = new Timer();
        // After 10000 ms the indicator hides even if no reply has come.
        m_loadingTimer.schedule(task, 10000);
    }

    public void hiddenLoading() {

        m_loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered again on every resume, so the callback is set after coming back from the scan
        // screen opened by onClick.
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);
    }

    // 监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        if(keyCode==KeyEvent.KEYCODE_BACK){

            // Back disconnects a connected device before closing. Returning true marks the key
            // event as handled.
            if (TRiderApiSingle.getInstance().apiTRider.isConnected) {

                TRiderApiSingle.getInstance().apiTRider.disconnectBle();
            }
            finish();
            return true;
        }

        // 其他按键交给父类处理
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending hide from being posted to a destroyed activity.
        if (m_loadingTimer != null) {
            m_loadingTimer.cancel();
        }
        super.onDestroy();
    }

    public void backAction(View view) {

        // Same disconnect-and-close as the back key, for a view's click.
        if (TRiderApiSingle.getInstance().apiTRider.isConnected) {

            TRiderApiSingle.getInstance().apiTRider.disconnectBle();
        }
        finish();
    }

    public void onClick(View view) {

        if (view.getId() == R.id.activate_button_device) {
            // THINK is passed as both name limits and 1 as the device type to ScanBleActivity.
            // Request code 0x321 is matched again in onActivityResult.
            Intent intent = new Intent(this, ScanBleActivity.class);
            intent.putExtra("limitName", "THINK");
            intent.putExtra("limitOTAName", "THINK");
            intent.putExtra("deviceType", "1");
            startActivityForResult(intent, 0x321);
        } else if (view.getId() == R.id.activate_button_start) {

            // The server request is asynchronous, so loading shows at once. It is hidden by
            // showActivateInfo when the device replies, or by the timer.
            getServerTime();
            showLoading();
        }
    }

    // 在主线程中刷新视图显示
    public void showActivateInfo() {

        // Any refresh ends the wait shown by the loading indicator.
        hiddenLoading();

        String statusInfo;
        // Status 1 hides the activate button; any other value shows it.
        if (m_activateInfo.activateStatus == 1) {
            m_activateButton.setVisibility(View.INVISIBLE);
            statusInfo = getString(R.string.STR_ID_ACTIVATE_STATUSON);
        } else {
            m_activateButton.setVisibility(View.VISIBLE);
            statusInfo = getString(R.string.STR_ID_ACTIVATE_STATUSOFF);
        }

        String nullInfo = getString(R.string.STR_ID_ACTIVATE_TIMENULL);
        String timeInfo;
        // A time of 0 or less counts as unset and shows the placeholder.
        if (m_activateInfo.activateTime > 0) {

            // 激活时间为秒，转为毫秒后格式化
            SimpleDateFormat fmdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The L suffix makes the product a long, so large second counts don't wrap as they
            // would in int arithmetic. For example, 86400 seconds becomes 86,400,000 ms, one day
            // after the epoch, formatted in the default time zone.
            String timeFormat = fmdf.format(new Date(m_activateInfo.activateTime * 1000L));
            timeInfo = timeFormat;
        } else {
            timeInfo = nullInfo;
        }

        String showInfo = getString(R.string.STR_ID_ACTIVATE_STATUS) + statusInfo + "\n\n";
        showInfo += getString(R.string.STR_ID_ACTIVATE_TIME) + timeInfo + "\n\n";
        showInfo += getString(R.string.STR_ID_ACTIVATE_BLEVER) + m_baseInfo.getSoftVersion() + "\n\n";

        String tmsVersion = (String) m_tmsVersion.get("TMSSoftVersion");
        // A missing or empty TMS version falls back to the same placeholder text used for an unset
        // time.
        if (tmsVersion != null && tmsVersion.length() > 0) {

            showInfo += (getString(R.string.STR_ID_ACTIVATE_TMSVER) + m_tmsVersion.get("TMSSoftVersion"));
        } else {

            showInfo += (getString(R.string.STR_ID_ACTIVATE_TMSVER) + getString(R.string.STR_ID_ACTIVATE_TIMENULL));
        }

        m_dataText.setText(showInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0x321 from the scan request, together with result code 0x1F5, is
        // handled. Any other result, such as a cancel, changes nothing.
        if (requestCode == 0x321 && resultCode == 0x1F5) {

            // 保存设备
            m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
            // The name is kept for the button label and for the name field of the server record.
            m_nameString = m_bluetoothDevice.getName();

            m_deviceBtn.setText(m_nameString);

            // 开始连接
            TRiderApiSingle.getInstance().apiTRider.connectBluetooth(m_bluetoothDevice);
            // Loading covers the connect chain until the refresh triggered by getActivateTime, or
            // until the timeout.
            showLoading();
        }
    }

    // 获取服务器时间，并写入设备作为激活时间
    private void getServerTime() {

        String url = "http://api.trainer-service.example:8080/thinkriderapi/conn/getServerTime";
        RequestBase request = new RequestBase();
        request.requestForGet(url, new RequestCallBack() {
            @Override
            public void requestFailed(String result) {

                // A failure is only logged, and the loading indicator then hides after its
                // timeout.
                Log.e(TAG, "getRequest requestFailed: " + result);
            }

            @Override
            public void requestSucceed(Map<String, Object> result) {

                Map<String, Object> bodyMap = (Map<String, Object>)result.get("bodys");
                // The server time sits under bodys, then serverTime, and is cast to an int. It is
                // treated as seconds, as showActivateInfo does.
                int serveTime = (int)bodyMap.get("serverTime");

                // Status and time are set locally before the write, so later refreshes show them;
                // the device's reply arrives in setActivateTime.
                m_activateInfo.activateStatus = 1;
                m_activateInfo.activateTime = serveTime;

                TRiderApiSingle.getInstance().apiTRider.setActivateTime(m_activateInfo);

                Log.e(TAG, "getRequest requestSucceed: " + result.toString());
            }
        });
    }

    // 更新连接信息
    private void updataConnectRecord() {

        // Only the name is URI-encoded; the other values are appended as they are.
        String nameString = "bleName=" + Uri.encode(m_nameString);
        // The MAC is sent in upper case.
        String macString = "&mac=" + m_baseInfo.getDeviceMac().toUpperCase();
        // Activation status is sent one higher: a stored 0 goes out as 1, and 1 as 2.
        String statusString = "&activeStatus=" + (m_activateInfo.activateStatus + 1);
        String activeString = "&activeTime=" + m_activateInfo.activateTime;
        // Connect time is whole seconds since the epoch.
        String timeString = "&connectTime=" + System.currentTimeMillis() / 1000;
        String versionString = "&bleFirmwareVersion=" + m_baseInfo.getSoftVersion();
        // If versionInfo has not arrived yet, string concatenation puts the text null here.
        String emString = "&emFirmwareVersion=" + m_tmsVersion.get("TMSSoftVersion");

        String urlString = "http://api.trainer-service.example:8080/thinkriderapi/conn/addDeviceConnected?" + nameString + macString + statusString + activeString + timeString + versionString + emString;

        RequestBase request = new RequestBase();
        request.requestForGet(urlString, new RequestCallBack() {
            @Override
            public void requestFailed(String result) {

                Log.e(TAG, "getRequest requestFailed: " + result);
            }

            @Override
            public void requestSucceed(Map<String, Object> result) {

                // The server's answer is only logged.
                Log.e(TAG, "getRequest requestSucceed: " + result.toString());
            }
        });
    }
}
