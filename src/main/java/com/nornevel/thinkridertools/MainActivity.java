/*
 * Home screen of the app. In onCreate it starts crash reporting and runs the base class's
 * network-permission chain. It then asks ToolMyApp to fetch "filterSetting.txt" and fills in the
 * version label and an underlined service link. onClick sends each menu button to its own
 * activity.
 */
package com.nornevel.thinkridertools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.bugly.crashreport.CrashReport;
import com.nornevel.thinkridertools.Common.ToolMyApp;

public class MainActivity extends PermissionsActivity {

	private static final String TAG = "MainActivity";
	
	/**
	 * Name of the private preference file that getPermissionsTime reads.
	 */
	public static String USERINFORMATION = "UserInformation";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		
		// With this false, the base class requests every missing permission instead of skipping
		// ones it recorded earlier. savePermissionsKey also writes nothing in this mode.
		isBlePression = false;
		getWebPermissions();
		
		ToolMyApp mToolMyApp = new ToolMyApp();
		mToolMyApp.downloadProile(this, "filterSetting.txt");

		TextView v = findViewById(R.id.main_text_version);
		v.setText("V "+getAppVersionName(this));
		TextView v1 = findViewById(R.id.main_text_service);
		// The string is wrapped in <u> tags and passed through Html.fromHtml so the service link
		// shows underlined.
		v1.setText(Html.fromHtml("<u>"+getString(R.string.STR_ID_MAIN_SERVICE)+"</u>"));
		Log.e(TAG, getPackageName()+"");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The view id is compared against each button in turn, and ids that match none of them are
	 * ignored. Only the service link adds an extra: "isMain" set to true, for ServiceActivity to
	 * read.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.main_button_racemic) {
			startActivity(new Intent(this, RacemicActivity.class));
		} else if (v.getId() == R.id.main_button_ota) {
			startActivity(new Intent(this, DeviceTypeActivity.class));
		} else if (v.getId() == R.id.main_button_check) {
			startActivity(new Intent(this, BackupActivity.class));
		} else if (v.getId() == R.id.main_button_erg) {
			startActivity(new Intent(this, ErgActivity.class));
		} else if (v.getId() == R.id.main_button_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (v.getId() == R.id.main_button_activate){
			startActivity(new Intent(this, ActivateActivity.class));
		} else if (v.getId() == R.id.main_button_wifi) {
			startActivity(new Intent(this, WiFiSetActivity.class));
		}  else if (v.getId() == R.id.main_text_service) {
			Intent intent = new Intent(this, ServiceActivity.class);
			intent.putExtra("isMain", true);
			startActivity(intent);
		}
	}

	public static String getAppVersionName(Context mycon) {
		String versionName = null;
		try {
			PackageManager manager = mycon.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mycon.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}
	
	/**
	 * Returns 0 when "PermissionsTime" has never been stored.
	 */
	private long getPermissionsTime() {
		SharedPreferences sh = getSharedPreferences(USERINFORMATION, Context.MODE_PRIVATE);
		long s = sh.getLong("PermissionsTime", 0);
		return s;
	}
	
	/**
	 * The dialog can't be dismissed by back or an outside tap. Its single button finishes this
	 * activity.
	 */
	private void showPermissionsAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.STR_ID_MAIN_TITLE));
		builder.setMessage(getString(R.string.STR_ID_MAIN_PERMISS));
		builder.setPositiveButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}
}
