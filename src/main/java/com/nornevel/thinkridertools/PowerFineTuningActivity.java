/*
 * Lets the user read and change the device's power tuning percentage within 90–110%. onCreate
 * binds the views, then getPowerTuning asks the device for the current value. The powerProgress
 * field holds the percentage, while the SeekBar shows it offset by 90. Reset and save send the
 * value back through editPowerTuning, and each reply is shown as a short toast. The receiver
 * registered in onResume returns to NewMainActivity on disconnect.
 */
package com.nornevel.thinkridertools;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.util.Consumer;

import com.belnolix.oneblekit.Common.API.OBKAllCmdCallback;
import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDeviceCenterType;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.databinding.ActivityPowerFineTuningBinding;

public class PowerFineTuningActivity extends BaseActivity {

    private String TAG = "PowerFineTuningActivity";

    private ActivityPowerFineTuningBinding binding;

    /**
     * A percentage, not the SeekBar position; the two are kept related by position = powerProgress
     * - 90.
     */
    private int powerProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPowerFineTuningBinding.inflate(getLayoutInflater());
        setupView();
        setContentView(binding.getRoot());
        // Runs after the binding exists, because its callback writes to the SeekBar and percentage
        // text.
        getPowerTuning();
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.registerBleReceiver("PYChainingCenter", new Consumer<PYDataNotify>() {
            @Override
            public void accept(PYDataNotify dataNotify) {
                if (dataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()) {
                    if (!PYChainingCenter.getInstance().bleDeviceApi.isConnected) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(PowerFineTuningActivity.this, NewMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }


    private void setupView() {

        // 返回
        binding.ivBack.setOnClickListener(view -> {
            finish();
        });

        // 设备名称
        binding.tvDevId.setText(getIntent().getStringExtra("devId"));

        // 编辑按钮
        binding.ivEdit.setOnClickListener(view -> {
            // The edit icon toggles the SeekBar between visible and invisible; it stays in the
            // layout either way.
            int visibility = binding.seekbar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
            binding.seekbar.setVisibility(visibility);
        });

        // 动力、功率调节范围描述
        String strRange = getString(R.string.STR_ID_SET_RANGE);
        // The literal bounds 90 and 110 match the offset of 90 applied to SeekBar progress below.
        String width = "(" + 90 + "-" + 110 + "%)";
        binding.tvRange.setText(strRange + width);

        // 动力、功率调节百分比
        powerProgress = 100;
        // Shows "--%" until the device replies, while powerProgress already defaults to 100.
        binding.tvPercentage.setText("--%");

        // 动力、功率调节
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts position to percentage, e.g. position 15 gives 105%. Dragging only
                // updates the field and text; nothing is sent until save.
                powerProgress = progress + 90;
                binding.tvPercentage.setText(powerProgress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 重置为默认值
        binding.btnReset.setOnClickListener(view -> {
            // Reset writes 100% (SeekBar position 10) and sends it at once, unlike dragging.
            powerProgress = 100;
            binding.seekbar.setProgress(powerProgress - 90);
            binding.tvPercentage.setText(powerProgress + "%");
            editPowerTuning(powerProgress);
        });

        // 保存
        binding.btnSave.setOnClickListener(view -> {
            editPowerTuning(powerProgress);
        });

    }

    private void showResultUi(final String showString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(PowerFineTuningActivity.this, showString, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }


    // 获取动力调节的百分比
    private void getPowerTuning() {
        PYChainingCenter.getInstance().bleDeviceApi.getPowerTuning(new OBKAllCmdCallback() {

            @Override
            public void onSuccess(Object o) {
                //成功
                Log.e(TAG, "getPowerTuning -- onSuccess");
                // The reply is cast to an int percentage, and the views are updated on the UI
                // thread.
                powerProgress = (int) o;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.seekbar.setProgress(powerProgress - 90);
                        binding.tvPercentage.setText(powerProgress + "%");
                    }
                });
            }

            @Override
            public void onError(Object o) {
                //失败，错误
                Log.e(TAG, "getPowerTuning -- onError");
                showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
            }
        });
    }

    // 编辑动力调节
    private void editPowerTuning(int powerProgress) {
        // Sends the argument, which shadows the field of the same name.
        PYChainingCenter.getInstance().bleDeviceApi.powerTuning(powerProgress, new OBKAllCmdCallback() {
            @Override
            public void onSuccess(Object o) {
                //成功
                Log.e(TAG, "editPowerTuning -- onSuccess");
                int resultState = (int) o;

                // Only a reply state of 0x01 counts as success; any other state shows the failure
                // toast.
                if (resultState == 0x01) {
                    showResultUi(getString(R.string.STR_ID_RESULT_SUCCEED));
                } else {
                    showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
                }
            }

            @Override
            public void onError(Object o) {
                //失败，错误
                Log.e(TAG, "editPowerTuning -- onError");
                showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
            }
        });
    }
}
