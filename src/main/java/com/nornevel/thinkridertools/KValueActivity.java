/*
 * Reads three K values from a trainer and stores them on the phone. The user picks a device
 * through the scan screen, and a second button connects FBKBleController to it. On connection, the
 * controller enables a notification and requests the values one second later. The notify reply is
 * decoded and saved with the device name and a timestamp in the KVALUE preferences, and then a
 * result screen opens. When that screen returns 401, this activity returns 302 and closes.
 */
package com.nornevel.thinkridertools;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nornevel.thinkridertools.Ble.BleTools.BleUuids;
import com.nornevel.thinkridertools.Ble.KBle.FBKBleController.FBKBleController;
import com.nornevel.thinkridertools.Ble.KBle.FBKBleController.FBKBleControllerCallBack;
import com.nornevel.thinkridertools.Ble.KBle.FBKBleDevice.FBKBleDeviceStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class KValueActivity extends Activity {

    private static final String TAG = "KValueActivity";
    private FBKBleController m_bkSensor;
    private Button m_deviceBtn;
    private BluetoothDevice m_bluetoothDevice;
    private ImageView m_loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kvalue);
        super.onCreate(savedInstanceState);
        // m_bleControllerCallBack is a field initialized when the activity object is constructed,
        // so it is already set when the controller receives it here.
        m_bkSensor = new FBKBleController(this,m_bleControllerCallBack);
        m_deviceBtn = (Button) findViewById(R.id.kvalue_button_device);
        m_loadingView = (ImageView) findViewById(R.id.kvalue_loading);
        AnimationDrawable deviceDraw = (AnimationDrawable) m_loadingView.getDrawable();
        deviceDraw.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every exit, including backAction, reaches onDestroy, where the controller connection is
        // closed.
        if (m_bkSensor != null){
            m_bkSensor.disconnectBle();
        }
    }

    public void backAction(View paramView) {
        finish();
    }

    public void onClick(View paramView) {

        if (paramView.getId() == R.id.kvalue_button_device){
            Intent deviceIntent = new Intent(KValueActivity.this, ScanBleActivity.class);
            deviceIntent.putExtra("limitName", "THINK");
            deviceIntent.putExtra("limitOTAName", "THINK");
            deviceIntent.putExtra("deviceType", "1");
            startActivityForResult(deviceIntent, 301);
        }else if (paramView.getId() == R.id.kvalue_button_down){
            // Connecting needs a picked device; without one, a toast asks for it and nothing is
            // sent.
            if (m_bluetoothDevice == null){
                Toast.makeText(KValueActivity.this,getText(R.string.STR_ID_OTA_CHOOSEBLE),Toast.LENGTH_SHORT).show();
                return;
            }
            m_bkSensor.connecBluetooth(m_bluetoothDevice);
            m_loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 301 returns the picked device with result 501. Request 302 is the result screen,
        // and its 401 answer is passed up as result 302 before closing.
        if (requestCode == 301 && resultCode == 501) {
            m_bluetoothDevice = intent.getParcelableExtra("bluetoothDevice");
            m_deviceBtn.setText(m_bluetoothDevice.getName());
        }else if (requestCode == 302 && resultCode == 401) {
            setResult(302, new Intent());
            finish();
        }
    }

    private FBKBleControllerCallBack m_bleControllerCallBack = new FBKBleControllerCallBack() {
        @Override
        public void bleConnectStatus(FBKBleDeviceStatus state, FBKBleController bkBleController) {
            if (state == FBKBleDeviceStatus.BleConnected){
                m_bkSensor.setCharacteristicNotification(BleUuids.UUID_COMMON_NOTIFY09, true);
                // A one-shot timer sends getKValue on its own thread one second after notification
                // is enabled, then cancels itself after that single run.
                final Timer timer = new Timer();
                TimerTask timeTask = new TimerTask() {
                    @Override
                    public void run() {
                        m_bkSensor.getKValue();
                        timer.cancel();
                    }
                };
                timer.schedule(timeTask, 1000);

            }
        }

        @Override
        public void bleConnectResult(BluetoothGattCharacteristic notifyChar, FBKBleController bkBleController) {

            byte[] bytes = notifyChar.getValue();
            // Only packets whose first byte is 0xd5 are handled, and one whose third byte is 0x10
            // is ignored. Indices up to 14 are read, so a handled packet must hold at least 15
            // bytes.
            if ((bytes[0] & 0xFF) == 0xd5){
                if ((bytes[2] & 0xFF) == 0x10){
                }else{
                    // three big-endian 32-bit K values in bytes 3..14
                    int byte3 = bytes[3] & 0xFF;
                    int byte4 = bytes[4] & 0xFF;
                    int byte5 = bytes[5] & 0xFF;
                    int byte6 = bytes[6] & 0xFF;
                    int byte7 = bytes[7] & 0xFF;
                    int byte8 = bytes[8] & 0xFF;
                    int byte9 = bytes[9] & 0xFF;
                    int byte10 = bytes[10] & 0xFF;
                    int byte11 = bytes[11] & 0xFF;
                    int byte12 = bytes[12] & 0xFF;
                    int byte13 = bytes[13] & 0xFF;
                    int byte14 = bytes[14] & 0xFF;
                    // Each value takes four bytes, high byte first; for example, bytes 0x00 0x00
                    // 0x01 0x2C give 256 + 44 = 300. A leading byte of 0x80 or more makes the int
                    // negative.
                    int k1 = (byte5 << 8) + byte6 +(byte4 << 16)+(byte3 << 24);
                    int k2 = (byte9 << 8) + byte10 +(byte8  << 16)+(byte7 << 24);
                    int k3 = (byte13 << 8) + byte14 +(byte12 << 16)+(byte11 << 24);
                    String format_date = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat mFormat = new SimpleDateFormat(format_date);
                    long currentTime = System.currentTimeMillis() / 1000;
                    String dateStr = mFormat.format(new Date(currentTime*1000));

                    // Values are stored as strings, and KTIME holds the device name, three spaces
                    // and the time cut to whole seconds. commit writes synchronously, before the
                    // result screen opens.
                    SharedPreferences shareInfo = getSharedPreferences("KVALUE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor shareEditor = shareInfo.edit();
                    shareEditor.putString("K1", String.valueOf(k1));
                    shareEditor.putString("K2", String.valueOf(k2));
                    shareEditor.putString("K3", String.valueOf(k3));
                    shareEditor.putString("KTIME", m_bluetoothDevice.getName() + "   " + dateStr);
                    shareEditor.commit();

                    // The result screen is started on the UI thread with isSucceed true and
                    // request code 302, which onActivityResult handles.
                    KValueActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_loadingView.setVisibility(View.INVISIBLE);
                            Intent setIntent = new Intent(KValueActivity.this, SetResultActivity.class);
                            setIntent.putExtra("isSucceed", true);
                            startActivityForResult(setIntent, 302);
                        }
                    });

                }


            }

        }

        @Override
        public void bleWriteDataResult(boolean isSucessed, FBKBleController bkBleController) {

        }

        // An error stops the spinner and shows the error text as a toast on the UI thread.
        @Override
        public void bleConnectError(final String error, FBKBleController bkBleController) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_loadingView.setVisibility(View.INVISIBLE);
                    Toast.makeText(KValueActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

}
