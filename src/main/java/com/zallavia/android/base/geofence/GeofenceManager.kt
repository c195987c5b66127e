package com.zallavia.android.base.geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog

/**
 * Registers the places of a "snooze until home / work": one circular fence per place, named by the
 * place, that fires the PendingIntent when the user enters it.
 */
class GeofenceManager {

    interface ResultListener {
        fun onGeofenceSet(expirationInHours: Int)

        fun onGeofenceError(errorCode: Int, error: String?)
    }

    /**
     * @param places place name to its coordinates
     * @param expirationInMillis how long the fences live
     */
    @SuppressLint("MissingPermission")
    fun setGeofence(places: Map<String, LatLng>, pendingIntent: PendingIntent, listener: ResultListener?, expirationInMillis: Long) {
        val geofences = places.map { (name, latLng) ->
            Geofence.Builder()
                .setRequestId(name)
                .setCircularRegion(latLng.latitude, latLng.longitude, RADIUS_METERS)
                .setExpirationDuration(expirationInMillis)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build()
        }
        // no initial trigger: being at the place already does not end the snooze
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(0)
            .addGeofences(geofences)
            .build()
        val expirationInHours = (expirationInMillis / HOUR_IN_MILLIS).toInt()

        try {
            LocationServices.getGeofencingClient(MyApplication.sContext)
                .addGeofences(request, pendingIntent)
                .addOnSuccessListener {
                    Mlog.d(TAG, "geofences set: ${places.keys}")
                    listener?.onGeofenceSet(expirationInHours)
                }
                .addOnFailureListener { e ->
                    val code = (e as? ApiException)?.statusCode ?: GeofenceStatusCodes.ERROR
                    Mlog.e(TAG, "geofences not set: $code", e)
                    listener?.onGeofenceError(code, e.message)
                }
        } catch (e: SecurityException) {
            Mlog.e(TAG, "no location permission", e)
            listener?.onGeofenceError(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION, e.message)
        }
    }

    companion object {
        private const val TAG = "GeofenceManager"
        private const val RADIUS_METERS = 150f
        private const val HOUR_IN_MILLIS = 3600000L
    }
}
