/*
 * Receives system notification callbacks and passes each posted or removed notification to the
 * shared OBKNotifyHelper, which forwards it to whatever listener the app registered. Connection
 * changes are only logged, except that a disconnect asks the system to bind the listener again.
 */
package com.belnolix.oneblekit.MsgNotify;

import android.content.ComponentName;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

public class OBKNotifyService extends NotificationListenerService {
    public static final String TAG = "OBKNotifyService";

    @Override
    public void onListenerConnected() {
        Log.e(TAG, "onListenerConnected");
    }


    @Override
    public void onListenerDisconnected() {
        Log.e(TAG, "onListenerDisconnected");
        // requestRebind exists only from API 24 onward, so older devices just log the disconnect
        // and stay unbound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Ask the system to bind this listener again
            NotificationListenerService.requestRebind(new ComponentName(this, OBKNotifyService.class));
        }
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        OBKNotifyHelper.getInstance().onReceive(sbn);
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        OBKNotifyHelper.getInstance().onRemove(sbn);
    }
}
