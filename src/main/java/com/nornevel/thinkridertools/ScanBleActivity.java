/*
 * Lists nearby Bluetooth LE devices whose names match a filter list, and returns the one the user
 * taps to the calling activity. Scanning starts only after the inherited permission flow calls
 * canLoadUi, which sets isAllPressionsOn; until then, refresh and onDestroy leave the scanner
 * alone. Each scan builds a fresh BleScanner, and its result callback swaps in the delivered
 * device list and redraws the ListView through the anonymous adapter. A swipe refresh stops the
 * current scan, empties the list and starts a new scan; a tap stops scanning and, half a second
 * later, finishes with result code 501 carrying the chosen device.
 */
package com.nornevel.thinkridertools;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornevel.thinkridertools.Ble.BleCallBack.BleScanCallBack;
import com.nornevel.thinkridertools.Ble.BleDevice;
import com.nornevel.thinkridertools.Ble.BleEnum.BleErrorStatus;
import com.nornevel.thinkridertools.Ble.BleScanner;
import com.nornevel.thinkridertools.Common.ToolMyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScanBleActivity extends PermissionsActivity {

    /**
     * Static, so the last device list outlives the activity and is shared by every instance. Scan
     * results replace this reference rather than copying into it, so after the first result it is
     * the list object the scanner handed back.
     */
    private static List<BleDevice> m_deviceArray = new ArrayList<BleDevice>();
    /**
     * Name filter passed to the scanner: the saved filter names from ToolMyApp at index 0, plus
     * the limitOTAName extra, rebuilt in each onCreate.
     */
    private List<String> m_limitArray = new ArrayList<String>();

    private ListView m_scanListView;
    private BleScanner m_bleScanner;
    private BaseAdapter m_scanListAdapter;
    private SwipeRefreshLayout m_swipeRefreshLayout;

    /**
     * Set only in canLoadUi; refresh and onDestroy check it because m_bleScanner stays null until
     * scanBleDevices first runs.
     */
    private boolean isAllPressionsOn;
    /**
     * Position of the last tapped row, -1 until a row is tapped.
     */
    private int m_cellNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanble);

        // Permissions count as unavailable until canLoadUi reports otherwise.
        isAllPressionsOn = false;
        isBlePression = true;

        //检测权限并引导用户开启相关 权限设置
        if (isFirstRequest){
            showPermissionsAlert();
        }else {
            getBlePermissions();
        }

        //获取过滤的 OTA 蓝牙设备 名称
        String limitOTAName = getIntent().getStringExtra("limitOTAName");
        m_limitArray.clear();
        ToolMyApp myApp = new ToolMyApp();
        m_limitArray.addAll(myApp.getFliterNameList(this,0));
        Log.e("ScanBleActivity","onCreate --- " + m_limitArray.toString());

        // Appended after the clear and the saved names, so the OTA name is always the last entry
        // of the filter.
        m_limitArray.add(limitOTAName);

        m_cellNumber = -1;

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A true flag means scanBleDevices has already run, so m_bleScanner is non-null here;
        // without it there is no scan to stop.
        if (isAllPressionsOn) {
            m_bleScanner.stopScan();
        }

    }

    @Override
    void canLoadUi() {
        super.canLoadUi();

        // Set before scanning so that refresh and onDestroy treat the scanner as live from here
        // on.
        isAllPressionsOn = true;
        scanBleDevices();
    }

    @Override
    void canNotLoadUi() {
        super.canNotLoadUi();
        // Non-cancelable notice whose only button has an empty handler, so it just closes, and no
        // scan is started.
        AlertDialog.Builder pression_builder = new AlertDialog.Builder(this);
        pression_builder.setCancelable(false);
        pression_builder.setTitle(getString(R.string.STR_ID_MAIN_TITLE));
        pression_builder.setMessage(getString(R.string.STR_ID_MAIN_PERNULL));
        pression_builder.setPositiveButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        pression_builder.show();
    }

//    请求所需要的 权限和蓝牙 设置
    private void showPermissionsAlert() {

        AlertDialog.Builder pression_builder = new AlertDialog.Builder(this);
        pression_builder.setCancelable(false);
        pression_builder.setTitle(getString(R.string.STR_ID_MAIN_TITLE));
        pression_builder.setMessage(getString(R.string.STR_ID_MAIN_PERMISS));
        // Cancel only dismisses the dialog; no permission request is made, so no scan runs until
        // canLoadUi is called later.
        pression_builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        pression_builder.setPositiveButton(getString(R.string.STR_ID_MAIN_DONE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button starts the permission request.
                getBlePermissions();
            }
        });
        pression_builder.show();
    }

//    蓝牙设备列表 初始化设置
    private void initView() {

//        刷新列表  设置
        m_swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_scan_list);
        m_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isAllPressionsOn) {
                    // After a one-second pause, the running scan is stopped, the list is emptied
                    // and redrawn, and a fresh scanner is started; the spinner is cleared only
                    // after all of that.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (m_bleScanner != null) {
                                m_bleScanner.stopScan();
                            }
                            m_deviceArray.clear();
                            m_scanListAdapter.notifyDataSetChanged();
                            scanBleDevices();

                            m_swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                } else {
                    // Without permissions there is nothing to rescan, so the spinner is dismissed
                    // at once.
                    m_swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

//        设备 列表 设置
        m_scanListView = (ListView) findViewById(R.id.scan_list);
        // Reads m_deviceArray directly, so every change or reassignment of that list must be
        // followed by notifyDataSetChanged.
        m_scanListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return m_deviceArray.size();
            }

            @Override
            public Object getItem(int position) {
                // Items and ids are not used; rows read m_deviceArray by position instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = ScanBleActivity.this.getLayoutInflater();
                // A recycled row is reused, and a new one is inflated only when none is offered.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.listview_device, null);
                }

                BleDevice myBleDevice = m_deviceArray.get(position);
                TextView deviceNameText = (TextView)convertView.findViewById(R.id.device_text_name);
                TextView deviceRssiText = (TextView)convertView.findViewById(R.id.device_text_rssi);
                ImageView deviceRssiImageView = (ImageView)convertView.findViewById(R.id.device_img_rssi);

                deviceNameText.setText(myBleDevice.getDeviceName());
                deviceRssiText.setText(String.valueOf(myBleDevice.getDeviceRssi()));

                // Signal bars by RSSI: -40 and above shows rssi3, below -40 down to -60 shows
                // rssi2, below -60 down to -80 shows rssi1, and anything weaker shows rssi0. For
                // example, -65 fails the first two tests and lands on rssi1.
                if (myBleDevice.getDeviceRssi() >= -40) {
                    deviceRssiImageView.setImageResource(R.mipmap.img_device_rssi3);
                }else if (myBleDevice.getDeviceRssi() < -40 && myBleDevice.getDeviceRssi() >= -60) {
                    deviceRssiImageView.setImageResource(R.mipmap.img_device_rssi2);
                }else if (myBleDevice.getDeviceRssi() < -60 && myBleDevice.getDeviceRssi() >= -80) {
                    deviceRssiImageView.setImageResource(R.mipmap.img_device_rssi1);
                }else {
                    deviceRssiImageView.setImageResource(R.mipmap.img_device_rssi0);
                }

                return convertView;
            }
        };

        m_scanListView.setAdapter(m_scanListAdapter);
        m_scanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scanning stops before leaving; the null check covers taps on rows left over from
                // a list that was not produced by a scan here.
                if (m_bleScanner != null) {
                    m_bleScanner.stopScan();
                }

                // Device and BluetoothDevice are captured now as finals for the delayed task
                // below.
                final BleDevice myBleDevice = m_deviceArray.get(position);
                final BluetoothDevice myBluetoothDevice = myBleDevice.getBleDevice();

                m_cellNumber = position;
                m_scanListAdapter.notifyDataSetChanged();

                // The reply is sent 500 ms later on the Timer's own thread: result code 501 with
                // the OTA flag and the BluetoothDevice as extras, then finish.
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("isOtaDevice",myBleDevice.isOtaMode());
                        intent.putExtra("bluetoothDevice",myBluetoothDevice);

                        ScanBleActivity.this.setResult(501,intent);
                        ScanBleActivity.this.finish();
                        // This Timer holds only this one task, so cancelling it ends its thread.
                        timer.cancel();
                    }
                };

                timer.schedule(timerTask,500);
            }
        });

    }

//    设置 条件扫描 蓝牙设备
    private void scanBleDevices() {
        // A new scanner on every call, with an RSSI floor of -120, a 15,000 ms duration and names
        // from m_limitArray; refresh stops the previous one before calling this.
        m_bleScanner = new BleScanner();
        m_bleScanner.setScanRssi(-120);
        m_bleScanner.setScanDuration(15 * 1000);
        m_bleScanner.setScanNameList(m_limitArray);

//        设置 结果 回调
        m_bleScanner.startScan(new BleScanCallBack() {
            @Override
            public void bleScanResult(List<BleDevice> deviceList) {
                // The callback hands over a whole list, which replaces the shared reference and is
                // then redrawn.
                m_deviceArray = deviceList;
                m_scanListAdapter.notifyDataSetChanged();
            }

            // Completion and errors are ignored; the screen keeps whatever the last result
            // delivered.
            @Override
            public void bleScanCompleted() {

            }

            @Override
            public void bleScanError(BleErrorStatus status) {

            }
        });
    }

//    返回按键 设置
    public void backAction(View view) {
        // Finishes without calling setResult, so the caller gets the default canceled result.
        finish();
    }
}
