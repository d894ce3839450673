/*
 * Base of the newer screens (ViewBinding + device centres). It offers three things:
 * - runWithPermissions: asks for the BLE permissions (PermissionHelper) through PermissionX and
 *   runs the action once all of them are granted.
 * - a LoadingDialog shown by the three showLoading forms and closed by hideLoading. Both post to
 *   the UI thread, so BLE and timer threads may call them; a new showLoading replaces the dialog
 *   on screen.
 * - two independent slots for the device centres' broadcasts (registerBleReceiver and
 *   registerBleReceiverTwo). The centres send plain context broadcasts (Context.sendBroadcast)
 *   whose "data" extra is a PYDataNotify; each slot hands that to its Consumer on the main
 *   thread. Registering a slot again first drops its earlier receiver, so screens can register
 *   in every onResume; both slots are unregistered in onPause and onDestroy.
 */
package com.nornevel.thinkridertools.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.permissionx.guolindev.PermissionX;
import com.nornevel.thinkridertools.R;
import com.nornevel.thinkridertools.PYDeviceCenter.PYDataNotify;
import com.nornevel.thinkridertools.dialog.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    private LoadingDialog m_loadingDialog;

    private BroadcastReceiver m_bleReceiver;
    private BroadcastReceiver m_bleReceiverTwo;

    /**
     * Runs action only when every BLE permission is granted; a denial leaves it unrun.
     */
    public void runWithPermissions(Runnable action) {
        PermissionX.init(this)
                .permissions(PermissionHelper.blePermissions())
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        action.run();
                    }
                });
    }

    public void showLoading() {
        showLoading(getString(R.string.common_loadding));
    }

    public void showLoading(String message) {
        // The defaults of LoadingDialog's shorter constructors: cancelable, no timeout.
        showLoadingDialog(message, true, 0);
    }

    /**
     * timeoutMs > 0 closes the dialog by itself after that time (LoadingDialog's timer).
     */
    public void showLoading(String message, boolean cancelable, long timeoutMs) {
        showLoadingDialog(message, cancelable, timeoutMs);
    }

    public void hideLoading() {
        runOnUiThread(this::dismissLoadingDialog);
    }

    private void showLoadingDialog(String message, boolean cancelable, long timeoutMs) {
        runOnUiThread(() -> {
            dismissLoadingDialog();
            // A dialog cannot be shown on a window that is going away.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            m_loadingDialog = new LoadingDialog(this, message, cancelable, timeoutMs);
            m_loadingDialog.show();
        });
    }

    private void dismissLoadingDialog() {
        if (m_loadingDialog != null) {
            if (m_loadingDialog.isShowing()) {
                m_loadingDialog.dismiss();
            }
            m_loadingDialog = null;
        }
    }

    public void registerBleReceiver(String action, Consumer<PYDataNotify> listener) {
        unregisterBleReceiver();
        m_bleReceiver = createBleReceiver(listener);
        registerBleAction(m_bleReceiver, action);
    }

    public void registerBleReceiverTwo(String action, Consumer<PYDataNotify> listener) {
        unregisterBleReceiverTwo();
        m_bleReceiverTwo = createBleReceiver(listener);
        registerBleAction(m_bleReceiverTwo, action);
    }

    private BroadcastReceiver createBleReceiver(Consumer<PYDataNotify> listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PYDataNotify dataNotify = (PYDataNotify) intent.getSerializableExtra("data");
                if (dataNotify != null) {
                    listener.accept(dataNotify);
                }
            }
        };
    }

    private void registerBleAction(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // The centres broadcast from this app, so the receiver need not be exported; from API 33
        // a dynamic receiver must say which it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterBleReceiver() {
        if (m_bleReceiver != null) {
            unregisterReceiver(m_bleReceiver);
            m_bleReceiver = null;
        }
    }

    private void unregisterBleReceiverTwo() {
        if (m_bleReceiverTwo != null) {
            unregisterReceiver(m_bleReceiverTwo);
            m_bleReceiverTwo = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterBleReceiver();
        unregisterBleReceiverTwo();
    }

    @Override
    protected void onDestroy() {
        unregisterBleReceiver();
        unregisterBleReceiverTwo();
        dismissLoadingDialog();
        super.onDestroy();
    }
}
