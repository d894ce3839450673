/*
 * Static forwarders that build Android notification channels and java.nio file exceptions, start a
 * DfuBaseService in the foreground, read a ClassValue entry, and pass a PHY update to a
 * DfuGattCallback. Each method hands its arguments straight to one constructor or call and returns
 * the result, with no shared state.
 */
package kotlin.streams.jdk8

import android.app.Notification
import android.app.NotificationChannel
import android.bluetooth.BluetoothGatt
import android.content.ComponentName
import android.content.Intent
import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException
import no.nordicsemi.android.dfu.DfuBaseService
import no.nordicsemi.android.dfu.DfuCallback

/* synthetic */ object `StreamsKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        // NotificationChannel exists only from Android API level 26, so callers must check the
        // platform level before reaching this.
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun m(service: DfuBaseService, intent: Intent): ComponentName? {
        // A service started this way must then call startForeground, which the four-argument
        // overload below does.
        return service.startForegroundService(intent)
    }

    // Backs the class-value cache of ClassValueCtorCache
    @JvmStatic
    fun m(cache: ClassValue<*>, type: Class<*>): Any? {
        return cache.get(type)
    }

    @JvmStatic
    fun m(name: String?, obj: String?, reason: String?): FileSystemException {
        return FileSystemException(name, obj, reason)
    }

    /**
     * Named m_2 because its parameter list matches the FileSystemException overload, and Kotlin
     * overloads cannot differ by return type alone.
     */
    @JvmStatic
    fun m_2(name: String?, obj: String?, reason: String?): NoSuchFileException {
        return NoSuchFileException(name, obj, reason)
    }

    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun m(service: DfuBaseService, id: Int, notification: Notification, foregroundServiceType: Int) {
        // This startForeground overload, which takes a service type, needs API level 29 or later.
        service.startForeground(id, notification, foregroundServiceType)
    }

    @JvmStatic
    fun m(callback: DfuCallback.DfuGattCallback, gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        callback.onPhyUpdate(gatt, txPhy, rxPhy, status)
    }
}
