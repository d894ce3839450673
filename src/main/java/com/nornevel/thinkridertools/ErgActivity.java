/*
 * Lets the user pick a trainer, connect to it over the shared TRiderApiSingle connection, and turn
 * its ERG mode on and off (power smoothing for some models). A picked device is first checked
 * against filter list 2, and only matching names are connected. After that, a chain of callbacks
 * runs: BleConnected asks for base info, and the base-info reply either shows a firmware-update
 * notice or asks for the current switch state. That state reply then reveals the switch frame. A
 * tap on the switch changes the m_isErgOn flag and icon at once and sends the set command, and the
 * set reply keeps or reverts them.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Base.FBKBleBaseInfo;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApi;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApiCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;
import com.nornevel.thinkridertools.Common.ToolMyApp;
import com.nornevel.thinkridertools.NewBle.TRiderApiSingle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ErgActivity extends Activity {


    private static final String TAG = "KValueActivity";
    private ImageView m_loadingView;


    /**
     * Name of the picked device, empty until the scan screen returns one; isNewErg reads it to
     * choose which pair of commands drives the switch.
     */
    private String m_nameString = "";
    private Button m_deviceBtn;
    private TextView m_dataText;
    private BluetoothDevice m_bluetoothDevice;
    /**
     * Built when the activity object is constructed, before onCreate runs. The same instance is
     * registered in onCreate and again in onResume, and its methods read and write this activity's
     * fields.
     */
    private PYTRiderApiCallBack m_bleAPICallback = initTRiderApiCallBack();
    private FrameLayout m_noFunctionFrame;
    private FrameLayout m_switchFrame;

    /**
     * Local record of whether ERG mode (or power smoothing, on models matched by isNewErg) is on.
     * Device state replies set it, onClick flips it before the device answers, and a failed set
     * reply flips it back.
     */
    private boolean m_isErgOn = false;
    private TextView m_switchTxt;
    private ImageView m_switchImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_erg);
        super.onCreate(savedInstanceState);

        // Starts the shared API with this activity and hands it this screen's callback, so device
        // replies arrive in m_bleAPICallback.
        TRiderApiSingle.getInstance().startTriderApi(ErgActivity.this);
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);
        m_deviceBtn = (Button) findViewById(R.id.erg_button_device);
        m_dataText = (TextView)findViewById(R.id.erg_text_data);

        m_noFunctionFrame = (FrameLayout)findViewById(R.id.erg_frame_nofunction);
        m_switchFrame = (FrameLayout)findViewById(R.id.erg_frame_switch);
        m_switchTxt = (TextView)findViewById(R.id.erg_txt_switch);
        m_switchImage = (ImageView)findViewById(R.id.erg_image_switch);

        m_loadingView = (ImageView) findViewById(R.id.erg_loading);
        // The cast requires the loading image's drawable to be an AnimationDrawable. The spinner
        // keeps animating from here on and is later only shown or hidden through visibility.
        AnimationDrawable deviceDraw = (AnimationDrawable) m_loadingView.getDrawable();
        deviceDraw.start();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The API object is a shared singleton holding one callback, so this screen's callback is
        // set again each time the screen comes back to the foreground.
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back disconnects the trainer when it is connected and then closes the screen; returning
        // true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
                TRiderApiSingle.getInstance().apiTRider.disconnectBle();
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same exit path as the back key: disconnect when connected, then finish.
     */
    public void backAction(View paramView) {
        if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
            TRiderApiSingle.getInstance().apiTRider.disconnectBle();
        }
        finish();
    }

    public void onClick(View paramView) {

        // The device button opens the scan screen with name-limit and device-type extras; its
        // answer comes back in onActivityResult under request code 701.
        if (paramView.getId() == R.id.erg_button_device){
            Intent deviceIntent = new Intent(ErgActivity.this, ScanBleActivity.class);
            deviceIntent.putExtra("limitName", "THINK");
            deviceIntent.putExtra("limitOTAName", "THINK");
            deviceIntent.putExtra("deviceType", "1");
            startActivityForResult(deviceIntent, 701);
        }else if (paramView.getId() == R.id.erg_image_switch){
            // A tap does nothing unless the trainer is connected. When connected, the flag is
            // inverted and the command is chosen by model: names matched by isNewErg get
            // setPowerSmoothing, all others get setErgSwitch, and both carry the new flag value.
            if (m_isErgOn){
                if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
                    // The flag and icon change here, before the device confirms. The ERG set reply
                    // keeps them, or restores the earlier state when the set failed.
                    m_isErgOn = false;
                    m_switchTxt.setText(R.string.STR_ID_ERG_CLOSED);
                    m_switchImage.setImageResource(R.mipmap.img_erg_off);
                    if (isNewErg(m_nameString)){
                        TRiderApiSingle.getInstance().apiTRider.setPowerSmoothing(m_isErgOn);
                    }else {
                        TRiderApiSingle.getInstance().apiTRider.setErgSwitch(m_isErgOn);
                    }

                }
            }else {
                if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
                    m_isErgOn =true;
                    m_switchTxt.setText(R.string.STR_ID_ERG_OPEN);
                    m_switchImage.setImageResource(R.mipmap.img_erg_on);
                    if (isNewErg(m_nameString)){
                        TRiderApiSingle.getInstance().apiTRider.setPowerSmoothing(m_isErgOn);
                    }else {
                        TRiderApiSingle.getInstance().apiTRider.setErgSwitch(m_isErgOn);
                    }

                }
            }
        }
    }

    /**
     * Compares the device name, upper-cased, against each upper-cased entry of filter list 2 from
     * ToolMyApp and stops at the first prefix match. An empty list gives false. For example, a
     * name "Abc 12" matches the prefix "ABC" but not "ABCD".
     */
    private boolean isCanErg(String deviceName){
        List<String> nameList = new ArrayList<>();
        ToolMyApp myApplication = new ToolMyApp();
        nameList.addAll(myApplication.getFliterNameList(ErgActivity.this, 2));
        Log.e(TAG, "isCanErg --- " + nameList.toString());
        boolean isHave = false;
        for (int i = 0; i < nameList.size(); i++) {
            String filterName = nameList.get(i).toUpperCase();
            if (deviceName.toUpperCase().startsWith(filterName)){
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    /**
     * Same prefix test as isCanErg but against filter list 3; a match means the model is driven
     * through the power-smoothing commands instead of the ERG switch commands.
     */
    private boolean isNewErg(String deviceName){
        List<String> nameList = new ArrayList<>();
        ToolMyApp myApplication = new ToolMyApp();
        nameList.addAll(myApplication.getFliterNameList(ErgActivity.this, 3));
        Log.e(TAG, "isNewErg --- " + nameList.toString());
        boolean isHave = false;
        for (int i = 0; i < nameList.size(); i++) {
            String filterName = nameList.get(i).toUpperCase();
            if (deviceName.toUpperCase().startsWith(filterName)){
                isHave = true;
                break;
            }
        }
        return isHave;
    }

    /**
     * Decides whether the connected trainer needs a firmware update. The upper-cased name prefix
     * picks a model, and the hardware version must equal one of that model's listed strings
     * exactly. An update is then requested when the software version is older than that hardware's
     * minimum; any other name or hardware version gives false. Example: hardware "V1.2.0" under
     * the second prefix with software "V1.7.2" is compared with "V1.7.3". The first two parts are
     * equal and 3 > 2, so the result is true.
     */
    private boolean isRequestOta(String deviceName, String hardVersion, String softVersion) {
        boolean isRequest = false;
        if (deviceName.toUpperCase().startsWith("THINK X201")){
            if (hardVersion.equals("V1.3.0")){
                if (compareVersion(softVersion, "V1.3.0")){//软件版本1.3.0之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else{
                isRequest = false;
            }
        } else if (deviceName.toUpperCase().startsWith("THINK X501")) {
            if (hardVersion.equals("V1.1.0")){
                if (compareVersion(softVersion, "V1.5.6")){//软件版本1.5.6之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else if (hardVersion.equals("V1.2.0")){
                if (compareVersion(softVersion, "V1.7.3")){//软件版本1.7.3之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else if (hardVersion.equals("V1.3.0")){
                if (compareVersion(softVersion, "V1.9.4")){//软件版本1.9.4之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else{
                isRequest = false;
            }
        } else if (deviceName.toUpperCase().startsWith("THINK X703")){
            if (hardVersion.equals("V6.1.0")){
                if (compareVersion(softVersion, "V2.2.4")){//软件版本2.2.4之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else if (hardVersion.equals("V6.2.0")){
                if (compareVersion(softVersion, "V3.5.5")){//软件版本3.5.5之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else{
                isRequest = false;
            }
        } else if (deviceName.toUpperCase().startsWith("ASVIVA SBT1")){
            if (hardVersion.equals("V1.3.0")){
                if (compareVersion(softVersion, "V1.8.6")){//软件版本1.8.6之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else{
                isRequest = false;
            }
        } else if (deviceName.toUpperCase().startsWith("DCATH")){
            if (hardVersion.equals("V1.0.0")){
                if (compareVersion(softVersion, "V1.8.2")){//软件版本1.8.2之前升级
                    isRequest = true;
                }else{
                    isRequest = false;
                }
            }else{
                isRequest = false;
            }
        }
        return isRequest;
    }

    /**
     * @return true:表示versionTwo比versionOne新
     */
    private boolean compareVersion(String versionOne, String versionTwo) {

        // Both strings are upper-cased, lose every V and space, and are split on dots; a two-part
        // version gets a third part of 0, so "V1.3" becomes 1,3,0. Parts are compared as integers
        // from left to right, and only a strictly larger part in versionTwo gives true, so equal
        // versions give false. Example: "V1.2.9" against "V1.3.0" gives 1 = 1, then 3 > 2, so
        // true; "1.9.0" against "1.10.0" is also true because 10 > 9 as numbers. A part that is
        // not a number makes Integer.valueOf throw NumberFormatException.
        boolean isNew = false;

        //当前设备版本号
        String oldVersion = versionOne.toUpperCase().replace("V", "")
                .replace(" ", "");
        String[] oldStr = oldVersion.split("\\.");
        List<String> oldList = new ArrayList<>();
        for (int j = 0; j < oldStr.length; j++) {
            oldList.add(oldStr[j]);
        }
        if (oldList.size() == 2) {
            oldList.add("0");
        }

        //最新版本号
        String newVersion = versionTwo.toUpperCase().replace("V", "")
                .replace(" ", "");
        String[] newStr = newVersion.split("\\.");
        List<String> newList = new ArrayList<>();
        for (int j = 0; j < newStr.length; j++) {
            newList.add(newStr[j]);
        }
        if (newList.size() == 2) {
            newList.add("0");
        }



        // This test reads the padded lists. A comparison therefore happens only when both
        // inputs have three parts after padding; otherwise the result stays
        // false.
        if (oldList.size() == 3 && newList.size() == 3) {
            int oldV_1 = Integer.valueOf(oldList.get(0));
            int oldV_2 = Integer.valueOf(oldList.get(1));
            int oldV_3 = Integer.valueOf(oldList.get(2));
            int newV_1 = Integer.valueOf(newList.get(0));
            int newV_2 = Integer.valueOf(newList.get(1));
            int newV_3 = Integer.valueOf(newList.get(2));

            if (newV_1 > oldV_1) {
                isNew = true;
            } else if (newV_1 == oldV_1) {
                if (newV_2 > oldV_2) {
                    isNew = true;
                } else if (newV_2 == oldV_2) {
                    if (newV_3 > oldV_3) {
                        isNew = true;
                    }
                }
            }
        }

        return isNew;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only result 501 for request 701 is handled, and the picked BluetoothDevice is read from
        // the intent. Both frames are hidden first, so a previous device's switch or notice does
        // not stay on screen. A name that passes isCanErg starts a connection with the spinner
        // shown, and the rest of the setup runs in the callbacks. Any other name gets the
        // no-function frame and no connection.
        if (requestCode == 701 && resultCode == 501) {
            m_bluetoothDevice = intent.getParcelableExtra("bluetoothDevice");
            m_nameString = m_bluetoothDevice.getName();
            m_deviceBtn.setText(m_nameString);
            m_noFunctionFrame.setVisibility(View.INVISIBLE);
            m_switchFrame.setVisibility(View.INVISIBLE);
            if (isCanErg(m_bluetoothDevice.getName())){
                TRiderApiSingle.getInstance().apiTRider.connectBluetooth(m_bluetoothDevice);
                m_loadingView.setVisibility(View.VISIBLE);
            }else {
                m_loadingView.setVisibility(View.INVISIBLE);
                m_noFunctionFrame.setVisibility(View.VISIBLE);
                m_switchFrame.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Receives the shared API's replies for this screen. Replies the screen does not use have
     * empty bodies and are ignored. The rest move the connect flow forward and keep m_isErgOn and
     * the switch views in step, touching views only through runOnUiThread.
     */
    private PYTRiderApiCallBack initTRiderApiCallBack() {
        return new PYTRiderApiCallBack() {
            @Override
            public void getWeightValue(final int parameterWeight, PYTRiderApi apiTRider) {
            }

            @Override
            public void setWeightValue(boolean isSucceed, PYTRiderApi apiTRider) {
            }

            @Override
            public void getPowerValue(int powerValue, PYTRiderApi apiTRider) {
            }

            @Override
            public void setPowerValue(boolean isSucceed, PYTRiderApi apiTRider) {
            }

            @Override
            public void speedData(Map<String, Object> infoDict, PYTRiderApi apiTRider) {
            }

            @Override
            public void kValue(Map<String, Object> kValueDict, PYTRiderApi apiTRider) {
            }

            @Override
            public void resetStatus(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void otaProgress(int progress, PYTRiderApi apiTRider) {

            }

            @Override
            public void otaResult(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void otaMode(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void getBikeType(int bikeId, PYTRiderApi apiTRider) {
            }

            @Override
            public void setBikeType(boolean isSucceed, PYTRiderApi apiTRider) {
            }

            @Override
            public void getWifiSwitch(boolean switchStatus, PYTRiderApi apiTRider) {

            }

            @Override
            public void getWifiInfo(PYTRiderWifiInfo wifiInfo, PYTRiderApi apiTRider) {

            }

            @Override
            public void setWifiSwitch(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void setWifiInfo(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus state, FBKApiBsaeMethod apiBaseMethod) {
                // A successful connection starts the setup chain by asking for base info; the
                // reply arrives in deviceBaseInfo.
                if (state == FBKBleDeviceStatus.BleConnected) {
                    TRiderApiSingle.getInstance().apiTRider.getDeviceBaseInfo();
                } else if (state == FBKBleDeviceStatus.BleDisconnected || state == FBKBleDeviceStatus.BleReconnect) {
                    ErgActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_noFunctionFrame.setVisibility(View.INVISIBLE);
                            m_switchFrame.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }

            @Override
            public void bleConnectError(String error, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void bleConnectStatusLog(String statusLog, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void bleConnectInfo(String bleInfoDict, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void deviceSystemData(byte[] systemIdBytes, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void deviceModelString(String modelString, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void deviceSerialNumber(String serialNumber, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void versionInfo(Map<String, Object> vInfoDit, PYTRiderApi apiTRider) {

            }

            @Override
            public void privateVersion(Map<String, String> pVersionDict, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void privateMacAddress(Map<String, String> pMACDict, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void deviceManufacturerName(String manufacturerName, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void firmwareVersion(String firmwareVersion, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void hardwareVersion(String hardwareVersion, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void softwareVersion(String softwareVersion, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void protocolVersion(String protocolVersion, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void batteryPower(int power, FBKApiBsaeMethod apiBaseMethod) {

            }

            @Override
            public void setErgSwitch(boolean isSucceed, PYTRiderApi apiTRider) {
                // On success the trainer is in the state onClick asked for; on failure it keeps the
                // earlier one.
                if (!isSucceed) {
                    m_isErgOn = !m_isErgOn;
                }
                // Copied into a final local because the Runnable runs later on the UI thread. Like
                // the get replies, this reply also ends the loading state and shows the switch
                // frame.
                final boolean isOn = m_isErgOn;
                ErgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_loadingView.setVisibility(View.INVISIBLE);
                        m_noFunctionFrame.setVisibility(View.INVISIBLE);
                        m_switchFrame.setVisibility(View.VISIBLE);
                        if (isOn){
                            m_switchTxt.setText(R.string.STR_ID_ERG_OPEN);
                            m_switchImage.setImageResource(R.mipmap.img_erg_on);
                        }else{
                            m_switchTxt.setText(R.string.STR_ID_ERG_CLOSED);
                            m_switchImage.setImageResource(R.mipmap.img_erg_off);
                        }

                    }
                });

            }

            @Override
            public void getErgSwitch(boolean isON, PYTRiderApi apiTRider) {
                // The device's reported state replaces the local flag, so a later tap toggles from
                // the real state. This reply ends the connect flow: the spinner is hidden and the
                // switch frame is shown with matching text and icon.
                m_isErgOn = isON;
                ErgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_loadingView.setVisibility(View.INVISIBLE);
                        m_noFunctionFrame.setVisibility(View.INVISIBLE);
                        m_switchFrame.setVisibility(View.VISIBLE);
                        if (isON){
                            m_switchTxt.setText(R.string.STR_ID_ERG_OPEN);
                            m_switchImage.setImageResource(R.mipmap.img_erg_on);
                        }else{
                            m_switchTxt.setText(R.string.STR_ID_ERG_CLOSED);
                            m_switchImage.setImageResource(R.mipmap.img_erg_off);
                        }

                    }
                });

            }

            @Override
            public void getActivateTime(PYTRiderActivateInfo activateInfo, PYTRiderApi apiTRider) {

            }

            @Override
            public void setActivateTime(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void deviceBaseInfo(final FBKBleBaseInfo baseInfo, FBKApiBsaeMethod apiBaseMethod) {

                // The work is posted to the UI thread, where the dialog can be built. When
                // isRequestOta asks for an update, the spinner stops, a one-button notice is
                // shown, and no switch state is requested, so the switch frame stays hidden.
                // Otherwise the state is requested with the command chosen by isNewErg on
                // m_nameString. The update check itself uses the name of the device the API holds.
                ErgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRequestOta(TRiderApiSingle.getInstance().apiTRider.getBluetoothDevice().getName(), baseInfo.getHardVersion(), baseInfo.getSoftVersion())) {
                            m_loadingView.setVisibility(View.INVISIBLE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(ErgActivity.this);
                            builder.setMessage(getString(R.string.STR_ID_ERG_DFU));
                            // The button's handler is empty; pressing it only closes the dialog.
                            builder.setNegativeButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }else {
                            if (isNewErg(m_nameString)){
                                TRiderApiSingle.getInstance().apiTRider.getPowerSmoothing();
                            }else {
                                TRiderApiSingle.getInstance().apiTRider.getErgSwitch();
                            }
                        }
                    }
                });
            }

            @Override
            public void setPowerSmoothing(final boolean isSucceed, PYTRiderApi apiTRider) {

                // The smoothing set reply shows a toast. The flag and icon were already
                // changed in onClick and are restored when the set failed.
                if (!isSucceed) {
                    m_isErgOn = !m_isErgOn;
                }
                // Unlike setErgSwitch, this reply leaves the spinner and the frames alone; it only
                // shows a result toast and the kept or restored icon.
                final boolean isOn = m_isErgOn;
                ErgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSucceed) {
                            Toast.makeText(ErgActivity.this, getText(R.string.STR_ID_RESULT_SUCCEED), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ErgActivity.this, getText(R.string.STR_ID_RESULT_FAILED), Toast.LENGTH_SHORT).show();
                        }
                        if (isOn){
                            m_switchTxt.setText(R.string.STR_ID_ERG_OPEN);
                            m_switchImage.setImageResource(R.mipmap.img_erg_on);
                        }else{
                            m_switchTxt.setText(R.string.STR_ID_ERG_CLOSED);
                            m_switchImage.setImageResource(R.mipmap.img_erg_off);
                        }
                    }
                });
            }

            @Override
            public void getPowerSmoothing(boolean isOpen, PYTRiderApi apiTRider) {
                // Counterpart of getErgSwitch for models matched by isNewErg: it sets the flag
                // from the device, hides the spinner and shows the switch frame.
                m_isErgOn = isOpen;
                ErgActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_loadingView.setVisibility(View.INVISIBLE);
                        m_noFunctionFrame.setVisibility(View.INVISIBLE);
                        m_switchFrame.setVisibility(View.VISIBLE);
                        if (isOpen){
                            m_switchTxt.setText(R.string.STR_ID_ERG_OPEN);
                            m_switchImage.setImageResource(R.mipmap.img_erg_on);
                        }else{
                            m_switchTxt.setText(R.string.STR_ID_ERG_CLOSED);
                            m_switchImage.setImageResource(R.mipmap.img_erg_off);
                        }

                    }
                });
            }

            @Override
            public void scanWifi(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void scanWifiList(List<PYTRiderWifiInfo> wifiList, PYTRiderApi apiTRider) {

            }

            @Override
            public void scanWifiOver(boolean isSucceed, PYTRiderApi apiTRider) {

            }

            @Override
            public void MTUValue(int MTUValue, PYTRiderApi apiTRider) {

            }

            @Override
            public void racemicStatus(boolean isSucceed, Map<String, Object> stateDit, PYTRiderApi apiTRider) {

            }
        };
    }
}
