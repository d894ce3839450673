/*
 * Entry menu that starts the three device-center singletons and crash reporting, then opens the
 * trainer, power meter and controller screens. Each time it becomes visible, it asks for BLE
 * permissions and opens the app's system settings page if any permission is denied. The power
 * button scans with deviceType "2" under request 999, and a result of 501 opens PowerActivity.
 */
package com.nornevel.thinkridertools;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.permissionx.guolindev.PermissionX;
import com.tencent.bugly.crashreport.CrashReport;
import com.nornevel.thinkridertools.PYDeviceCenter.PYChainingCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYCycTrainerCenter;
import com.nornevel.thinkridertools.PYDeviceCenter.PYRemoteCenter;
import com.nornevel.thinkridertools.base.BaseActivity;
import com.nornevel.thinkridertools.base.PermissionHelper;
import com.nornevel.thinkridertools.databinding.ActivityNewMainBinding;

public class NewMainActivity extends BaseActivity {

	private static final String TAG = "NewMainActivity";
	private ActivityNewMainBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The centers are started here with this activity as context, before any screen opened
		// from this menu calls getInstance().bleDeviceApi.
		PYChainingCenter.getInstance().startChainingCenter(this);
		PYCycTrainerCenter.getInstance().startCycTrainerCenter(this);
		PYRemoteCenter.getInstance().startRemoteCenter(this);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		binding = ActivityNewMainBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setupView();
	}

	private void setupView() {
		binding.btnCyc.setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)));
		binding.btnPower.setOnClickListener(view -> {
			Intent intent = new Intent(this, ScanBleActivity.class);
			intent.putExtra("limitName", "THINK P50");
			intent.putExtra("limitOTAName", "THINK P50");
			intent.putExtra("deviceType", "2");
			startActivityForResult(intent, 999);
		});
		binding.btnCtrl.setOnClickListener(view -> {
			startActivity(new Intent(this, ControlSetActivity.class));
		});

		binding.tvVersion.setText("V2.1.24");

		binding.tvService.setPaintFlags(binding.tvService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		binding.tvService.setOnClickListener(view -> {
			Intent intent = new Intent(this, ServiceActivity.class);
			intent.putExtra("isMain", true);
			startActivity(intent);
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs in onStart, the request repeats each time the user comes back,
		// including from the settings page. Nothing further happens once every permission is
		// granted.
		PermissionX.init(this)
				.permissions(PermissionHelper.blePermissions())
				.request((allGranted, grantedList, deniedList) -> {
					if (!allGranted) {
						Log.i(TAG, "deniedList: " + deniedList.toString());
						startSettingPage();
					}
				});
	}

	/**
	 *	ActivityResult processing and operation
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked power meter is connected through PYChainingCenter, where PowerActivity, started
		// with a plain intent that carries no extras, reads it.
		if (resultCode == 501) {
			m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
			if (requestCode == 999) {
				PYChainingCenter.getInstance().bleDeviceApi.connectBluetooth(m_bluetoothDevice.getAddress(), m_bluetoothDevice.getName());
				startActivity(new Intent(this, PowerActivity.class));
			}
		}
	}

	private void startSettingPage() {
		// This is the system action that opens this app's details page, where denied permissions
		// can be granted by hand.
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	/**
	 *	Data related
	 */
	private BluetoothDevice m_bluetoothDevice;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent means a later getIntent returns the newest one, not the
		// intent that first created this activity.
		setIntent(intent);
	}
}
