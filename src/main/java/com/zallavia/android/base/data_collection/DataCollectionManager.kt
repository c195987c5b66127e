/*
 * Each call to sendAllEvents posts three device-state events through the shared events recorder,
 * each tagged with the caller's trigger string. The first carries the Wi-Fi connection with a
 * SHA-256 hex digest of the SSID. The second tells whether the screen is interactive, and the
 * third whether the battery is charging or full. Nothing is posted unless the
 * PREF_KEY_ENABLE_DATA_COLLECTION preference is true.
 */
package com.zallavia.android.base.data_collection

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.PowerManager
import com.zallavia.android.base.helpers.Config
import com.zallavia.common.Mlog
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.dt.UserEvent
import java.security.MessageDigest

/**
 * Sends the device-state events of the data collection channel, when the server enabled data
 * collection for this user (FCM "data_collection_loc_wf"): the hashed Wi-Fi network, whether the
 * screen is on and whether the battery charges.
 */
object DataCollectionManager {

    private const val TAG = "DataCollectionManager"

    fun sendAllEvents(application: Application, trigger: String) {
        if (!Config.loadBooleanPref("PREF_KEY_ENABLE_DATA_COLLECTION", application)) {
            Mlog.d(TAG, "data collection is off")
            return
        }
        val recorder = ZallaviaResources.getInstance().eventsRecorder

        val wifiManager = application.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        val wifiInfo = wifiManager?.connectionInfo
        // A missing WifiManager, a missing WifiInfo or a networkId of -1 all count as not
        // connected, and in that case the SSID parameter is sent as null.
        val connected = wifiInfo != null && wifiInfo.networkId != -1
        recorder.postEvent(
            UserEvent.WIFI_HASHED,
            EventParams.Trigger to trigger,
            EventParams.WifiConnected to connected,
            EventParams.WifiSsid to if (connected) sha256(wifiInfo!!.ssid) else null
        )

        // A missing PowerManager reports the screen as off.
        val powerManager = application.getSystemService(Context.POWER_SERVICE) as? PowerManager
        recorder.postEvent(
            UserEvent.SCREEN_STATE,
            EventParams.Trigger to trigger,
            EventParams.State to if (powerManager?.isInteractive == true) "on" else "off"
        )

        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing. A null intent or a missing extra gives -1, which counts as not
        // charging.
        val battery = application.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        recorder.postEvent(
            UserEvent.BATTERY_CHARGING,
            EventParams.Trigger to trigger,
            EventParams.State to charging
        )
    }

    /**
     * Hashes the string's UTF-8 bytes and writes each byte as two lowercase hex digits, so every
     * result is 64 characters long.
     */
    private fun sha256(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
