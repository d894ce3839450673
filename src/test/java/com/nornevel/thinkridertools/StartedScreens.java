package com.nornevel.thinkridertools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.robolectric.shadows.ShadowActivity;

import stubs.ble.BleWorld;

/** Waits for a screen to start another one, as BLE and HTTP callbacks make it do. */
final class StartedScreens {

    private StartedScreens() {
    }

    /** The latest screen from started (requestCode -1 for a plain startActivity), once it is of class screen. */
    static ShadowActivity.IntentForResult awaitStarted(Activity from, Class<? extends Activity> screen, long timeoutMs) {
        ShadowActivity.IntentForResult[] next = {null};
        assertTrue(screen.getSimpleName() + " not started", BleWorld.runUntil(() -> (next[0] = shadowOf(from).peekNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(screen.getName()), timeoutMs));
        return next[0];
    }
}
