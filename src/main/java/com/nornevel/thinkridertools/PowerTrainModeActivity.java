/*
 * Offers one action: putting the connected device into ship mode after the user confirms in a
 * dialog. The button opens a TrainModeDialog whose result callback calls enterShipMode. That
 * method sends the command through PYChainingCenter's bleDeviceApi and reports the reply as a
 * short toast. The receiver registered in onResume returns to NewMainActivity when the device
 * disconnects.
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
import com.nornevel.thinkridertools.databinding.ActivityPowerTrainModeBinding;
import com.nornevel.thinkridertools.dialog.TrainModeDialog;

public class PowerTrainModeActivity extends BaseActivity {

    private static final String TAG = "PowerTrainModeActivity";

    private ActivityPowerTrainModeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPowerTrainModeBinding.inflate(getLayoutInflater());
        setupView();
        setContentView(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only status changes are handled; a disconnect sends the user back with CLEAR_TOP and
        // SINGLE_TOP.
        this.registerBleReceiver("PYChainingCenter", new Consumer<PYDataNotify>() {
            @Override
            public void accept(PYDataNotify dataNotify) {
                if (dataNotify.notifyId == PYDeviceCenterType.PYDeviceCenterStatus.ordinal()) {
                    if (!PYChainingCenter.getInstance().bleDeviceApi.isConnected) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(PowerTrainModeActivity.this, NewMainActivity.class);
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

        binding.btnShowDialog.setOnClickListener(view -> {
            // 显示“进入船运模式”弹框
            TrainModeDialog dialog = TrainModeDialog.newInstance(result -> {
                Log.i(TAG, "dialog result : " + "进入船运模式");
                enterShipMode();
            });
            dialog.show(getSupportFragmentManager(), "trainModeDialog");
        });

    }

    /**
     * The toast is posted with runOnUiThread so it can be called from the command callbacks.
     */
    private void showResultUi(final String showString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(PowerTrainModeActivity.this, showString, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }


    // 进入船运模式
    private void enterShipMode() {
        PYChainingCenter.getInstance().bleDeviceApi.enterShipMode(new OBKAllCmdCallback() {
            @Override
            public void onSuccess(Object o) {
                //成功
                int resultState = (int) o;

                // A state of 0x01 means success; any other state, or an onError call, shows the
                // failure toast.
                if (resultState == 0x01) {
                    showResultUi(getString(R.string.STR_ID_RESULT_SUCCEED));
                } else {
                    showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
                }
            }

            @Override
            public void onError(Object o) {
                //失败，错误
                showResultUi(getString(R.string.STR_ID_RESULT_FAILED));
            }
        });
    }
}
