/*
 * Connects to a trainer over BLE through the shared TRiderApiSingle API, then shows and toggles
 * the device's WiFi switch, scans for WiFi networks and sends a chosen network with its password.
 * The flow starts when the user picks a device on ScanBleActivity (request 801, result 501); that
 * calls connectBluetooth and shows a spinner. The BleConnected status leads to getWifiSwitch,
 * whose reply updates the switch UI and asks for getWifiInfo, which fills the info text. The start
 * button triggers a WiFi scan; scanWifi switches the screen into list mode and scanWifiList fills
 * the static m_wifiArray. Tapping a row opens a password dialog that sends the network to the
 * device, and the m_isWiFiList flag decides whether back leaves the list or leaves the activity.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Base.FBKBleBaseInfo;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApi;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApiCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;
import com.nornevel.thinkridertools.NewBle.TRiderApiSingle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WiFiSetActivity extends Activity {
    private static final String TAG = "ActivateActivity";
    private TextView m_dataText;
    private Button m_activateButton;
    /**
     * Periodic poll timer; set to null after it is cancelled, so the back paths and onDestroy can
     * each test it before cancelling.
     */
    private Timer m_cmdTimer;
    /**
     * One-shot spinner timeout; showLoading cancels and replaces it on every call, so at most one
     * timeout is pending.
     */
    private Timer m_loadingTimer;
    private BluetoothDevice m_bluetoothDevice;
    private Button m_deviceBtn;
    private String m_nameString = "";
    private FrameLayout m_switchFrame;
    private ImageView m_switchImage;
    /**
     * Mirrors the last state reported by the getWifiSwitch callback; tapping the switch image
     * sends its negation, so it must be current before the tap does the right thing.
     */
    private boolean m_isWiFiOn = false;
    private TextView m_wifititle;

    private ListView m_wifiListView;
    private BaseAdapter m_wifiListAdapter;
    /**
     * Static, so it is shared by every instance of this activity. Only scanWifiList fills it and
     * only clearWifiList empties it; the adapter and the row click read it directly by index.
     */
    private static List<PYTRiderWifiInfo> m_wifiArray = new ArrayList<PYTRiderWifiInfo>();
    SwipeRefreshLayout m_swipeRefresh;
    /**
     * True while the scanned list is showing. The scanWifi callback sets it and clearWifiList
     * clears it; both back paths check it to leave the list instead of finishing.
     */
    private boolean m_isWiFiList;

    private ImageView m_loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_wifiset);

        super.onCreate(savedInstanceState);
        m_isWiFiList = false;

        // Runs before the views are used and before the poll timer starts, since the timer task
        // and every button handler reach apiTRider through this singleton.
        TRiderApiSingle.getInstance().startTriderApi(this);
        m_swipeRefresh = findViewById(R.id.wifi_scan_list);
        m_deviceBtn = findViewById(R.id.wifi_button_device);
        m_wifititle = findViewById(R.id.wifi_title);
        m_dataText = findViewById(R.id.wifi_info_text);
        m_activateButton = findViewById(R.id.wifi_button_start);
        m_switchFrame = findViewById(R.id.wifi_frame_switch);
        m_switchImage = findViewById(R.id.wifi_image_switch);
        m_loadingView = findViewById(R.id.wifi_loading);
        // The cast requires the wifi_loading image to hold an AnimationDrawable; any other
        // drawable throws ClassCastException here. The animation runs from creation, and only
        // visibility is toggled later.
        AnimationDrawable animationDrawable = (AnimationDrawable) m_loadingView.getDrawable();
        animationDrawable.start();

        initView();
        // Polling starts before any device is connected; the task's isConnected check makes early
        // ticks do nothing.
        sendCmdTimer();
    }
    /**
     * Polls the device for its current WiFi info every 3 seconds, first run 3 seconds after
     * creation. Ticks while disconnected send nothing. The timer thread is stopped on the back
     * paths and when the activity is destroyed.
     */
    private void sendCmdTimer(){
        m_cmdTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (TRiderApiSingle.getInstance().apiTRider.isConnected){
                    Log.e(TAG, "sendCmdTimer ----- getWifiInfo");
                    // The reply arrives on the getWifiInfo callback, which calls showWiFiInfo; the
                    // first reply also hides the connection spinner.
                    TRiderApiSingle.getInstance().apiTRider.getWifiInfo();
                }
            }
        };
        m_cmdTimer.schedule(timerTask,3000, 3000);
    }
    /**
     * Built during construction, before onCreate runs, so one callback object serves the
     * activity's whole life; onResume hands it to the singleton.
     */
    private PYTRiderApiCallBack m_bleAPICallback = initTRiderApiCallBack();
    private void initView(){
        // Pull-to-refresh starts no scan; it only drops the indicator after 100 ms. A new scan
        // goes through the start button.
        m_swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_swipeRefresh.setRefreshing(false);
                    }
                }, 100);
            }
        });

        m_wifiListView = findViewById(R.id.wifi_view_list);
        // The count comes straight from the static m_wifiArray. The click handler indexes that
        // list itself, so getItem and getItemId return placeholders.
        m_wifiListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return m_wifiArray.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater inflater = WiFiSetActivity.this.getLayoutInflater();
                // Reuses the recycled row when the ListView passes one; it inflates the
                // listview_device layout only when it does not.
                if (view == null){
                    view = inflater.inflate(R.layout.listview_device, null);
                }
                PYTRiderWifiInfo model =  m_wifiArray.get(i);
                TextView rssiText = view.findViewById(R.id.device_text_rssi);
                ImageView rssiImage = view.findViewById(R.id.device_img_rssi);

                TextView textView = view.findViewById(R.id.device_text_name);
                textView.setText(model.wifiName);
                rssiText.setText(String.valueOf(model.wifiRssi));
                // Buckets the raw wifiRssi into four icons while the text shows the number
                // unchanged: 95 and up gives rssi3, 80 to 94 gives rssi2, 65 to 79 gives rssi1,
                // anything lower gives rssi0. For example, 82 fails the first test, passes the
                // second and picks rssi2, while 64 falls through to rssi0.
                if (model.wifiRssi>=95){
                    rssiImage.setImageResource(R.mipmap.img_device_rssi3);
                }else if (model.wifiRssi<95 && model.wifiRssi >=80){
                    rssiImage.setImageResource(R.mipmap.img_device_rssi2);
                }else if (model.wifiRssi<80 && model.wifiRssi >=65){
                    rssiImage.setImageResource(R.mipmap.img_device_rssi1);
                }else {
                    rssiImage.setImageResource(R.mipmap.img_device_rssi0);
                }
                return view;
            }
        };
        m_wifiListView.setAdapter(m_wifiListAdapter);
        /*-------------------------------------*/
        /*-设置itemClick监听:Set itemClick listener-*/
        /*-------------------------------------*/
        m_wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row; clearWifiList resets it to -1 when the list is left.
                m_cellNumber = position;
                m_wifiListAdapter.notifyDataSetChanged();

                // This is the same object that is stored in m_wifiArray, so the password written
                // onto it later also changes the list entry.
                PYTRiderWifiInfo model = m_wifiArray.get(position);
                enterPassword(model);
            }
        });
    }
    /*-------------------------------------------*/
    /*-当前选中的WiFi列表行号-----------------------*/
    /*-------------------------------------------*/
    private int m_cellNumber = -1;
    /**
     * Builds a password prompt titled with the network name. The dialog is not cancelable, so only
     * its two buttons close it, and Cancel only closes it. Focus and the soft keyboard are
     * requested 200 ms later, after builder.show() at the end has put the EditText on screen.
     */
    public void enterPassword(PYTRiderWifiInfo model){
        final EditText enterText = new EditText(this);
        enterText.setHint(getText(R.string.STR_ID_WIFI_PW));
        enterText.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterText.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(enterText,1);
            }

        }, 200);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(model.wifiName);
        builder.setView(enterText);
        builder.setNegativeButton(getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton(getString(R.string.common_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WiFiSetActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String passwordStr = enterText.getText().toString();
                                // Empty input is not rejected, so an empty password is sent as is.
                                // The whole model goes to setWifiToDevice, and the result comes
                                // back in the setWifiInfo callback. clearWifiList then returns the
                                // screen to info mode at once.
                                model.wifiPassword = passwordStr;
                                TRiderApiSingle.getInstance().apiTRider.setWifiToDevice(model);
                                clearWifiList();
                            }
                        });
                    }
                });
        builder.show();
    }

    /**
     * Shows the spinner for at most 10 seconds. It hides earlier when the first WiFi info reply
     * arrives. The hide runs on the UI thread because the timer fires on its own thread. Each call
     * starts a new one-shot Timer and cancels the earlier one.
     */
    public void showLoading(){
        // Hiding first lets a repeated call restart the spinner and its timeout cleanly.
        hiddenLoading();
        m_loadingView.setVisibility(View.VISIBLE);

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                WiFiSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoading();
                    }
                });
            }
        };
        // Cancelling the earlier timer keeps an old timeout from hiding a spinner that a newer
        // call started.
        if (m_loadingTimer != null){
            m_loadingTimer.cancel();
        }
        m_loadingTimer = new Timer();
        m_loadingTimer.schedule(timerTask, 10*1000);
    }

    public void hiddenLoading(){
        m_loadingView.setVisibility(View.INVISIBLE);
    }
    /**
     * Returns the screen to info mode: it restores the title, clears the selection and the list
     * flag, hides the list, empties the shared data, then notifies the adapter. The notify must
     * come after clear so the ListView does not keep the old count.
     */
    private void clearWifiList(){
        m_wifititle.setText(getString(R.string.STR_ID_WIFI_TITLE));
        m_cellNumber = -1;
        m_isWiFiList = false;
        m_swipeRefresh.setVisibility(View.INVISIBLE);
        m_wifiArray.clear();
        m_wifiListAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Registering here instead of in onCreate hands the callback to the singleton again each
        // time this activity comes back to the front, including after the device scan screen
        // returns.
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In list mode back only leaves the list and returns false without calling super.
        // Otherwise it disconnects if connected, stops polling so no getWifiInfo is sent after
        // leaving, and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (m_isWiFiList){
                clearWifiList();
                return false;
            }

            if (TRiderApiSingle.getInstance().apiTRider.isConnected){
                TRiderApiSingle.getInstance().apiTRider.disconnectBle();
            }
            if (m_cmdTimer != null){
                m_cmdTimer.cancel();
                m_cmdTimer = null;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // The null checks make these calls do nothing when a back path has already cancelled the
        // poll timer.
        if (m_cmdTimer != null){
            m_cmdTimer.cancel();
            m_cmdTimer = null;
        }
        if (m_loadingTimer != null){
            m_loadingTimer.cancel();
            m_loadingTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Layout click handler for the back button, with the same two-step behaviour as the back key;
     * in list mode it also stops a refresh indicator left on by the start button.
     */
    public void backAction(View view){
        if (m_isWiFiList){
            clearWifiList();
            m_swipeRefresh.setRefreshing(false);
            return;
        }

        if (TRiderApiSingle.getInstance().apiTRider.isConnected){
            TRiderApiSingle.getInstance().apiTRider.disconnectBle();
        }
        if (m_cmdTimer != null){
            m_cmdTimer.cancel();
            m_cmdTimer = null;
        }
        finish();
    }
    /**
     * Dispatches on view id. The device button opens the scan screen with name filter extras under
     * request code 801. The start button turns on the refresh indicator and asks the device to
     * scan, with results arriving in scanWifi and scanWifiList. The switch image requests the
     * opposite of m_isWiFiOn.
     */
    public void onClick(View view){
        if (view.getId() == R.id.wifi_button_device){
            Intent intent = new Intent(this, ScanBleActivity.class);
            intent.putExtra("limitName", "THINK");
            intent.putExtra("limitOTAName", "THINK");
            intent.putExtra("deviceType", "1");
            startActivityForResult(intent, 801);
        }else if (view.getId() == R.id.wifi_button_start){
            m_swipeRefresh.setRefreshing(true);
            TRiderApiSingle.getInstance().apiTRider.startScanWifi();
        }else if (view.getId() == R.id.wifi_image_switch){
            TRiderApiSingle.getInstance().apiTRider.setWifiSwitch(!m_isWiFiOn);
        }
    }
    /**
     * Called from the BLE callback, so the UI work is posted to the UI thread. Any
     * wifiConnectStatus other than 1, for example 0, shows the disconnected text.
     */
    public void showWiFiInfo(PYTRiderWifiInfo model){
        WiFiSetActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenLoading();
                String infoStr = getString(R.string.STR_ID_WIFI_WIFIINFO) + "\n\n";
                infoStr += getString(R.string.STR_ID_WIFI_NAME) + model.wifiName + "\n\n";
                if (model.wifiConnectStatus == 1){
                    infoStr += getString(R.string.STR_ID_WIFI_CONNECTED);
                }else {
                    infoStr += getString(R.string.STR_ID_WIFI_DISCONNECTED);
                }
                m_dataText.setText(infoStr);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 801 with result code 501 is handled; cancels and other codes are ignored.
        // On that path data must carry the bluetoothDevice extra, or the getName call fails.
        if (requestCode == 801 && resultCode == 501){
            m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
            m_nameString = m_bluetoothDevice.getName();
            m_deviceBtn.setText(m_nameString);
            TRiderApiSingle.getInstance().apiTRider.connectBluetooth(m_bluetoothDevice);
            // The spinner covers the connect; it hides on the first WiFi info reply or after 10
            // seconds, whichever comes first.
            showLoading();
        }
    }
    /**
     * Only the WiFi switch, scan, scan list, set-info, info and connection status callbacks act;
     * every other override is empty.
     */
    private PYTRiderApiCallBack initTRiderApiCallBack(){
        PYTRiderApiCallBack bleAPICallback = new PYTRiderApiCallBack() {
            @Override
            public void kValue(Map<String, Object> mapValue, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void speedData(Map<String, Object> mapValue, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void getBikeType(int value, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void setBikeType(boolean isSucceed, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void getPowerValue(int powerValue, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void setPowerValue(boolean isSucceed, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void getPowerSmoothing(boolean isOn, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void setPowerSmoothing(boolean isSucceed, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void getErgSwitch(boolean isOn, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void setErgSwitch(boolean isSucceed, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void racemicStatus(boolean isStatus, Map<String, Object> mapValue, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void getWeightValue(int weight, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void setWeightValue(boolean isSucceed, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void resetStatus(boolean isStatus, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void otaMode(boolean isStatus, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void setActivateTime(boolean isResult, PYTRiderApi bleThinkrider) {

            }

            @Override
            public void getActivateTime(PYTRiderActivateInfo activateInfo, PYTRiderApi bleThinkrider) {

            }

            @Override
            public void setWifiSwitch(boolean isOn, PYTRiderApi bleThinkrider) {
                // Reads the switch back after each set attempt, so the image and the visibility of
                // the info text and start button follow the device's reply, not the value
                // requested.
                TRiderApiSingle.getInstance().apiTRider.getWifiSwitch();
                WiFiSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOn){//实际是设置成功或失败
                            Toast.makeText(WiFiSetActivity.this, WiFiSetActivity.this.getText(R.string.STR_ID_RESULT_SUCCEED),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(WiFiSetActivity.this, WiFiSetActivity.this.getText(R.string.STR_ID_RESULT_FAILED),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void getWifiSwitch(boolean isOn, PYTRiderApi bleThinkrider) {
                WiFiSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each switch reply asks for WiFi info, so the info text refreshes after a
                        // connect, a toggle and a credential set, since all three end in
                        // getWifiSwitch.
                        TRiderApiSingle.getInstance().apiTRider.getWifiInfo();
                        m_isWiFiOn = isOn;
                        // When WiFi is off, the info text and the scan button are hidden, so a
                        // scan can only start while the device reports the switch on.
                        if (isOn){
                            m_switchImage.setImageResource(R.mipmap.img_erg_on);
                            m_dataText.setVisibility(View.VISIBLE);
                            m_activateButton.setVisibility(View.VISIBLE);
                        }else {
                            m_switchImage.setImageResource(R.mipmap.img_erg_off);
                            m_dataText.setVisibility(View.INVISIBLE);
                            m_activateButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            @Override
            public void scanWifi(boolean isScaning, PYTRiderApi bleThinkrider) {

                WiFiSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enters list mode whenever this arrives, whatever isScaning is; the rows
                        // themselves come separately in scanWifiList.
                        m_isWiFiList =true;
                        m_wifititle.setText(getString(R.string.STR_ID_WIFI_LIST));
                        m_swipeRefresh.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void scanWifiList(List<PYTRiderWifiInfo> wifiArray, PYTRiderApi bleThinkrider) {
                WiFiSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the list instead of appending to it, so a repeated scan does
                        // not duplicate networks. The entries are copied into the static list the
                        // adapter reads.
                        m_swipeRefresh.setRefreshing(false);
                        m_wifiArray.clear();
                        m_wifiArray.addAll(wifiArray);
                        m_wifiListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void scanWifiOver(boolean isScanOver, PYTRiderApi bleThinkrider) {

            }

            @Override
            public void setWifiInfo(boolean isResult, PYTRiderApi bleThinkrider) {
                WiFiSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-reads the switch, which in turn refreshes the WiFi info text showing
                        // which network the device now reports.
                        TRiderApiSingle.getInstance().apiTRider.getWifiSwitch();
                        if (isResult){//实际是设置成功或失败
                            Toast.makeText(WiFiSetActivity.this, WiFiSetActivity.this.getText(R.string.STR_ID_WIFI_SETOK),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(WiFiSetActivity.this, WiFiSetActivity.this.getText(R.string.STR_ID_WIFI_SETFAILED),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void getWifiInfo(PYTRiderWifiInfo wifiModel, PYTRiderApi bleThinkrider) {
                showWiFiInfo(wifiModel);
            }

            @Override
            public void MTUValue(int mapValue, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void otaResult(boolean isSucceed, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void otaProgress(int progress, PYTRiderApi pytRiderApi) {

            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKApiBsaeMethod bleBaseApi) {
                WiFiSetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On BleConnected it reads the switch and shows the switch controls; on
                        // BleReconnect it disconnects. The isConnected check after this runs for
                        // every status, so a Disconnected status, for example, hides the info
                        // text, the scan button and the switch frame.
                        if (status== FBKBleDeviceStatus.BleConnected){
                            TRiderApiSingle.getInstance().apiTRider.getWifiSwitch();
                            m_switchFrame.setVisibility(View.VISIBLE);
                        }else if (status ==FBKBleDeviceStatus.BleReconnect){
                            TRiderApiSingle.getInstance().apiTRider.disconnectBle();
                        }
                        if (!TRiderApiSingle.getInstance().apiTRider.isConnected){
                            m_dataText.setVisibility(View.INVISIBLE);
                            m_activateButton.setVisibility(View.INVISIBLE);
                            m_switchFrame.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            @Override
            public void bleConnectInfo(String statusInfo, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void bleConnectStatusLog(String statuslog, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void bleConnectError(String log, FBKApiBsaeMethod bleBaseApi) {

            }

            @Override
            public void deviceSystemData(byte[] dataByte, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void firmwareVersion(String text, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void hardwareVersion(String text, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void softwareVersion(String text, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void protocolVersion(String text, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void deviceManufacturerName(String text, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void deviceSerialNumber(String text, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void deviceModelString(String text, FBKApiBsaeMethod bleBaseApi) {

            }
            @Override
            public void batteryPower(int power, FBKApiBsaeMethod bleBaseApi) {

            }

            @Override
            public void deviceBaseInfo(FBKBleBaseInfo baseInfo, FBKApiBsaeMethod bleBaseApi) {

            }

            @Override
            public void privateMacAddress(Map<String, String> dicValue, FBKApiBsaeMethod bleBaseApi) {

            }

            @Override
            public void privateVersion(Map<String, String> versionInfo, FBKApiBsaeMethod bleBaseApi) {

            }

            @Override
            public void versionInfo(Map<String, Object> dicValue, PYTRiderApi bleThinkrider) {

            }
        };
        return bleAPICallback;
    }
}
