/*
 * Lists each empty screen with its Lottie asset path, title string and description string, and
 * links each one to the attributes of the analytics event sent when that screen is entered.
 * BaseMainEmptyStateFragment.setEmptyState calls sendEmptyStateEnteredEvent, which looks the
 * config up in emptyStateEventParamsMap and passes the result to EventsHelper. Several entries
 * share one animation and differ only in text, split into a main variant, an Internal variant and
 * a Friend variant.
 */
package com.zallavia.android.base.client.fragments.emptystate

import androidx.annotation.StringRes
import com.zallavia.android.maestrolink.R
import android.util.Pair
import com.zallavia.android.base.helpers.EventsHelper

/**
 * description is -1 for entries with no description text; EmptyPlaceView.setDescription checks for
 * that value and skips it.
 */
enum class EmptyStateConfig(val animationName: String, @StringRes val title: Int, @StringRes val description: Int) {
    Notes("anim/diary.json", R.string.empty_take_note_title, R.string.empty_take_note_details),
    NotesInternal("anim/diary.json", R.string.empty_take_note_title, R.string.empty_take_note_internal_details),
    Doctors("anim/doctors.json", R.string.empty_doctor_list_title, R.string.empty_doctor_list_details),
    Medications("anim/med_cabinet.json", R.string.empty_meds_list_title, R.string.empty_meds_list_details),
    MedicationsInternal("anim/med_cabinet.json", R.string.empty_meds_list_internal_title, R.string.empty_meds_list_internal_details),
    MedicationsFriend("anim/med_cabinet.json", R.string.empty_meds_list_friend_title, R.string.empty_meds_list_friend_details),
    Timeline("anim/timeline_no_meds.json", R.string.fragment_pill_timeline_no_meds_title, R.string.fragment_pill_timeline_no_meds_details),
    TimelineInternal("anim/timeline_no_meds.json", R.string.fragment_pill_timeline_no_meds_internal_title, -1),
    TimelineFriend("anim/timeline_no_meds.json", R.string.fragment_pill_timeline_no_meds_friend_title, -1),
    /**
     * EmptyPlaceView.showStoppedAnimation loads an animation only for this entry; every other
     * config gets the static image there.
     */
    TimelineToday("anim/timeline_no_meds_today.json", R.string.fragment_pill_timeline_no_meds_today_title, -1),
    Appointments("anim/appointments.json", R.string.fragment_appointment_list_title, R.string.fragment_appointment_list_description),
    Measurements("anim/measurements.json", R.string.fragment_measurement_list_title, R.string.fragment_measurements_list_description),
    Feed("anim/feed.json", R.string.empty_feed_list_title, R.string.empty_feed_list_description),
    Refill("anim/refill.json", R.string.empty_refill_list_title, R.string.empty_refill_list_description),
    RefillInternal("anim/refill.json", R.string.empty_refill_internal_list_title, R.string.empty_refill_internal_list_description),
    ReportNoHistory("anim/report.json", R.string.empty_report_no_history_list_title, R.string.empty_report_no_history_list_description),
    Report("anim/report.json", R.string.empty_report_list_title, R.string.empty_report_list_description),
    ReportFriend("anim/report.json", R.string.empty_report_list_friend_title, R.string.empty_report_list_friend_description),
    ReportInternal("anim/report.json", R.string.empty_report_list_internal_title, R.string.empty_report_list_internal_description)
}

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

fun EmptyStateConfig.sendEmptyStateEnteredEvent() {
    // TimelineToday and ReportNoHistory have no entry in the map, so for them the lookup yields
    // null and EventsHelper receives null as the attribute list.
    EventsHelper.sendEventWithAttrs("Empty Screen Entered", emptyStateEventParamsMap[this])
}
