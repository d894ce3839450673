/*
 * Shows the connected device's activation state and lets the user activate it. On create, the
 * device name comes from the launching intent's "devId" extra, and the versions, MAC and battery
 * level come from the shared PYChainingCenter singleton into m_dfuModel. getActiveInfo then reads
 * the activation record over BLE. That record is rendered by showActivateInfo and reported to a
 * server by updataConnectRecord. Pressing start fetches the server time over HTTP, writes it with
 * status 1 through activateDevice, and on success reads the record again. UI changes made from the
 * BLE and HTTP callbacks go through runOnUiThread.
 */
package com.nornevel.thinkridertools;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Consumer;

import com.belnolix.oneblekit.Chainring.Cmd.OBKActivateInfo;
import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDeviceCenterType;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestBase;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PowerActivateActivity extends BaseActivity {

    private static final String TAG = "PowerActivateActivity";

    private Button m_deviceBtn;

    private Button m_activateButton;

    private TextView m_dataText;

    private ImageView m_loadingView;

    /**
     * Last activation record from the device. getServerTime overwrites its fields before sending
     * it, and getActiveInfo replaces the whole object with the device's reply.
     */
    private OBKActivateInfo m_activateInfo = new OBKActivateInfo();

    /**
     * Device identity for the screen and for the connection report. It is filled once in onCreate.
     */
    private PYDfuModel m_dfuModel = new PYDfuModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        // The caller supplies the devId extra; it labels the device button and is URL-encoded into
        // the connection report.
        m_dfuModel.bleName = getIntent().getStringExtra("devId");
        // Versions, MAC and battery are copied from the shared center at creation, so later
        // changes there are not picked up by this screen.
        m_dfuModel.bleSoftVersion = PYChainingCenter.getInstance().versionInfoModel.softVersion;
        m_dfuModel.bleHardVersion = PYChainingCenter.getInstance().versionInfoModel.hardVersion;
        m_dfuModel.bleMacString = PYChainingCenter.getInstance().bleDeviceApi.bleMacAddress;
        m_dfuModel.blePower = String.valueOf(PYChainingCenter.getInstance().batteryNo);
        TextView activateAlert = findViewById(R.id.activate_alert_text);
        String phoneRes = getString(R.string.STR_ID_CHAIN_ACTIVATE);
        activateAlert.setText(phoneRes);
        m_deviceBtn = (Button) findViewById(R.id.activate_button_device);
        m_deviceBtn.setText(m_dfuModel.bleName);
        m_dataText = (TextView) findViewById(R.id.activate_info_text);
        m_activateButton = (Button) findViewById(R.id.activate_button_start);
        m_loadingView = (ImageView) findViewById(R.id.activate_loading);
        // The cast requires the layout's loading image to be an AnimationDrawable. It is started
        // once, and afterwards only its visibility is toggled.
        AnimationDrawable animationDrawable = (AnimationDrawable) m_loadingView.getDrawable();
        animationDrawable.start();
        // Starts the BLE read; the loading view is hidden when showActivateInfo renders the reply.
        getActiveInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume. A status notification that finds the link down returns
        // to NewMainActivity. CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task
        // and removes the screens above it, instead of stacking a new copy.
        registerBleReceiver("PYChainingCenter", new Consumer<PYDataNotify>() {
            @Override
            public void accept(PYDataNotify pyDataNotify) {
                if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()) {
                    boolean isConnect = PYChainingCenter.getInstance().bleDeviceApi.isConnected;
                    if (!isConnect) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PowerActivateActivity.this, NewMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows the spinner for at most 10 seconds: a one-shot Timer hides it after 10000 ms unless
     * showActivateInfo hides it first. hiddenLoading runs first so each call starts from a hidden
     * state, and each call creates its own Timer.
     */
    @Override
    public void showLoading() {
        hiddenLoading();
        m_loadingView.setVisibility(View.VISIBLE);
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Cancelling from inside the task ends the Timer's background thread after this
                // single run.
                timer.cancel();
                runOnUiThread(new Runnable() { //run on ui thread
                    public void run() {
                        hiddenLoading();
                    }
                });
            }
        };
        timer.schedule(task, 10000);
    }

    public void hiddenLoading() {
        m_loadingView.setVisibility(View.INVISIBLE);
    }

    public void backAction(View view) {
        finish();
    }

    /**
     * Only the start button is handled; any other view id is ignored.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        int startId = R.id.activate_button_start;
        if (viewId == startId) {
            // The request is asynchronous, so the spinner appears straight away and covers both
            // the HTTP round trip and the BLE round trip.
            getServerTime();
            showLoading();
        }
    }

    public void showActivateInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenLoading();
                String onOffString;
                // Status 1 means activated, so the start button is hidden; any other value shows
                // it.
                if (m_activateInfo.activateStatus == 1) {
                    m_activateButton.setVisibility(View.INVISIBLE);
                    onOffString = getString(R.string.STR_ID_ACTIVATE_STATUSON);
                } else {
                    m_activateButton.setVisibility(View.VISIBLE);
                    onOffString = getString(R.string.STR_ID_ACTIVATE_STATUSOFF);
                }
                String timeStr = getString(R.string.STR_ID_ACTIVATE_TIMENULL);
                // The timestamp is in seconds, and 0 or below shows the "no time" string. For
                // example, 1,700,000,000 becomes 1,700,000,000,000 ms before it is formatted in
                // the default time zone.
                if (m_activateInfo.activateTimestamp > 0){
                    Long tsLong = Long.valueOf(m_activateInfo.activateTimestamp);
                    Long longTime = Long.valueOf(tsLong * 1000);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    timeStr = format.format(new Date(longTime));
                }
                String showString = getString(R.string.STR_ID_ACTIVATE_STATUS) + onOffString + "\n\n";
                showString += getString(R.string.STR_ID_ACTIVATE_TIME) + timeStr + "\n\n";
                showString += getString(R.string.STR_ID_ACTIVATE_BLEVER) + m_dfuModel.bleSoftVersion + "\n\n";
                m_dataText.setText(showString);
            }
        });
    }

    /**
     * Reads the activation record over BLE. On success it displays the record and then reports the
     * connection; on failure it only shows a toast. It also runs after a successful
     * activateDevice, so the report is sent again with the new status.
     */
    private void getActiveInfo() {
        PYChainingCenter.getInstance().bleDeviceApi.getActivateInfo(new OBKAllCmdCallback() {
            @Override
            public void onSuccess(Object result) {
                // Replaces the shared record, so later writes in getServerTime go into the
                // device's reply object.
                m_activateInfo = (OBKActivateInfo) result;
                showActivateInfo();
                updataConnectRecord();
            }

            @Override
            public void onError(Object error) {
                showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
            }
        });
    }

    /**
     * Activation uses the server's clock, not the phone's. The time is read from bodys.serverTime
     * in the response and stored with status 1 in m_activateInfo before activateDevice sends it.
     */
    private void getServerTime(){
        RequestBase requestBase = new RequestBase();
        String urlString = "http://api.vendor.example:8080/vendorapi/conn/getServerTime";
        requestBase.requestForGet(urlString, new RequestCallBack() {
            @Override
            public void requestFailed(String failedInfo) {
                Log.e(TAG, "getRequest requestFailed: " + failedInfo);
                showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
            }

            @Override
            public void requestSucceed(Map<String, Object> successInfo) {
                Map<String, Object> timeMap = (Map<String, Object>) successInfo.get("bodys");
                // The cast requires serverTime to be parsed as an Integer in the response map.
                int timeInt = (int) timeMap.get("serverTime");
                m_activateInfo.activateStatus = 1;
                m_activateInfo.activateTimestamp = timeInt;
                PYChainingCenter.getInstance().bleDeviceApi.activateDevice(m_activateInfo, new OBKAllCmdCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Reading the record again, rather than assuming the write took effect,
                        // makes the screen and the report show what the device actually stored.
                        getActiveInfo();
                    }

                    @Override
                    public void onError(Object error) {
                        showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
                    }
                });
                Log.e(TAG, "getRequest requestSucceed: " + successInfo.toString());
            }
        });
    }

    /**
     * Reports this connection as a GET query, and the result only goes to the log. Name, MAC and
     * firmware version are URL-encoded because they are free text. activeStatus is sent one higher
     * than the device value, so 0 goes out as 1 and 1 as 2. connectTime is the phone's clock in
     * whole seconds.
     */
    private void updataConnectRecord(){
        String bleNameStr = "bleName=" + Uri.encode(m_dfuModel.bleName);
        String bleMacStr = "&mac=" + Uri.encode(m_dfuModel.bleMacString.toUpperCase());
        String statusString = "&activeStatus=" + (m_activateInfo.activateStatus + 1);
        String timeString = "&activeTime=" + m_activateInfo.activateTimestamp;
        String connetcString = "&connectTime=" + System.currentTimeMillis() / 1000;
        String bleVersionString =  "&bleFirmwareVersion=" + Uri.encode(m_dfuModel.bleSoftVersion) ;
        String urlString = "http://api.vendor.example:8080/vendorapi/conn/addDeviceConnected?" + bleNameStr + bleMacStr + statusString + timeString + connetcString + bleVersionString + "&emFirmwareVersion=" ;
        RequestBase requestBase = new RequestBase();
        requestBase.requestForGet(urlString, new RequestCallBack() {
            @Override
            public void requestFailed(String failedInfo) {
                Log.e(TAG, "getRequest requestFailed: " + failedInfo);
            }

            @Override
            public void requestSucceed(Map<String, Object> successInfo) {
                Log.e(TAG, "getRequest requestSucceed: " + successInfo.toString());
            }
        });
    }

    private void showResultUi(String showString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PowerActivateActivity.this, showString, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
