/*
 * Writes stored K values to a chosen Bluetooth device and checks that the device echoes them back.
 * initComponent loads K1, K2, K3 and KTIME from the KVALUE preferences into kValueMap, or sets the
 * map to null when KTIME is absent. The up button needs both that map and a device picked through
 * ScanBleActivity before it connects through FBKBleController. Once connected, notifications are
 * enabled and a timer sends the map one second later; the 0xD5 reply is compared with the stored
 * values, and SetResultActivity reports success or failure. A success screen that returns 401
 * finishes this screen with result 302.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornevel.thinkridertools.Ble.BleTools.BleUuids;
import com.nornevel.thinkridertools.Ble.KBle.FBKBleController.FBKBleController;
import com.nornevel.thinkridertools.Ble.KBle.FBKBleController.FBKBleControllerCallBack;
import com.nornevel.thinkridertools.Ble.KBle.FBKBleDevice.FBKBleDeviceStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ReplaceActivity extends Activity {
    private static  final String TAG = "KValueActivity";
    private Button m_deviceBtn;
    private TextView m_dataText;
    private BluetoothDevice m_bluetoothDevice;
    private FBKBleController m_bkSensor;
    private ImageView m_loadingView;
    /**
     * Holds the stored values as decimal strings under k1, k2, k3 and kTime; it becomes null when
     * nothing was stored, which the up button checks before connecting.
     */
    private Map<String,String> kValueMap = new HashMap<String, String>();
    /**
     * The single pending timer for the delayed write; it is replaced on each connection and
     * cancelled in onDestroy.
     */
    private Timer m_timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_replace);
        super.onCreate(savedInstanceState);
        // m_bleControllerCallBack is set by a field initializer, so it already exists when
        // onCreate passes it here.
        m_bkSensor = new FBKBleController(this, m_bleControllerCallBack);
        initComponent();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (m_timer != null) {
            m_timer.cancel();
        }
        if (m_bkSensor !=null) {
            m_bkSensor.disconnectBle();
        }
    }

    public void backAction(View sender) {
        finish();
    }

    public void onClick(View view){
        if (view.getId() == R.id.replace_button_device){
            Intent intent = new Intent(ReplaceActivity.this, ScanBleActivity.class);
            intent.putExtra("limitName", "THINK");
            intent.putExtra("limitOTAName", "THINK");
            intent.putExtra("deviceType", "1");
            // Request code 301 pairs with result 501 in onActivityResult to take the picked
            // device.
            startActivityForResult(intent,301);
        }
        else if (view.getId() == R.id.replace_button_up){
            if (kValueMap==null){
                Toast.makeText(ReplaceActivity.this,getText(R.string.STR_ID_REPLACE_DOWNWARN),Toast.LENGTH_SHORT).show();
                return;
            }
            if (m_bluetoothDevice == null) {
                Toast.makeText(ReplaceActivity.this,getText(R.string.STR_ID_OTA_CHOOSEBLE),Toast.LENGTH_SHORT).show();
                return;
            }

            // Connecting starts the whole write-and-verify sequence; the loading image stays
            // visible until the reply or an error hides it.
            m_bkSensor.connecBluetooth(m_bluetoothDevice);
            m_loadingView.setVisibility(View.VISIBLE);


        }
    }
    //初始化控件
    private void initComponent() {
        m_deviceBtn = (Button) findViewById(R.id.replace_button_device);
        m_dataText = (TextView)findViewById(R.id.replace_text_data);
        m_loadingView = (ImageView)findViewById(R.id.replace_loading);
        AnimationDrawable drawable = (AnimationDrawable) m_loadingView.getDrawable();
        drawable.start();
        //初始化
        SharedPreferences sp = this.getSharedPreferences("KVALUE", Activity.MODE_PRIVATE);
        String k1 = sp.getString("K1","0");
        String k2 = sp.getString("K2","0");
        String k3 = sp.getString("K3","0");
        String kTime = sp.getString("KTIME","0");
        if(!kTime.equals("0")) {
            kValueMap.put("k1", k1);
            kValueMap.put("k2", k2);
            kValueMap.put("k3", k3);
            kValueMap.put("kTime", kTime);
            m_dataText.setText("k1=" + k1 + " k2=" + k2 + " k3=" + k3);
            Log.e(TAG,kValueMap.toString());
        }else {
            kValueMap = null;
        }
    }


    private FBKBleControllerCallBack m_bleControllerCallBack = new FBKBleControllerCallBack() {
        @Override
        public void bleConnectStatus(FBKBleDeviceStatus deviceStatus, FBKBleController sender) {

            if(deviceStatus == FBKBleDeviceStatus.BleConnected){
                //get Data
                m_bkSensor.setCharacteristicNotification(BleUuids.UUID_COMMON_NOTIFY09, true);


                // The write runs on the Timer thread one second after connecting, once
                // notifications are switched on; any earlier timer is cancelled, so only one write
                // is pending.
                TimerTask task = new TimerTask() {
                    public void run() {
                        m_bkSensor.setSpeedPram(kValueMap,true);
                    }
                };
                if (m_timer != null) {
                    m_timer.cancel();
                }
                m_timer = new Timer();
                m_timer.schedule(task, 1000);//1秒后执行

            }
        }

        @Override
        public void bleConnectError(final String error, FBKBleController sender) {
            // Hides the loading image and shows the controller's error text, posted to the main
            // thread where views and toasts must be used.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_loadingView.setVisibility(View.INVISIBLE);
                    Toast.makeText(ReplaceActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void bleConnectResult(BluetoothGattCharacteristic characteristic, FBKBleController sender) {
            // Any notifying characteristic is accepted; only replies whose first byte is 0xD5 are
            // read, and a third byte of 0x10 is skipped with no result.
            byte[] datas = characteristic.getValue();
            if ((datas[0] & 0xff)== 0xD5) {
                int flag = datas[2] & 0xff;
                if (flag == 0x10) {
                    return;
                }
                // Bytes 3-6, 7-10 and 11-14 give k1, k2 and k3 as big-endian 32-bit values; for
                // example 00 00 01 2C gives 300.
                final int b_k1 = (datas[3] & 0xff)<<24;
                final int m_k1 = (datas[4] & 0xff)<<16;
                final int l_k1 = (datas[5] & 0xff)<<8;
                final int ll_k1 = (datas[6] & 0xff);
                final int k1 = b_k1+m_k1+l_k1+ll_k1;

                final int b_k2 = (datas[7] & 0xff)<<24;
                final int m_k2 = (datas[8] & 0xff)<<16;
                final int l_k2 = (datas[9] & 0xff)<<8;
                final int ll_k2 = (datas[10] & 0xff);
                final int k2 = b_k2+m_k2+l_k2+ll_k2;

                final int b_k3 = (datas[11] & 0xff)<<24;
                final int m_k3 = (datas[12] & 0xff)<<16;
                final int l_k3 = (datas[13] & 0xff)<<8;
                final int ll_k3 = (datas[14] & 0xff);
                final int k3 = b_k3+m_k3+l_k3+ll_k3;
                // The stored strings are parsed as ints for the comparison; Integer.parseInt
                // throws NumberFormatException for text that is not a whole number.
                final int desK1 = Integer.parseInt(kValueMap.get("k1"));
                final int desK2 = Integer.parseInt(kValueMap.get("k2"));
                final int desK3 = Integer.parseInt(kValueMap.get("k3"));
                Log.e(TAG,kValueMap.toString());
                Log.e(TAG,k1+ "-" + k2 + "-" + k3);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_loadingView.setVisibility(View.INVISIBLE);
                        // All three values must match the stored ones; only the success screen is
                        // started for a result, so only it can finish this screen through
                        // onActivityResult.
                        if(k1 ==desK1 && k2 ==desK2 && k3 ==desK3){
                            Intent intent = new Intent(ReplaceActivity.this,SetResultActivity.class);
                            intent.putExtra("isSucceed",true);
                            startActivityForResult(intent,302);
                        }else {
                            Intent intent = new Intent(ReplaceActivity.this,SetResultActivity.class);
                            intent.putExtra("isSucceed",false);
                            startActivity(intent);
                        }

                    }
                });

            }


        }

        @Override
        public void bleWriteDataResult(boolean result, FBKBleController sender) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301/501 takes the picked device and shows its name on the button.
        if (requestCode == 301 && resultCode == 501){
            m_bluetoothDevice = data.getParcelableExtra("bluetoothDevice");
            m_deviceBtn.setText(m_bluetoothDevice.getName());
        }else if (requestCode == 302 && resultCode == 401){
            this.setResult(302,new Intent());
            finish();
        }

    }
}
