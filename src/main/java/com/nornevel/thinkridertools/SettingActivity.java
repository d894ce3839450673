/*
 * Shows and edits three trainer settings (bike type, rider weight and power percentage) over a
 * Bluetooth connection held by the TRiderApiSingle singleton. The user picks a device through
 * ScanBleActivity, and onActivityResult connects to it. Once the callback reports BleConnected,
 * the code reads bike type, then weight, then power; each reply requests the next, and the last
 * one calls refreshUiView to draw them. Each edit stores the new value in a field, sends it to the
 * device and shows a spinner, which a reply or a 10-second timer hides. The m_ fields are state
 * shared by click handlers, dialogs and callbacks, and every write to them happens on the UI
 * thread.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.nornevel.thinkridertools.NewBle.TRiderApiSingle;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SettingActivity extends Activity {

    private static final String TAG = "SettingActivity";

    /**
     * Animated spinner. onCreate casts its drawable to AnimationDrawable, so the layout must give
     * this view an animation drawable or the cast throws.
     */
    private ImageView m_loadingView;
    private String m_nameString = "";
    /**
     * The scanned device and its name are both set only in onActivityResult, where the name also
     * replaces the text of m_deviceBtn.
     */
    private BluetoothDevice m_bluetoothDevice;
    private Button m_deviceBtn;

    /**
     * Selected bike type, 1 to 5, one per bike row. It stays 0 until the device reports a value,
     * and 0 leaves every row unchecked in refreshUiView.
     */
    private int m_bikeType = 0;
    /**
     * Rider weight in kg. The dialog accepts only 20 to 200, while a value read from the device is
     * stored as given.
     */
    private int m_weight = 0;
    /**
     * Power percentage. The dialog accepts only 90 to 110, while a value read from the device is
     * stored as given.
     */
    private int m_powerValue = 0;

    /**
     * Timeout timer for the spinner. It is null until the first showLoading and is cancelled in
     * onDestroy.
     */
    private Timer m_loadingTimer;

    /**
     * Built in a field initializer, so the listener already exists when onCreate hands it to the
     * singleton.
     */
    private PYTRiderApiCallBack m_bleAPICallback = initTRiderApiCallBack();

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);

        super.onCreate(savedInstanceState);
        // The shared API is started first and only then given this screen's callback, so device
        // events reach this activity from here on.
        TRiderApiSingle.getInstance().startTriderApi(SettingActivity.this);
        TRiderApiSingle.getInstance().setTRiderCallback(m_bleAPICallback);


        m_loadingView = (ImageView) findViewById(R.id.setting_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) m_loadingView.getDrawable();
        animationDrawable.start();

        m_deviceBtn = (Button) findViewById(R.id.set_button_device);

        TextView bikeRoadText = (TextView) findViewById(R.id.set_bikeroad_info);
        // Each bike row fills the same format string with three fixed values per type. These
        // numbers are display text only and are never sent to the device.
        bikeRoadText.setText(String.format(getString(R.string.STR_ID_SET_BIKEINFO), "0.54", "0.004", "2105"));

        TextView bikeTieText = (TextView) findViewById(R.id.set_biketie_info);
        bikeTieText.setText(String.format(getString(R.string.STR_ID_SET_BIKEINFO), "0.35", "0.0035", "2105"));

        TextView bikeMonText = (TextView) findViewById(R.id.set_bikemon_info);
        bikeMonText.setText(String.format(getString(R.string.STR_ID_SET_BIKEINFO), "0.7", "0.006", "2288"));

        TextView bikeGravelText = (TextView) findViewById(R.id.set_bikegravel_info);
        bikeGravelText.setText(String.format(getString(R.string.STR_ID_SET_BIKEINFO), "0.6", "0.005", "2180"));

        TextView bike451Text = (TextView) findViewById(R.id.set_bike451_info);
        bike451Text.setText(String.format(getString(R.string.STR_ID_SET_BIKEINFO), "0.54", "0.004", "1367"));

        TextView weightTextView = (TextView) findViewById(R.id.set_weight_info);
        // Range hint that matches the bounds checked in setWeight.
        weightTextView.setText(String.format("%s(20-200kg)", getString(R.string.STR_ID_SET_RANGE)));

        TextView powerTextView = (TextView) findViewById(R.id.set_power_info);
        // The percent sign is passed as an argument, so the format string needs no escaped %%. The
        // text ends in (90-110%).
        powerTextView.setText(String.format("%s(90-110%s)", getString(R.string.STR_ID_SET_RANGE), "%"));
    }

    // show loading
    public void showLoading() {
        hiddenLoading();

        // Called after every command sent to the device. The spinner is hidden by refreshUiView
        // when a reply arrives, or by the timer below after 10000 ms, whichever comes first.
        m_loadingView.setVisibility(View.VISIBLE);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view change is posted back to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // synchronize!!
                        hiddenLoading();
                    }
                });
            }
        };
        // Each call replaces the earlier Timer, so only the latest timeout hides the spinner.
        if (m_loadingTimer != null) {
            m_loadingTimer.cancel();
        }
        m_loadingTimer = new Timer();
        // One-shot delay of 10000 ms. A cancelled java.util.Timer cannot schedule again, so each
        // call needs a fresh Timer.
        m_loadingTimer.schedule(task, 10000);
    }

    // hidden loading
    public void hiddenLoading() {

        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the screen does
        // not shift.
        m_loadingView.setVisibility(View.INVISIBLE);
    }

    // refreshView
    public void refreshUiView() {
        // Called from the set and get replies. It swaps the logo for the settings panels and
        // redraws every control from the three fields.
        hiddenLoading();
        ((ImageView) findViewById(R.id.set_image_logo)).setVisibility(View.GONE);
        ((ScrollView) findViewById(R.id.set_scroll_view)).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.set_relative_view)).setVisibility(View.VISIBLE);

        // All five marks are cleared first so that only the current type ends up checked. A type
        // outside 1 to 5, such as the initial 0, leaves none checked.
        ImageView bikeRoadImg = (ImageView) findViewById(R.id.set_bikeroad_img);
        bikeRoadImg.setImageResource(R.mipmap.img_choose_off);
        ImageView bikeTieImg = (ImageView) findViewById(R.id.set_biketie_img);
        bikeTieImg.setImageResource(R.mipmap.img_choose_off);
        ImageView bikeMonImg = (ImageView) findViewById(R.id.set_bikemon_img);
        bikeMonImg.setImageResource(R.mipmap.img_choose_off);
        ImageView bikeGravelImg = (ImageView) findViewById(R.id.set_bikegravel_img);
        bikeGravelImg.setImageResource(R.mipmap.img_choose_off);
        ImageView bike451Img = (ImageView) findViewById(R.id.set_bike451_img);
        bike451Img.setImageResource(R.mipmap.img_choose_off);


        if (m_bikeType == 1) {
            bikeRoadImg.setImageResource(R.mipmap.img_choose_on);
        } else if (m_bikeType == 2) {
            bikeTieImg.setImageResource(R.mipmap.img_choose_on);
        } else if (m_bikeType == 3) {
            bikeMonImg.setImageResource(R.mipmap.img_choose_on);
        } else if (m_bikeType == 4) {
            bikeGravelImg.setImageResource(R.mipmap.img_choose_on);
        } else if (m_bikeType == 5) {
            bike451Img.setImageResource(R.mipmap.img_choose_on);
        }

        TextView weightText = (TextView) findViewById(R.id.set_weight_text);
        // For example, a weight of 70 shows as 70kg, and power 100 shows as 100% through the %s
        // argument.
        weightText.setText(String.format("%dkg", m_weight));

        TextView powerText = (TextView) findViewById(R.id.set_power_text);
        powerText.setText(String.format("%d%s", m_powerValue, "%"));

    }

////////////////////////////////////////////////////////////////////////////////////////////////////

    // backAction
    public void backAction(View v) {
        // The connection is checked first, so leaving while disconnected just closes the screen.
        if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
            TRiderApiSingle.getInstance().apiTRider.disconnectBle();
        }

        finish();
    }

    // onClick
    public void onClick(View v) {

        // One handler serves the device button, the five bike rows, weight, power, reset and save,
        // told apart by view id.
        if (v.getId() == R.id.set_button_device) {

            // Request code 901 is matched in onActivityResult. The extras are plain string values
            // handed to ScanBleActivity.
            Intent intent = new Intent(SettingActivity.this, ScanBleActivity.class);
            intent.putExtra("limitName", "THINK");
            intent.putExtra("limitOTAName", "THINK");
            intent.putExtra("deviceType", "1");

            // 扫描设备结束activity
            startActivityForResult(intent, 901);

        } else if (v.getId() == R.id.set_bikeroad_button) {
            // Each bike row stores its type locally and sends it at once. The device reply in
            // setBikeType then either redraws the screen or rereads the type.
            m_bikeType = 1;
            TRiderApiSingle.getInstance().apiTRider.setBikeTypeValue(m_bikeType);
            showLoading();

        } else if (v.getId() == R.id.set_biketie_button) {
            m_bikeType = 2;
            TRiderApiSingle.getInstance().apiTRider.setBikeTypeValue(m_bikeType);
            showLoading();

        } else if (v.getId() == R.id.set_bikemon_button) {
            m_bikeType = 3;
            TRiderApiSingle.getInstance().apiTRider.setBikeTypeValue(m_bikeType);
            showLoading();

        } else if (v.getId() == R.id.set_bikegravel_button) {
            m_bikeType = 4;
            TRiderApiSingle.getInstance().apiTRider.setBikeTypeValue(m_bikeType);
            showLoading();

        } else if (v.getId() == R.id.set_bike451_button) {
            m_bikeType = 5;
            TRiderApiSingle.getInstance().apiTRider.setBikeTypeValue(m_bikeType);
            showLoading();

        } else if (v.getId() == R.id.set_weight_button) {
            setWeight();

        } else if (v.getId() == R.id.set_power_button) {
            setPowerValue();

        } else if (v.getId() == R.id.set_button_reset) {
            // Reset writes the defaults (bike type 1, 70 kg, 100 percent) as three separate
            // commands. Each set reply calls refreshUiView, so the screen can redraw up to three
            // times.
            m_bikeType = 1;
            m_weight = 70;
            m_powerValue = 100;

            TRiderApiSingle.getInstance().apiTRider.setBikeTypeValue(m_bikeType);
            TRiderApiSingle.getInstance().apiTRider.setWeightValue(m_weight);
            TRiderApiSingle.getInstance().apiTRider.setPowerValue(m_powerValue);

            showLoading();

        } else if (v.getId() == R.id.set_button_save) {
            // Each value is sent as soon as it changes, so saving only drops the connection and
            // closes, exactly like backAction.
            if (TRiderApiSingle.getInstance().apiTRider.isConnected) {
                TRiderApiSingle.getInstance().apiTRider.disconnectBle();
            }

            finish();

        }
    }

    // setWeight
    public void setWeight() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        // Not cancelable, so the dialog closes only through its two buttons, and Cancel does
        // nothing.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.STR_ID_SET_WEIGHT));

        final EditText enterText = new EditText(SettingActivity.this);
        builder.setView(enterText);

        builder.setNegativeButton(getString(R.string.STR_ID_MAIN_CANCEL), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(getString(R.string.STR_ID_MAINDFU_DONE), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // An empty entry closes the dialog silently, with no toast and no command.
                if (enterText.getText().toString().length() > 0) {

                    // isNumeric accepts whatever Integer.parseInt does, including a leading sign.
                    // So "-5" passes here and is rejected by the range check, while "70.5", " 70"
                    // or a number beyond int range gets the number error toast.
                    if (isNumeric(enterText.getText().toString())) {

                        int value = Integer.parseInt(enterText.getText().toString());

                        // Both bounds are inclusive: 20 and 200 are sent, while 19 or 201 gets the
                        // range toast and nothing is sent.
                        if (value < 20 || value > 200) {
                            String tip = String.format("%s(20-200kg)", getString(R.string.STR_ID_SET_RANGE));
                            Toast.makeText(SettingActivity.this, tip, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The field changes before the device replies, and the setWeightValue
                        // reply redraws from this local value.
                        m_weight = value;
                        TRiderApiSingle.getInstance().apiTRider.setWeightValue(m_weight);
                        showLoading();

                    } else {
                        Toast.makeText(SettingActivity.this,
                                getText(R.string.STR_ID_SET_NUMBERERROR), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        builder.show();

    }

    // setPowerValue
    public void setPowerValue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.STR_ID_SET_POWER));

        final EditText enterText = new EditText(SettingActivity.this);
        builder.setView(enterText);

        builder.setNegativeButton(getString(R.string.STR_ID_MAIN_CANCEL), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(getString(R.string.STR_ID_MAINDFU_DONE), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (enterText.getText().toString().length() > 0) {

                    if (isNumeric(enterText.getText().toString())) {

                        int value = Integer.parseInt(enterText.getText().toString());

                        // Same flow as setWeight, with inclusive bounds of 90 to 110. For example,
                        // 110 is sent and 111 gets the range toast.
                        if (value < 90 || value > 110) {
                            String tip = String.format("%s(90-110%s)", getString(R.string.STR_ID_SET_RANGE), "%");
                            Toast.makeText(SettingActivity.this, tip, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        m_powerValue = value;
                        TRiderApiSingle.getInstance().apiTRider.setPowerValue(m_powerValue);
                        showLoading();

                    } else {
                        Toast.makeText(SettingActivity.this, getText(R.string.STR_ID_SET_NUMBERERROR), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        builder.show();

    }

    // isNumeric
    public boolean isNumeric(String str) {
        // The parse is the test itself. The parsed value is discarded, and the caller parses the
        // string again.
        try {
            Integer.parseInt(str);
            return true;

        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timeout so its task cannot post a view change to a destroyed activity.
        if (m_loadingTimer != null) {
            m_loadingTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 901 with result code 501 is handled. Any other result, such as backing out
        // of the scan with RESULT_CANCELED, leaves the device and the button unchanged.
        if (requestCode == 901) {
            if (resultCode == 501) {
                // data is used without a null check, so a 501 result must carry a bluetoothDevice
                // extra.
                m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
                m_nameString = m_bluetoothDevice.getName();
                m_deviceBtn.setText(m_nameString);

                // The outcome comes back through bleConnectStatus, which starts reading the
                // settings once the device is connected.
                TRiderApiSingle.getInstance().apiTRider.connectBluetooth(m_bluetoothDevice);
                showLoading();

            }
        }

    }


////////////////////////////////////////////////////////////////////////////////////////////////////

    //initTRiderApiCallBack
    private PYTRiderApiCallBack initTRiderApiCallBack() {
        // Most methods here are empty; only the connection status and the bike type, weight and
        // power replies act. Those that act post their work with runOnUiThread, so views and
        // fields are touched on the UI thread whichever thread the API calls from.
        return new PYTRiderApiCallBack() {
            @Override
            public void bleConnectInfo(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void bleConnectError(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void privateVersion(Map<String, String> map, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void deviceSystemData(byte[] bytes, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void batteryPower(int i, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void deviceManufacturerName(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void deviceModelString(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void protocolVersion(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void softwareVersion(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void firmwareVersion(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void hardwareVersion(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void deviceSerialNumber(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void deviceBaseInfo(FBKBleBaseInfo fbkBleBaseInfo, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void privateMacAddress(Map<String, String> map, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void bleConnectStatus(FBKBleDeviceStatus fbkBleDeviceStatus, FBKApiBsaeMethod fbkApiBsaeMethod) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Connecting starts the read chain: getBikeType stores the type and asks
                        // for weight, getWeightValue stores it and asks for power, and
                        // getPowerValue stores power and redraws. A disconnect or reconnect status
                        // instead hides both panels and shows the logo again, undoing
                        // refreshUiView.
                        if (fbkBleDeviceStatus == FBKBleDeviceStatus.BleConnected) {
                            TRiderApiSingle.getInstance().apiTRider.getBikeTypeValue();

                        } else if (fbkBleDeviceStatus == FBKBleDeviceStatus.BleDisconnected ||
                                fbkBleDeviceStatus == FBKBleDeviceStatus.BleReconnect) {

                            ((ImageView) findViewById(R.id.set_image_logo)).setVisibility(View.VISIBLE);
                            ((ScrollView) findViewById(R.id.set_scroll_view)).setVisibility(View.INVISIBLE);
                            ((RelativeLayout) findViewById(R.id.set_relative_view)).setVisibility(View.INVISIBLE);

                        }
                    }
                });
            }

            @Override
            public void bleConnectStatusLog(String s, FBKApiBsaeMethod fbkApiBsaeMethod) {

            }

            @Override
            public void scanWifi(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void scanWifiList(List<PYTRiderWifiInfo> list, PYTRiderApi tRiderApi) {

            }

            @Override
            public void scanWifiOver(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void setWifiInfo(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void getWifiInfo(PYTRiderWifiInfo pytRiderWifiInfo, PYTRiderApi tRiderApi) {

            }

            @Override
            public void getWifiSwitch(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void setWifiSwitch(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void speedData(Map<String, Object> map, PYTRiderApi tRiderApi) {

            }

            @Override
            public void setErgSwitch(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void getErgSwitch(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void setPowerValue(boolean b, PYTRiderApi tRiderApi) {

                // The boolean result is not read. A reply of either kind redraws from the locally
                // stored m_powerValue.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUiView();
                    }
                });

            }

            @Override
            public void getPowerValue(int i, PYTRiderApi tRiderApi) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Last step of the read chain, and the only step of it that redraws the
                        // screen.
                        m_powerValue = i;

                        refreshUiView();
                    }
                });

            }

            @Override
            public void setPowerSmoothing(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void getPowerSmoothing(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void setWeightValue(boolean b, PYTRiderApi tRiderApi) {
                // As with power, the reply redraws from m_weight whatever its boolean result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        refreshUiView();
                    }
                });

            }

            @Override
            public void getWeightValue(int i, PYTRiderApi tRiderApi) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Middle step of the read chain. Nothing is redrawn yet; only power is
                        // requested.
                        m_weight = i;

                        TRiderApiSingle.getInstance().apiTRider.getPowerValue();
                    }
                });

            }

            @Override
            public void setBikeType(boolean b, PYTRiderApi tRiderApi) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On failure the type is read back from the device. That runs the whole
                        // read chain and ends by redrawing with the device's values, replacing the
                        // type picked locally.
                        if (!b) {
                            TRiderApiSingle.getInstance().apiTRider.getBikeTypeValue();
                            return;
                        }
                        refreshUiView();
                    }
                });

            }

            @Override
            public void getBikeType(int i, PYTRiderApi tRiderApi) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // First step of the read chain. It stores the type and asks for weight
                        // next.
                        m_bikeType = i;

                        TRiderApiSingle.getInstance().apiTRider.getWeightValue();
                    }
                });

            }

            @Override
            public void versionInfo(Map<String, Object> map, PYTRiderApi tRiderApi) {

            }

            @Override
            public void setActivateTime(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void getActivateTime(PYTRiderActivateInfo pytRiderActivateInfo, PYTRiderApi tRiderApi) {

            }

            @Override
            public void otaResult(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void otaProgress(int i, PYTRiderApi tRiderApi) {

            }

            @Override
            public void otaMode(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void resetStatus(boolean b, PYTRiderApi tRiderApi) {

            }

            @Override
            public void racemicStatus(boolean b, Map<String, Object> map, PYTRiderApi tRiderApi) {

            }

            @Override
            public void kValue(Map<String, Object> map, PYTRiderApi tRiderApi) {

            }

            @Override
            public void MTUValue(int i, PYTRiderApi tRiderApi) {

            }
        };
    }


}
