/*
 * Shows and toggles the device's automatic calibration switch over BLE. On create, getSwitch reads
 * the current state. isAutoOn mirrors the last state the device confirmed, and the switch listener
 * calls setSwitch only when the user's choice differs from it. Every reply, success or failure,
 * sets the switch back to isAutoOn through updataUi, so a rejected change snaps back. A
 * disconnection notification returns to NewMainActivity with CLEAR_TOP and SINGLE_TOP.
 */
package com.nornevel.thinkridertools;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.util.Consumer;

import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDeviceCenterType;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.databinding.ActivityPowerAutoCalBinding;

public class PowerAutoCalibrationActivity extends BaseActivity {
    private ActivityPowerAutoCalBinding binding;
    private static final String TAG = "PowerAutoCalibrationAct";
    /**
     * Last state confirmed by the device. The listener compares the switch against it to tell user
     * changes from programmatic ones.
     */
    private boolean isAutoOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPowerAutoCalBinding.inflate(getLayoutInflater());
        // Listeners attach before setContentView because the binding already holds the inflated
        // views.
        setupView();
        setContentView(binding.getRoot());
        getSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBleReceiver("PYChainingCenter", new Consumer<PYDataNotify>() {
            @Override
            public void accept(PYDataNotify pyDataNotify) {
                if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()){
                    boolean isConnect = PYChainingCenter.getInstance().bleDeviceApi.isConnected;
                    if (!isConnect){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PowerAutoCalibrationActivity.this, NewMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    private void setupView() {
        binding.ivBack.setOnClickListener(view -> {
            finish();
        });

        // The caller supplies the devId extra, which labels the device.
        binding.tvDevId.setText(getIntent().getStringExtra("devId"));

        binding.btnSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Log.i(TAG, "setupView: " + isChecked);
            // setChecked inside updataUi also fires this listener. isAutoOn is always updated
            // before updataUi runs, so the values match and no second write is sent.
            if (isAutoOn != isChecked) {
                setSwitch(isChecked);
            }
        });
    }

    private void updataUi(boolean isOn) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.btnSwitch.setChecked(isOn);
            }
        });
    }

    private void showResultUi(String showString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PowerAutoCalibrationActivity.this, showString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The device replies with an Integer: 1 means on, and any other value means off.
     */
    private void getSwitch(){
        PYChainingCenter.getInstance().bleDeviceApi.getPowerAutoCalSwitch(new OBKAllCmdCallback() {
            @Override
            public void onSuccess(Object result) {
                Integer onInteger = (Integer)result;
                isAutoOn = onInteger == 1;
                updataUi(isAutoOn);
            }

            @Override
            public void onError(Object error) {
                showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
            }
        });
    }

    /**
     * The device replies 1 when it accepts the change, and only then is isAutoOn updated;
     * otherwise the switch returns to the old state. For example, with isAutoOn false and the user
     * turning it on, a reply of 0 calls updataUi(false) and the failure toast.
     */
    private void setSwitch(boolean isOn){
        PYChainingCenter.getInstance().bleDeviceApi.powerAutoCalSwitch(isOn, new OBKAllCmdCallback() {
            @Override
            public void onSuccess(Object result) {
                Integer getOn = (Integer)result;
                if (getOn == 1){
                    isAutoOn = isOn;
                    updataUi(isAutoOn);
                    showResultUi(getString(R.string.STR_ID_RESULT_SUCCEED));
                } else {
                    updataUi(isAutoOn);
                    showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
                }
            }

            @Override
            public void onError(Object error) {
                // A failed command also puts the switch back to the last state the device
                // confirmed.
                updataUi(isAutoOn);
                showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
            }
        });
    }
}
