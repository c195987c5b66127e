package com.zallavia.android.base.geofence

import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zallavia.android.maestrolink.MyApplication

object GeofencingConfig {

    /**
     * Snoozing until home or work needs a location-capable device with Google Play services,
     * which runs the geofences.
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        val context = MyApplication.sContext
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION) &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
