package com.nornevel.thinkridertools.Ble.DFU;

import android.app.Activity;

import com.nornevel.thinkridertools.DFUActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that DFUActivity starts (DfuServiceInitiator.start). A tap on its
 * progress notification opens DFUActivity. Declared in the manifest as .Ble.DFU.DfuService.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DFUActivity.class;
    }
}
