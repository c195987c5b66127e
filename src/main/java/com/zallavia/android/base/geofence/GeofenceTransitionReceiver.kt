/*
 * Turns a geofence broadcast into reschedule actions. Each entered fence's request id is compared
 * with the saved home and work addresses. The matching snooze location selects the items stored
 * for it, and ActionRunner reschedules them to the current time asynchronously. After the loop,
 * every triggering fence is removed, whether or not it matched a place or had items.
 */
package com.zallavia.android.base.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.LocationServices
import com.zallavia.android.base.actions.ActionRescheduleItems
import com.zallavia.android.base.actions.ActionRunner
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.model.enums.ItemSnoozeLocation
import java.util.Date

/**
 * Ends a "snooze until home / work" when the user enters the place: the items snoozed to it are
 * rescheduled to now, so their reminder rings, and the place's fence is removed.
 */
class GeofenceTransitionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // fromIntent gives null when the intent carries no geofencing data, and the receiver then
        // does nothing.
        val event = GeofencingEvent.fromIntent(intent) ?: return
        if (event.hasError()) {
            Mlog.e(TAG, "geofence error ${event.errorCode}")
            return
        }
        // GeofenceManager registers its fences for entry only, so any other transition is dropped
        // here.
        if (event.geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return
        }
        // Request ids are the place names GeofenceManager set, which are the saved addresses that
        // locationOf compares against.
        val places = event.triggeringGeofences?.map { it.requestId } ?: return
        val itemDao = MyApplication.sInstance.appComponent.scheduleItemDao
        for (place in places) {
            // A fence whose name no longer equals the saved home or work address is skipped, but
            // it is still removed below.
            val location = locationOf(context, place) ?: continue
            val items = itemDao.getAllGeoScheduleItems(location.name)
            Mlog.monitor("geofence entered: $location, items: ${items?.size ?: 0}")
            if (!items.isNullOrEmpty()) {
                ActionRunner.launchAsync(context, ActionRescheduleItems(items, Date(), null, null, SOURCE, null))
            }
        }
        // Once its fences are removed, the same places send no more entry events, so a place ends
        // its snooze once.
        LocationServices.getGeofencingClient(context).removeGeofences(places)
    }

    /**
     * Fences are named by the place's saved address.
     */
    private fun locationOf(context: Context, place: String): ItemSnoozeLocation? = when (place) {
        // The first matching branch wins: if home and work hold the same address, the place
        // resolves to HOME. A pref that is unset never matches, since the place is never null.
        Config.loadStringPref("PREF_KEY_MY_PLACES_HOME", context) -> ItemSnoozeLocation.HOME
        Config.loadStringPref("PREF_KEY_MY_PLACES_WORK", context) -> ItemSnoozeLocation.WORK
        else -> null
    }

    companion object {
        const val ACTION_GEO_SNOOZE = "ACTION_GEO_SNOOZE"
        private const val TAG = "GeofenceTransitionReceiver"
        private const val SOURCE = "geofence"
    }
}
