/*
 * Receiver of the notifications OBKNotifyHelper relays from the notification listener service.
 */
package com.belnolix.oneblekit.MsgNotify;

import android.service.notification.StatusBarNotification;

public interface OBKNotifyListener {

    void onReceiveNotify(StatusBarNotification sbn);

    void onRemoveNotify(StatusBarNotification sbn);
}
