package com.zallavia.android.base.client.fragments.emptystate

import androidx.annotation.StringRes
import com.zallavia.android.maestrolink.R

/**
 * Each entry pairs a Lottie asset path with title and description string resources for one empty
 * screen.
 */
enum class EmptyStateConfig(val animationName: String, @StringRes val title: Int, @StringRes val description: Int) {
    /**
     * Several entries share one asset and differ only in text, such as the Internal and Friend
     * variants.
     */
    Notes("anim/diary.json", R.string.empty_take_note_title, R.string.empty_take_note_details),
    NotesInternal("anim/diary.json", R.string.empty_take_note_title, R.string.empty_take_note_internal_details),
    Doctors("anim/doctors.json", R.string.empty_doctor_list_title, R.string.empty_doctor_list_details),
    Medications("anim/med_cabinet.json", R.string.empty_meds_list_title, R.string.empty_meds_list_details),
    MedicationsInternal("anim/med_cabinet.json", R.string.empty_meds_list_internal_title, R.string.empty_meds_list_internal_details),
    MedicationsFriend("anim/med_cabinet.json", R.string.empty_meds_list_friend_title, R.string.empty_meds_list_friend_details),
    Timeline("anim/timeline_no_meds.json", R.string.fragment_pill_timeline_no_meds_title, R.string.fragment_pill_timeline_no_meds_details),
    /**
     * -1 stands for no description; EmptyPlaceView.setDescription skips it, while
     * BaseMainEmptyStateFragment.setEmptyState passes every description to setText unchecked.
     */
    TimelineInternal("anim/timeline_no_meds.json", R.string.fragment_pill_timeline_no_meds_internal_title, -1),
    TimelineFriend("anim/timeline_no_meds.json", R.string.fragment_pill_timeline_no_meds_friend_title, -1),
    /**
     * EmptyPlaceView.showStoppedAnimation compares against this entry to choose the Lottie frame
     * over the static image.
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
