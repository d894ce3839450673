/*
 * Holds static wrappers that each forward one call without change: building a NotificationChannel,
 * starting a DfuBaseService as a foreground service, and passing a PHY update to a
 * DfuGattCallback. No state is shared, so calls need no order.
 */
package kotlin.streams.jdk8

import android.app.Notification
import android.app.NotificationChannel
import android.bluetooth.BluetoothGatt
import android.content.ComponentName
import android.content.Intent
import no.nordicsemi.android.dfu.DfuBaseService
import no.nordicsemi.android.dfu.DfuCallback

object ApiModelOutline0 {
  /**
   * JvmStatic lets Java call these wrappers as static methods, with no INSTANCE reference.
   */
  @JvmStatic
  fun createNotificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel {
    return NotificationChannel(id, name, importance)
  }

  @JvmStatic
  fun startForegroundService(service: DfuBaseService, intent: Intent): ComponentName? {
    return service.startForegroundService(intent)
  }

  @JvmStatic
  fun startForegroundWithType(service: DfuBaseService, id: Int, notification: Notification, foregroundServiceType: Int) {
    service.startForeground(id, notification, foregroundServiceType)
  }

  @JvmStatic
  fun notifyPhyUpdate(callback: DfuCallback.DfuGattCallback, gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
    callback.onPhyUpdate(gatt, txPhy, rxPhy, status)
  }
}
