/*
 * Drives the check-and-start flow as a callback chain, each step starting the next: chooseDevice,
 * the 501 result, connectBluetooth, bleConnectStatus, getDeviceBaseInfo, deviceBaseInfo,
 * showBaseInfo, searchOTAFileRequest, showNewVersion, and finally startOta and startDfu. All of
 * them fill one shared PYDfuModel, which resetUi replaces whenever a device is picked or an update
 * returns. m_isNewVersion is the gate between the server check and the start button.
 * m_progressTimer holds the single pending auto-hide of the overlay. Bluetooth and HTTP callbacks
 * may arrive off the main thread, so every view change goes through runOnUiThread.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Base.FBKBleBaseInfo;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApi;
import com.belnolix.fitblekit.API.ThinkRider.PYTRiderApiCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderActivateInfo;
import com.belnolix.fitblekit.Protocol.ThinkRider.PYTRiderWifiInfo;
import com.nornevel.thinkridertools.NewBle.TRiderApiSingle;
import com.nornevel.thinkridertools.databinding.ActivityOtaBinding;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestBase;
import com.nornevel.thinkridertools.thirdlibrary.httprequest.RequestCallBack;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Second step of a firmware update (after DeviceTypeActivity). The device button picks a trainer
 * in ScanBleActivity (request 501). The trainer is connected through TRiderApiSingle and its base
 * info read, as ActivateActivity does; its soft version is shown as the current version. The
 * server's otaFileList is then asked for the model name (OTANameManager.getBleName) and the
 * hardware version, as PowerDfuActivity asks it. An update is offered only when exactly one entry
 * comes back and its upper-cased versionNo differs from the soft version; then the new version is
 * shown with the start button. Start (after the STR_ID_OTA_WARM confirmation) drops the trainer
 * link and opens DFUActivity for result 801 with the filled PYDfuModel as "data".
 *
 * otaType of the entry is read as a number whose bits choose the update paths: bit 0 (1) the
 * Nordic DFU of the BLE chip with downUrl (isNrfDfu), bit 1 (2) the TMS update through the trainer
 * protocol with downUrlSecond (isTMSDfu). So "1" is Nordic only, "2" TMS only and "3" TMS and then
 * Nordic, the order DFUActivity runs them in. Any other value offers no update (STR_ID_OTA_NOFILE).
 * bleUuid is the trainer's MAC, which the TMS path connects to. The Nordic-only path also gets the
 * picked device as "bluetoothDevice" and updates it buttonless; after a TMS update the trainer
 * restarts in its boot loader, so DFUActivity finds it by scanning for broadcastNameAfter or the
 * DFU MAC (bleOTAMacString) instead.
 */
public class OTAActivity extends Activity {

    private static final String TAG = "OTAActivity";

    private ActivityOtaBinding binding;

    private BluetoothDevice m_bluetoothDevice;

    private PYDfuModel m_dfuModel = new PYDfuModel();

    private String m_deviceType;

    // true once otaFileList offered an update for the connected device
    private boolean m_isNewVersion = false;

    private Timer m_progressTimer;

    /**
     * Built when the instance is constructed, before onCreate, so it already exists when onCreate
     * registers it with the singleton.
     */
    private PYTRiderApiCallBack m_bleAPICallback = initTRiderApiCallBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOtaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The type number 1..6 from DeviceTypeActivity, kept only to pass on to ScanBleActivity.
        m_deviceType = getIntent().getStringExtra("deviceType");

        // 启动trider api
        TRiderApiSingle.getInstance().startTriderApi(this);
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);

        binding.otaButtonDevice.setOnClickListener(view -> chooseDevice());
        binding.otaButtonStart.setOnClickListener(view -> startOta());
        // The progress overlay takes the touches meant for the views under it.
        binding.otaRelativeBack.setOnClickListener(view -> {
        });
        // With progress 100, CircelChart draws its coloured arc over the whole circle, so the
        // overlay shows a full ring rather than a moving one.
        binding.otaProgressCircel.setProgress(100);
        // Starts with no versions, a hidden start button and a hidden overlay, the same state as
        // after a finished update.
        resetUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets this screen's callback again each time the screen returns to the front, after
        // ScanBleActivity or DFUActivity has been on top, so connection and base-info events come
        // here.
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the link only when one is open, so leaving the screen does not leave the trainer
        // connected through the shared singleton.
        if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
            TRiderApiSingle.getInstance().apiTRider.disconnectBle();
        }
    }

    private void chooseDevice() {
        Intent intent = new Intent(this, ScanBleActivity.class);
        // Both name limits are the family prefix, and deviceType is passed on unchanged. Request
        // code 501 must match the check in onActivityResult.
        intent.putExtra("limitName", "THINK");
        intent.putExtra("limitOTAName", "THINK");
        intent.putExtra("deviceType", m_deviceType);
        startActivityForResult(intent, 501);
    }

    private void startOta() {
        // Tapping start before any device is picked only shows a hint.
        if (m_bluetoothDevice == null) {
            Toast.makeText(this, getText(R.string.STR_ID_OTA_CHOOSEBLE), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without an offered update the tap does nothing; the button is also invisible in that
        // state.
        if (!m_isNewVersion) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons; cancel just
        // closes it.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.STR_ID_OTA_WARM));
        builder.setNegativeButton(getString(R.string.STR_ID_MAIN_CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDfu();
            }
        });
        builder.show();
    }

    private void startDfu() {
        // DFUActivity makes its own connection, so this one is dropped first.
        if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
            TRiderApiSingle.getInstance().apiTRider.disconnectBle();
        }
        Intent intent = new Intent(this, DFUActivity.class);
        intent.putExtra("data", m_dfuModel);
        // The device goes along only when bit 1 of otaType is clear. For example, otaType "1"
        // passes it, while "2" and "3" do not, because after a TMS update the trainer is looked up
        // again by scanning.
        if (!m_dfuModel.isTMSDfu) {
            intent.putExtra("bluetoothDevice", m_bluetoothDevice);
        }
        // 801 is matched in onActivityResult to reset the screen when DFUActivity returns with
        // that code.
        startActivityForResult(intent, 801);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and ScanBleActivity's result code must be 501; any other return,
        // such as a back press, leaves the screen as it was.
        if (requestCode == 501 && resultCode == 501) {
            m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
            // resetUi replaces m_dfuModel, so it has to run before the name and MAC are written
            // into the new model.
            resetUi();
            // A device without a cached name gets "", which the button shows and the server query
            // encodes.
            m_dfuModel.bleName = m_bluetoothDevice.getName() == null ? "" : m_bluetoothDevice.getName();
            m_dfuModel.bleUuid = m_bluetoothDevice.getAddress();
            binding.otaButtonDevice.setText(m_dfuModel.bleName);

            // 开始连接
            showProgress(getString(R.string.STR_ID_OTA_CONNECT));
            // The reply comes through bleConnectStatus in the callback below. If it never comes,
            // the overlay hides itself after 10 s.
            TRiderApiSingle.getInstance().apiTRider.connectBluetooth(m_bluetoothDevice);
        } else if (requestCode == 801 && resultCode == 801) {
            // Back from the update: the device restarts, so it is picked again.
            m_bluetoothDevice = null;
            resetUi();
        }
    }

    /**
     * Clears the versions, hides the start button and the overlay, and starts a new model.
     */
    private void resetUi() {
        m_dfuModel = new PYDfuModel();
        m_isNewVersion = false;
        if (m_bluetoothDevice == null) {
            // After a pick the button keeps the device name set in onActivityResult; only with no
            // device does it go back to the prompt text.
            binding.otaButtonDevice.setText(getString(R.string.STR_ID_OTA_DEVICE));
        }
        binding.otaTextNowversion.setText("");
        binding.otaTextNewversion.setText("");
        binding.otaButtonStart.setVisibility(View.INVISIBLE);
        hiddenProgress();
    }

    /**
     * Shows the overlay with text; like the other screens' loading views it hides itself after
     * 10 s, so a device that never answers does not keep the screen blocked.
     */
    private void showProgress(String text) {
        // Cancels any earlier timer first, so at most one is pending and an older one cannot hide
        // this new overlay early.
        hiddenProgress();
        binding.otaTextProgress.setText(text);
        binding.otaRelativeBack.setVisibility(View.VISIBLE);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view change is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenProgress();
                    }
                });
            }
        };
        m_progressTimer = new Timer();
        // Delay in milliseconds: 10000 is the 10 s limit. A later hiddenProgress cancels it.
        m_progressTimer.schedule(task, 10000);
    }

    private void hiddenProgress() {
        if (m_progressTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and showProgress makes a
            // new one.
            m_progressTimer.cancel();
            m_progressTimer = null;
        }
        binding.otaRelativeBack.setVisibility(View.INVISIBLE);
    }

    private void showBaseInfo(FBKBleBaseInfo baseInfo) {
        // Each value goes through getRealString, so a missing field becomes "" instead of null
        // before comparison and URL encoding.
        m_dfuModel.bleSoftVersion = getRealString(baseInfo.getSoftVersion());
        m_dfuModel.bleHardVersion = getRealString(baseInfo.getHardVersion());
        m_dfuModel.bleModelString = getRealString(baseInfo.getModelString());
        m_dfuModel.bleManufacturer = getRealString(baseInfo.getManufacturerName());
        m_dfuModel.bleMacString = getRealString(baseInfo.getDeviceMac());
        m_dfuModel.bleOTAMacString = getRealString(baseInfo.getDfuMac());
        m_dfuModel.blePower = String.valueOf(baseInfo.getBattery());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.otaTextNowversion.setText(getString(R.string.STR_ID_OTA_NOWVER) + m_dfuModel.bleSoftVersion);
                // Swaps the connect overlay for the read-version one; it stays up until
                // showNewVersion hides it or its 10 s run out.
                showProgress(getString(R.string.STR_ID_OTA_READVER));
            }
        });
        // Uses the hardware version, model string and manufacturer stored just above, so this call
        // must come after them.
        searchOTAFileRequest();
    }

    private void showNewVersion(final String versionText, final boolean isNewVersion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenProgress();
                // Written on the UI thread, where startOta also reads it.
                m_isNewVersion = isNewVersion;
                binding.otaTextNewversion.setText(versionText);
                binding.otaButtonStart.setVisibility(isNewVersion ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    //OTA信息查询
    private void searchOTAFileRequest() {
        OTANameManager nameManager = new OTANameManager();
        String bleName = nameManager.getBleName(m_dfuModel.bleName, m_dfuModel.bleModelString, m_dfuModel.bleManufacturer);
        // Uri.encode escapes the name and version for the query; manufacturer, model and the
        // second hardware version are always sent empty.
        String url_str = "http://api.ota-vendor.example:8080/otaapi/otaFile/otaFileList?" +
                "broadcastNameBefore=" + Uri.encode(bleName) + "&" +
                "hardwareVersionNo=" + Uri.encode(m_dfuModel.bleHardVersion) + "&" +
                "manufacturer=&model=&hardwareVersionNoSecond=";

        RequestBase requestBase = new RequestBase();
        requestBase.requestForGet(url_str, new RequestCallBack() {

            @Override
            public void requestFailed(String message) {
                Log.e(TAG, "getRequest requestFailed: " + message);
                showNewVersion(getString(R.string.STR_ID_OTA_NOFILE), false);
            }

            @Override
            public void requestSucceed(Map<String, Object> map) {
                Log.e(TAG, "getRequest requestSucceed: " + map);
                // The reply is expected as bodys.dataArrays; a missing level at either step gives
                // null and the no-file text.
                Map dataMap = (Map) map.get("bodys");
                List arrayList = dataMap == null ? null : (List) dataMap.get("dataArrays");
                // Only a single entry is taken; none or several offer no update.
                if (arrayList == null || arrayList.size() != 1) {
                    showNewVersion(getString(R.string.STR_ID_OTA_NOFILE), false);
                    return;
                }
                Map oneMap = (Map) arrayList.get(0);
                m_dfuModel.otaType = getRealString(oneMap.get("otaType"));
                m_dfuModel.broadcastNameBefore = getRealString(oneMap.get("broadcastNameBefore"));
                m_dfuModel.broadcastNameAfter = getRealString(oneMap.get("broadcastNameAfter"));
                m_dfuModel.hardwareVersionNo = getRealString(oneMap.get("hardwareVersionNo"));
                // Upper-cased here, but the device's soft version is not. For example, the
                // server's "v1.2" becomes "V1.2", which matches a device reporting "V1.2" but not
                // one reporting "v1.2".
                m_dfuModel.versionNo = getRealString(oneMap.get("versionNo")).toUpperCase();
                m_dfuModel.downUrl = getRealString(oneMap.get("downUrl"));
                m_dfuModel.downUrlSecond = getRealString(oneMap.get("downUrlSecond"));
                m_dfuModel.versionNoSecond = getRealString(oneMap.get("versionNoSecond")).toUpperCase();
                m_dfuModel.isHaveSecond = getRealString(oneMap.get("hasSecondDevice"));
                m_dfuModel.descriptionEn = getRealString(oneMap.get("descriptionEn"));
                m_dfuModel.descriptionCn = getRealString(oneMap.get("descriptionCn"));

                // Stays 0 when otaType is empty or not an integer, so both flags are false and the
                // no-file branch is taken. For example, " 3 " trims to 3, which sets both flags.
                int otaType = 0;
                try {
                    otaType = Integer.parseInt(m_dfuModel.otaType.trim());
                } catch (NumberFormatException e) {
                    Log.e(TAG, "otaType: " + m_dfuModel.otaType);
                }
                m_dfuModel.isNrfDfu = (otaType & 1) != 0;
                m_dfuModel.isTMSDfu = (otaType & 2) != 0;

                // The version match is checked first, so an up-to-date device shows the
                // max-version text even when otaType is unusable.
                if (m_dfuModel.versionNo.equals(m_dfuModel.bleSoftVersion)) {
                    showNewVersion(getString(R.string.STR_ID_OTA_MAXVER), false);
                } else if (!m_dfuModel.isNrfDfu && !m_dfuModel.isTMSDfu) {
                    showNewVersion(getString(R.string.STR_ID_OTA_NOFILE), false);
                } else {
                    showNewVersion(getString(R.string.STR_ID_OTA_NEWVER) + m_dfuModel.versionNo, true);
                }
            }
        });
    }

    /**
     * Maps null to "" and any other object to its toString text, so numbers from the reply become
     * strings too.
     */
    private String getRealString(Object anyObject) {
        if (anyObject == null) {
            return "";
        } else {
            return String.format("%s", anyObject);
        }
    }

    // 初始化回调
    private PYTRiderApiCallBack initTRiderApiCallBack() {
        return new PYTRiderApiCallBack() {
            @Override
            public void bleConnectStatus(FBKBleDeviceStatus status, FBKApiBsaeMethod baseMethod) {
                // The singleton keeps this callback after the screen is gone.
                if (isDestroyed()) {
                    return;
                }
                // Only a completed connection moves the flow on. Other statuses change nothing
                // here, and the overlay timer ends the wait.
                if (status == FBKBleDeviceStatus.BleConnected) {
                    // The answer arrives in deviceBaseInfo, which carries the flow on to the
                    // server check.
                    TRiderApiSingle.getInstance().apiTRider.getDeviceBaseInfo();
                }
            }

            @Override
            public void deviceBaseInfo(FBKBleBaseInfo baseInfo, FBKApiBsaeMethod baseMethod) {
                // The singleton keeps this callback after the screen is gone.
                if (isDestroyed()) {
                    return;
                }
                // Hands off to showBaseInfo, which stores the versions and then sends the server
                // request.
                showBaseInfo(baseInfo);
            }

            // From here on, the events are ones this screen does not use, so each one is ignored.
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

            @Override
            public void getActivateTime(PYTRiderActivateInfo activateInfo, PYTRiderApi apiTrider) {

            }

            @Override
            public void setActivateTime(boolean result, PYTRiderApi apiTrider) {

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

            @Override
            public void versionInfo(Map<String, Object> bleTMSVersionDict, PYTRiderApi apiTrider) {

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
            public void racemicStatus(boolean result, Map<String, Object> bleRacemicDict, PYTRiderApi apiTrider) {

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
        };
    }
}
