/*
 * Lets the user pick a trainer in ScanBleActivity and shows its name in place of the select
 * button. After a pick, it also reveals the pair-controller entry.
 */
package com.nornevel.thinkridertools;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.databinding.ActivityCycSetBinding;

public class CycSetActivity extends BaseActivity {

	private static final String TAG = "CycSetActivity";
	private ActivityCycSetBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityCycSetBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupView();
	}

	private void setupView() {
		binding.ivBack.setOnClickListener(view -> finish());

		binding.tvSelect.setOnClickListener(view -> {
			// The scan screen opens only through runWithPermissions, after BLE permissions have
			// been requested.
			runWithPermissions(this::selectBleForResult);
		});
	}

	/**
	 *	ActivityResult processing and operation
	 */
	private void selectBleForResult() {
		Intent intent = new Intent(this, ScanBleActivity.class);
		intent.putExtra("limitName", "THINK");
		intent.putExtra("limitOTAName", "THINK");
		intent.putExtra("deviceType", "1");
		startActivityForResult(intent, 102);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 501 from the scan screen carries a device in the "bluetoothDevice"
		// extra; other results leave the view unchanged.
		if (resultCode == 501) {
			m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
			if (requestCode == 102 && m_bluetoothDevice != null) {
				// The select button is hidden and the name shown in its place, so one trainer is
				// picked per visit to this screen.
				binding.tvSelect.setVisibility(View.GONE);
				binding.tvCycId.setText(m_bluetoothDevice.getName());
				binding.tvCycId.setVisibility(View.VISIBLE);
				binding.tvPairCtrl.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 *	Data related
	 */
	private BluetoothDevice m_bluetoothDevice;
	private int currentGearLevel = 1;
}
