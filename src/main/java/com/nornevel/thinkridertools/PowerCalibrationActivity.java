/*
 * Runs zero calibration on the connected device. The screen button and the result dialog's
 * callback both call startCal. startCal shows a loading indicator and sends enterZeroCalMode over
 * BLE. It then opens CalibartionResultDialog with type 1 when the reply's zeroStatus is 1, and
 * type 0 otherwise or on error. A disconnection notification returns to NewMainActivity with
 * CLEAR_TOP and SINGLE_TOP.
 */
package com.nornevel.thinkridertools;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.util.Consumer;

import com.belnolix.oneblekit.Chainring.Protocol.OBKChainZeroInfo;
import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDeviceCenterType;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.databinding.ActivityPowerCalBinding;
import com.nornevel.thinkridertools.dialog.CalibartionResultDialog;

public class PowerCalibrationActivity extends BaseActivity {
    private ActivityPowerCalBinding binding;
    private String TAG = "PowerCalibrationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPowerCalBinding.inflate(getLayoutInflater());
        // Listeners attach before setContentView because the binding already holds the inflated
        // views.
        setupView();
        setContentView(binding.getRoot());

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
                                Intent intent = new Intent(PowerCalibrationActivity.this, NewMainActivity.class);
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

        binding.btnShowDialog.setOnClickListener(view -> {
            startCal();
        });
    }

    /**
     * Called from BLE callbacks, so the dialog is shown on the UI thread. Type is 1 only for
     * zeroStatus 1. The dialog's callback starts another calibration run, so a user can repeat it
     * without leaving the dialog flow.
     */
    private void showResultDialog(int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CalibartionResultDialog.newInstance(value -> {
                    startCal();
                }, type).show(getSupportFragmentManager(), "calibrationResultDialog");
            }
        });

    }

    private void startCal() {
        // showLoading and hideLoading come from BaseActivity. hideLoading runs in both callbacks,
        // so the indicator clears whether the command succeeds or fails.
        showLoading("");
        PYChainingCenter.getInstance().bleDeviceApi.enterZeroCalMode(new OBKAllCmdCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e(TAG, "startCal -- onSuccess");
                OBKChainZeroInfo zeroInfo = (OBKChainZeroInfo) result;
                // Any zeroStatus other than 1 gives the same dialog type as a BLE error.
                if (zeroInfo.zeroStatus == 1){
                    showResultDialog(1);
                }else{
                    showResultDialog(0);
                }
                hideLoading();
            }

            @Override
            public void onError(Object error) {
                Log.e(TAG, "startCal -- onError");
                showResultDialog(0);
                hideLoading();
            }
        });
    }
}
