package com.zallavia.android.base.client.fragments.emptystate

import android.util.Pair

import com.zallavia.android.base.helpers.EventsHelper

/**
 * Attributes sent with the "Empty Screen Entered" event, keyed by config. Main, dependent and
 * friend variants of one screen share a "screen type" and differ only in "user type";
 * appointments, doctors, measurements and updates send no user type.
 */
@JvmField
val emptyStateEventParamsMap: HashMap<EmptyStateConfig, List<Pair<String, String>>> = hashMapOf(
        EmptyStateConfig.Report to listOf(Pair("screen type", "reports"), Pair("user type", "main")),
        EmptyStateConfig.ReportFriend to listOf(Pair("screen type", "reports"), Pair("user type", "medfriend")),
        EmptyStateConfig.ReportInternal to listOf(Pair("screen type", "reports"), Pair("user type", "dependent")),
        EmptyStateConfig.Timeline to listOf(Pair("screen type", "timeline"), Pair("user type", "main")),
        EmptyStateConfig.TimelineInternal to listOf(Pair("screen type", "timeline"), Pair("user type", "dependent")),
        EmptyStateConfig.TimelineFriend to listOf(Pair("screen type", "timeline"), Pair("user type", "medfriend")),
        EmptyStateConfig.Medications to listOf(Pair("screen type", "med cabinet"), Pair("user type", "main")),
        EmptyStateConfig.MedicationsInternal to listOf(Pair("screen type", "med cabinet"), Pair("user type", "dependent")),
        EmptyStateConfig.MedicationsFriend to listOf(Pair("screen type", "med cabinet"), Pair("user type", "medfriend")),
        EmptyStateConfig.Refill to listOf(Pair("screen type", "refills"), Pair("user type", "main")),
        EmptyStateConfig.RefillInternal to listOf(Pair("screen type", "refills"), Pair("user type", "dependent")),
        EmptyStateConfig.Notes to listOf(Pair("screen type", "notes"), Pair("user type", "main")),
        EmptyStateConfig.NotesInternal to listOf(Pair("screen type", "notes"), Pair("user type", "dependent")),
        EmptyStateConfig.Appointments to listOf(Pair("screen type", "appointments")),
        EmptyStateConfig.Doctors to listOf(Pair("screen type", "doctors")),
        EmptyStateConfig.Measurements to listOf(Pair("screen type", "measurements")),
        EmptyStateConfig.Feed to listOf(Pair("screen type", "updates"))
)

/**
 * Configs missing from the map, such as TimelineToday, pass null as the attribute list, so the
 * event is sent without these attributes.
 */
fun EmptyStateConfig.sendEmptyStateEnteredEvent() {
    EventsHelper.sendEventWithAttrs("Empty Screen Entered", emptyStateEventParamsMap[this])
}
