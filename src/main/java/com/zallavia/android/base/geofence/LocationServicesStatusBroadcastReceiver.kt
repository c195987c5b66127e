package com.zallavia.android.base.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.zallavia.common.Mlog

/**
 * Follows the device's location switch (PROVIDERS_CHANGED_ACTION, registered by MyApplication) and
 * logs each change: the fences of a geo snooze only work while location is on.
 */
class LocationServicesStatusBroadcastReceiver : BroadcastReceiver() {

    /**
     * The last known state; null until the first refresh.
     */
    var isLocationEnabled: Boolean? = null
        private set

    override fun onReceive(context: Context, intent: Intent?) {
        refreshState(context)
    }

    fun refreshState(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val enabled = LocationManagerCompat.isLocationEnabled(locationManager)
        if (enabled != isLocationEnabled) {
            Mlog.monitor("location services " + if (enabled) "on" else "off")
            isLocationEnabled = enabled
        }
    }
}
