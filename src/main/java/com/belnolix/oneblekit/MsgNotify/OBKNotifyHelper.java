/*
 * Relays notification events from the listener service to at most one registered listener through
 * a lazily created shared instance.
 */
package com.belnolix.oneblekit.MsgNotify;

import android.service.notification.StatusBarNotification;

public class OBKNotifyHelper {
    public static OBKNotifyHelper instance;
    public OBKNotifyListener notifyListener;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static OBKNotifyHelper getInstance(){
        if (instance == null){
            instance = new OBKNotifyHelper();
        }
        return instance;
    }

    /**
     * Events that arrive while no listener is set are dropped, not queued.
     */
    public void onReceive(StatusBarNotification sbn) {
        if (notifyListener != null){
            notifyListener.onReceiveNotify(sbn);
        }
    }

    public void onRemove(StatusBarNotification sbn) {
        if (notifyListener != null){
            notifyListener.onRemoveNotify(sbn);
        }
    }

    /**
     * A new listener replaces the previous one.
     */
    public void setNotifyListener(OBKNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }
}
