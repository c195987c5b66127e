package com.zallavia.android.base.geofence

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.zallavia.android.maestrolink.MyApplication

object GeofencePIntentGenerator {

    private const val REQUEST_CODE_GEO_SNOOZE = 33

    /**
     * The intent the system fills with the geofence event when the user reaches a snoozed place.
     * It is mutable because the system adds the event to it.
     */
    fun generateGeoSnoozePendingIntent(): PendingIntent {
        val context = MyApplication.sContext
        val intent = Intent(context, GeofenceTransitionReceiver::class.java).apply {
            action = GeofenceTransitionReceiver.ACTION_GEO_SNOOZE
        }
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getBroadcast(context, REQUEST_CODE_GEO_SNOOZE, intent, flags)
    }
}
