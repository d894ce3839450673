/*
 * Runs a test against a chosen Bluetooth device. The user picks a device through ScanBleActivity
 * and starts the run, and the BleController connection then streams notifications that this screen
 * parses into live speed and temperature readings until a result packet arrives. The device name
 * decides which packet layout is read and how the reported time is scaled, and it is stored in
 * m_isST900 before any connection. A start tap needs a picked device, otherwise it only shows a
 * toast. On the result packet the screen opens RacemicOKActivity with the last temperature and the
 * time, hides the progress overlay and disconnects.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornevel.thinkridertools.Ble.BleCallBack.BleConnectCallBack;
import com.nornevel.thinkridertools.Ble.BleController;
import com.nornevel.thinkridertools.Ble.BleEnum.BleCmdType;
import com.nornevel.thinkridertools.Ble.BleEnum.BleConnectStatus;
import com.nornevel.thinkridertools.Ble.BleEnum.BleErrorStatus;
import com.nornevel.thinkridertools.Ble.BleTools.BleUuids;
import com.nornevel.thinkridertools.Chart.CircelChart;
import com.nornevel.thinkridertools.Common.ToolMyApp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RacemicActivity extends Activity {
    private static  final String TAG = "RacemicActivity";
    private Button m_deviceBtn,m_racemicBtn;
    private TextView m_timeLab,m_speedLab;
    private BleController m_bleController;
    private BluetoothDevice m_bluetoothDevice;
    private FrameLayout m_noFunctionFrame,m_circelRelative;
    /**
     * Latest temperature in degrees from the live packets, already scaled to one decimal step; it
     * is passed to the result screen, so it stays 0 if the result arrives before any live packet.
     */
    private double m_tem = 0;
    /**
     * True from a start tap until the first live packet of that run is handled, so only that
     * packet shows the start prompt instead of the normal speed alert.
     */
    private boolean m_isStart = false;
    /**
     * Set from the device name in onActivityResult and copied into the controller on start; it
     * selects the ST900 packet layout, the rad/s speed label and the millisecond time scale.
     */
    private boolean m_isST900 = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_racemic);
        m_bleController = new BleController();
        initComponent();
    }

    @Override
    protected void onDestroy() {
        // Disconnects only when a device was picked, since no connection can have been started
        // otherwise.
        if (m_bluetoothDevice != null) {
            m_bleController.disconnectBle();
        }
        super.onDestroy();
    }

    //返回
    public void backAction(View sender) {
        finish();
    }

    public void onClick(View view){
        if (view.getId() == R.id.racemic_button_device){
            Intent intent = new Intent(RacemicActivity.this, ScanBleActivity.class);
            intent.putExtra("limitName", "THINK");
            intent.putExtra("limitOTAName", "THINK");
            intent.putExtra("deviceType", "1");
            // Request code 102 is the one onActivityResult pairs with result 501 to take the
            // picked device.
            startActivityForResult(intent,102);
        }else if (view.getId() == R.id.racemic_button_start) {
            if (m_bluetoothDevice==null){
                Toast.makeText(RacemicActivity.this,getText(R.string.STR_ID_OTA_CHOOSEBLE),Toast.LENGTH_SHORT).show();
                return;
            }
            // Arms the one-shot start prompt and clears the labels before connecting, so readings
            // from an earlier run are not left on screen.
            m_isStart = true;
            m_speedLab.setText(getString(R.string.STR_ID_RACEMIC_CONNECT));
            m_timeLab.setText("");
            m_circelRelative.setVisibility(View.VISIBLE);
            if (m_bluetoothDevice != null) {
                // The controller is given the command type and device kind before connectBle is
                // called; keep these assignments ahead of the connect call.
                m_bleController.setCmdType(BleCmdType.BleCmdRacemic);
                m_bleController.isST900 = m_isST900;
                connectBluetooth(m_bluetoothDevice);
            }


        }else if (view.getId() == R.id.racemic_relative_back){

        }else if (view.getId() == R.id.racemic_button_cancel){
            // Cancel hides the progress overlay and drops the connection if a device was picked.
            m_circelRelative.setVisibility(View.INVISIBLE);
            if (m_bluetoothDevice!=null){
                m_bleController.disconnectBle();
            }

        }
    }
    /**
     * 连接蓝牙
     * @param bluetoothDevice 蓝牙设备
     */
    private void connectBluetooth(BluetoothDevice bluetoothDevice) {
        // Only bleConnectResult acts; the status, error and write callbacks do nothing, so a
        // failed connection leaves the overlay shown until cancel is tapped.
        m_bleController.connectBle(this, bluetoothDevice, new BleConnectCallBack() {
            @Override
            public void bleConnectStatus(BleConnectStatus connectStatus) {
                if (connectStatus == BleConnectStatus.BleConnected) {
                }
            }

            @Override
            public void bleConnectError(BleErrorStatus errorStatus) {

            }

            @Override
            public void bleConnectResult(BluetoothGattCharacteristic characteristic) {
                // Only notifications from UUID_COMMON_NOTIFY09 whose first byte is 0xD4 are
                // parsed; the third byte then selects a result packet (0x11), a 0x12 packet that
                // is ignored, or a live packet (0xF1).
                if (characteristic.getUuid().equals(UUID.fromString(BleUuids.UUID_COMMON_NOTIFY09))){//获取数据
                    final byte[] datas = characteristic.getValue();
                    if ((datas[0] & 0xff)==0xD4){
                        if (datas.length>2) {
                            int flag = datas[2] & 0xff;
                            if (flag == 0x11) {
                                if (datas.length>6) {
                                    // Bytes 3 to 6 form a big-endian count; for example 00 00 30
                                    // 39 gives 12345.
                                    final long time = ((datas[3] & 0xff) << 24) + ((datas[4] & 0xff) << 16) + ((datas[5] & 0xff) << 8) + (datas[6] & 0xff);//结果页面
                                    // Starting the activity and changing views are done on the
                                    // main thread, whatever thread delivers the callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(RacemicActivity.this, RacemicOKActivity.class);
                                            intent.putExtra("tem", m_tem);
                                            // A later putExtra under the same key replaces this
                                            // value, so the branch below sets the final time:
                                            // 12345 becomes 12.345 s for ST900, and 123 becomes
                                            // 12.3 s otherwise.
                                            intent.putExtra("enterTime", time / 10.0);
                                            if (m_isST900){
                                                intent.putExtra("enterTime", time / 1000.0);

                                            }else {
                                                intent.putExtra("enterTime", time / 10.0);
                                            }
                                            startActivity(intent);
                                            m_circelRelative.setVisibility(View.INVISIBLE);
                                            // One result ends the run: the overlay is hidden and
                                            // the link is dropped.
                                            if (m_bluetoothDevice!=null){
                                                m_bleController.disconnectBle();
                                            }
                                        }
                                    });
                                }
                            } else if (flag == 0x12) {

                            } else if (flag == 0xF1) {//运动中的实时数据
                                if (m_isST900){
                                    // 角速度和温度均以 0.1 为单位
                                    final double speed = (((datas[3] & 0xff) << 8) + (datas[4] & 0xff)) * 0.1;
                                    byte flag1, flag2;
                                    flag1 = datas[5];
                                    flag2 = datas[6];
                                    final double tem = (((datas[7] & 0xff) << 8) + (datas[8] & 0xff)) * 0.1;
                                    byte batt1, batt2, batt3, batt4;
                                    batt1 = datas[9];
                                    batt2 = datas[10];
                                    batt3 = datas[11];
                                    batt4 = datas[12];
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_tem = tem;
                                            // Only the displayed value is rounded half up to two
                                            // decimals, starting from the exact binary value of
                                            // the double.
                                            BigDecimal bd = new BigDecimal(speed);
                                            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                                            m_speedLab.setText( getText(R.string.STR_ID_RACEMIC_SPEED1) + String.valueOf(bd.doubleValue())+" rad/s");

                                            // Above 200 rad/s the alert text is shown; at or below
                                            // it the result label keeps whatever it last showed.
                                            if (speed > 200) {
                                                m_timeLab.setText(getString(R.string.STR_ID_RACEMIC_ALERT100));
                                            }
                                            // On the first live packet after start, the start
                                            // prompt overwrites any speed alert set just above.
                                            if (m_isStart){
                                                m_isStart = false;
                                                m_timeLab.setText(getString(R.string.STR_ID_RACEMIC_ALERT200));
                                            }
                                        }
                                    });
                                }else {
                                    // Non-ST900 layout: temperature comes from bytes 11-12 and
                                    // speed from bytes 15-16, both unsigned big-endian 16-bit
                                    // values; for example 00 FD is 253, later stored as 25.3
                                    // degrees.
                                    final int tem = ((datas[11] & 0xff) << 8) + (datas[12] & 0xff);
                                    byte batt1, batt2;
                                    batt1 = datas[13];
                                    batt2 = datas[14];
                                    final int speed = ((datas[15] & 0xff) << 8) + (datas[16] & 0xff);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_tem = (double) tem;
                                            m_tem = m_tem/10;
                                            // Raw speed is divided by 1000 and multiplied by 3.6
                                            // to give the km/h value; 5000 gives 18.0, and 10000
                                            // gives 36.0, which does not yet pass the strict > 36
                                            // alert test below.
                                            double speedValue = (double)speed /1000*3.6;

                                            BigDecimal bd = new BigDecimal(speedValue);
                                            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                                            m_speedLab.setText( getText(R.string.STR_ID_RACEMIC_SPEED) + String.valueOf(bd.doubleValue())+" km/h");
                                            
                                            if (speedValue > 36) {
                                                m_timeLab.setText(getString(R.string.STR_ID_RACEMIC_ALERT18));
                                            }
                                            // This is the same one-shot start prompt as in the
                                            // ST900 branch, with its own string.
                                            if (m_isStart){
                                                m_isStart = false;
                                                m_timeLab.setText(getString(R.string.STR_ID_RACEMIC_ALERT36));
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void bleWriteResult(BluetoothGattCharacteristic characteristic, boolean result) {

            }
        });
    }
    //初始化控件
    private void initComponent() {
        // Caches the views that the callbacks update; m_circelRelative is the overlay shown while
        // a run is in progress.
        m_deviceBtn = (Button) findViewById(R.id.racemic_button_device);
        m_racemicBtn = (Button)findViewById(R.id.racemic_button_start);
        m_speedLab = (TextView)findViewById(R.id.racemic_text_speed);
        m_timeLab = (TextView)findViewById(R.id.racemic_text_result);
        m_noFunctionFrame = (FrameLayout)findViewById(R.id.racemic_frame_nofunction);
        m_circelRelative = (FrameLayout)findViewById(R.id.racemic_relative_back);

        CircelChart circelChart = (CircelChart)findViewById(R.id.racemic_progress_circel);
        // The circle chart is set to a fixed 100 here, and this class does not change it
        // afterwards.
        circelChart.setProgress(100);

    }
    /**
     * Returns true when the device name starts, ignoring case, with any entry of the filter list
     * that ToolMyApp returns for type 1; an empty list gives false, and a null name is treated as
     * an empty string.
     */
    private boolean isCanRacemic(String name) {
        List<String> titles = new ArrayList<>();
        ToolMyApp myApp = new ToolMyApp();
        titles.addAll(myApp.getFliterNameList(this,1));
        Log.e(TAG, "isCanRacemic --- " + titles.toString());
        for (int i = 0; i < titles.size(); i++) {
            String str = titles.get(i);
            if (name == null) {
                name = "";
            }
            String subStr = str.toUpperCase();
            String upperTitle = name.toUpperCase();
            if (upperTitle.startsWith(subStr)) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 101/401 result closes this screen; a 102/501 result delivers the device picked in
        // ScanBleActivity.
        if (requestCode == 101 && resultCode == 401){
            finish();
        }else if (requestCode == 102 && resultCode == 501){
            // The 501 reply is expected to carry the device in the bluetoothDevice extra.
            m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
            m_deviceBtn.setText(m_bluetoothDevice.getName());
            String nameStr = m_bluetoothDevice.getName();
            // A null name becomes Unnamed only for the ST900 test; the button and isCanRacemic
            // still get the raw name.
            if (nameStr == null) {
                nameStr = "Unnamed";
            }
            // A case-insensitive THINK TB01 prefix selects the ST900 kind; for example think
            // tb01-x matches and THINK TB02 does not.
            if (nameStr.toUpperCase().startsWith("THINK TB01")){//ST900
                m_isST900 = true;
            }else {
                m_isST900 = false;
            }
            // These defaults are overwritten by the branch below, which chooses between the start
            // button and the no-function notice based on the filter list.
            m_noFunctionFrame.setVisibility(View.INVISIBLE);
            m_racemicBtn.setVisibility(View.VISIBLE);
            if (isCanRacemic(m_bluetoothDevice.getName())) {
                //可以实现的
                m_noFunctionFrame.setVisibility(View.INVISIBLE);
                m_racemicBtn.setVisibility(View.VISIBLE);
            } else {
                //不能实现的
                m_noFunctionFrame.setVisibility(View.VISIBLE);
                m_racemicBtn.setVisibility(View.INVISIBLE);
            }

        }
    }
}
