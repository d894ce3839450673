/*
 * Hub screen for a connected device: it shows the device name and battery level and opens each
 * tool screen. The name is read once from the shared PYChainingCenter and passed to every tool as
 * the "devId" extra. The battery text is set from the center on create and refreshed by battery
 * notifications. A disconnection notification finishes this screen, so the hardware back key only
 * disconnects and relies on that notification to close it.
 */
package com.nornevel.thinkridertools;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.util.Consumer;

import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDeviceCenterType;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.databinding.ActivityPowerBinding;

public class PowerActivity extends BaseActivity {
    private ActivityPowerBinding binding;
    private BluetoothDevice bluetoothDevice;
    /**
     * Device name cached in onCreate; it stays empty until then.
     */
    private String devId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPowerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Listeners are attached before devId is assigned. This is fine because the lambdas read
        // devId only when tapped, by which time it is set.
        setupView();
        devId = PYChainingCenter.getInstance().bleDeviceApi.bleDeviceName;
        binding.chainPowerTitle.setText(devId);
        // The battery number is followed by a percent sign; for example, 85 gives the label
        // followed by "85%".
        String power = getString(R.string.STR_ID_CHAIN_POWER) + PYChainingCenter.getInstance().batteryNo + "%";
        binding.tvDevId.setText(power);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling finish(). The screen closes later, when the status
        // notification reports that the link is down.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PYChainingCenter.getInstance().bleDeviceApi.disconnectBle();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBleReceiver("PYChainingCenter", new Consumer<PYDataNotify>() {
            @Override
            public void accept(PYDataNotify pyDataNotify) {
                // Only two notification kinds are handled: status, which closes the screen on
                // disconnection, and battery, which refreshes the label.
                if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()){
                    boolean isConnect = PYChainingCenter.getInstance().bleDeviceApi.isConnected;
                    if (!isConnect){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                } else if (pyDataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterBattery.ordinal()) {
                    // The string form of dataModel is used directly as the percentage.
                    binding.tvDevId.setText(getString(R.string.STR_ID_CHAIN_POWER) + pyDataNotify.dataModel + "%");
                }
            }
        });
    }

    /**
     * Every tool entry passes the same devId extra. The target screens shown here read it to label
     * the device.
     */
    private void setupView() {
        // Unlike the hardware back key, the back icon disconnects and finishes at once.
        binding.ivBack.setOnClickListener(view -> {
            PYChainingCenter.getInstance().bleDeviceApi.disconnectBle();
            finish();
        });

        binding.tvActivation.setOnClickListener(view -> {
            Intent intent = new Intent(this, PowerActivateActivity.class);
            intent.putExtra("devId", devId);
            startActivity(intent);
        });

        binding.tvCalibration.setOnClickListener(view -> {
            Intent intent = new Intent(this, PowerCalibrationActivity.class);
            intent.putExtra("devId", devId);
            startActivity(intent);
        });

        binding.tvUpgrade.setOnClickListener(view -> {
            Intent intent = new Intent(this, PowerDfuActivity.class);
            intent.putExtra("devId", devId);
            startActivity(intent);
        });

        binding.tvFineTuning.setOnClickListener(view -> {
            Intent intent = new Intent(this, PowerFineTuningActivity.class);
            intent.putExtra("devId", devId);
            startActivity(intent);
        });

        binding.tvTrainMode.setOnClickListener(view -> {
            Intent intent = new Intent(this, PowerTrainModeActivity.class);
            intent.putExtra("devId", devId);
            startActivity(intent);
        });

        binding.tvAutoCalibration.setOnClickListener(view -> {
            Intent intent = new Intent(this, PowerAutoCalibrationActivity.class);
            intent.putExtra("devId", devId);
            startActivity(intent);
        });
    }
}
