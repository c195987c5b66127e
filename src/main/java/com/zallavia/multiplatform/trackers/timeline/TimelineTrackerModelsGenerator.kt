/*
 * Produces the timeline lines for all of a user's tracker groups within [startDate, endDate], all
 * in epoch seconds. For each group except "notes", it generates reminder lines from the group's
 * schedule one date at a time and turns tracked items from the database into done lines. The two
 * are merged so that a tracked item absorbs a nearby reminder and takes that reminder's time. For
 * weekly and monthly schedules the reminder window is widened at the end and the tracker window at
 * the start, so matches that cross the window edges are found, and a final filter then trims
 * everything back to the requested range. Any exception is logged and the result is null.
 */
package com.zallavia.multiplatform.trackers.timeline

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.DeepLinkBuilder
import com.zallavia.multiplatform.trackers.MPTrackersHelper
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import kotlin.math.max

class TimelineTrackerModelsGenerator(val clientInterop: ClientInterop) {
    private val mpUtils = MpUtils()

    /**
     * Weekly adds one day (86400 s) and monthly adds one week (604800 s). This matches the ranges
     * in getReminderOnRange, so a tracker near endDate can still absorb a reminder that falls just
     * after it.
     */
    private fun getRemindersGeneratorEndDate(endDate: Long, scheduleType: String?): Long {
        return when (scheduleType) {
            "daily" -> endDate
            "weekly" -> endDate + 86400
            "monthly" -> endDate + 604800
            else -> endDate
        }
    }

    /**
     * This mirrors getRemindersGeneratorEndDate: it fetches trackers up to one day (weekly) or one
     * week (monthly) before startDate, so reminders near startDate can be absorbed by items
     * tracked earlier.
     */
    private fun getTrackersGeneratorStartDate(startDate: Long, scheduleType: String?): Long {
        return when (scheduleType) {
            "daily" -> startDate
            "weekly" -> startDate - 86400
            "monthly" -> startDate - 604800
            else -> startDate
        }
    }

    /**
     * Returns null when the user has no groups or when anything fails; otherwise it returns a
     * list, which may be empty. The lines are not sorted.
     */
    fun generateItems(userId: Int, startDate: Long, endDate: Long): MutableList<TrackerLine>? {

        try {
            val currentTime = mpUtils.currentTimeInSeconds()
            // A missing provider throws here; the catch below turns that into a null result.
            val groups = clientInterop.trackersDbProvider!!.getAllTrackerGroups(userId)
            if (groups.isNullOrEmpty()) return null


            val allTrackerLines: MutableList<TrackerLine> = ArrayList()

            groups.forEach { group ->
                if (group["tracker_template"] == "notes") return@forEach

                // The !! throws when there is no mustache manager, and that also ends in the null
                // result.
                val groupName = clientInterop.mustacheManager?.compileText(group["name"] as String)!!
                val groupUuid = group["uuid"] as String
                val schedule = group["schedule"] as? Map<String, Any>
                val scheduleType = schedule?.get("schedule_type") as? String
                var groupReminderLines: MutableList<TrackerLine>? = null

                // A group with no schedule_type gets no reminders, so the merge below returns only
                // its tracked lines.
                if (scheduleType != null) {
                    groupReminderLines = generateReminders(
                        userId = userId,
                        group = group,
                        groupName = groupName,
                        scheduleType = scheduleType,
                        schedule = schedule!!,
                        startDate = startDate,
                        endDate = getRemindersGeneratorEndDate(endDate, scheduleType),
                        now = currentTime
                    )
                }

                val groupTrackerItemsDataStartDate = getTrackersGeneratorStartDate(startDate, scheduleType)

                val groupTrackerItems = clientInterop.trackersDbProvider!!.getTrackerItemsBetweenDate(
                    groupUuid,
                    groupTrackerItemsDataStartDate,
                    endDate,
                    true
                )

                // With no tracked items, the reminders are added unmerged and are still trimmed by
                // the final filter.
                if (groupTrackerItems.isNullOrEmpty()) {
                    groupReminderLines?.let { allTrackerLines.addAll(it) }
                    return@forEach
                }


                val groupLines = groupTrackerItems.map { trackerItem ->
                    val trackedTime = (trackerItem["actual_datetime"] as Number).toLong()
                    val formattedTrackedTime = clientInterop.dateFactory.from(trackedTime).toFormattedString("AB")
                    val trackText = clientInterop.mustacheManager?.compileText(
                        "{{localization.skin_tracked_at}}",
                        mutableMapOf("tracked_time" to formattedTrackedTime)
                    )
                    val trackPayload = createComparisonPagePayload(groupUuid, trackedTime)
                    val linkTarget = createComparisonPageLink(group["user_id"] as Number)
                    // The true flag marks a tracked line, while reminders use false. The link and
                    // payload open the comparison page with this item preselected.
                    TrackerLine(groupName, trackText!!, true, trackedTime, linkTarget, trackPayload, groupUuid)
                }.toMutableList()


                val mergeTrackersWithReminders =
                    mergeRemindersWithTrackers(groupReminderLines, groupLines, schedule?.get("schedule_type") as? String)
                mergeTrackersWithReminders?.let { allTrackerLines.addAll(it) }


            }


            // This drops reminders generated past endDate and trackers fetched before startDate. A
            // tracker whose time was moved onto a reminder is filtered by that new time.
            return allTrackerLines.filter { line -> line.time in startDate..endDate }.toMutableList()
        } catch (e: Exception) {
            clientInterop.mesLogger?.error(e.stackTraceToString())
            return null

        }

    }

    /**
     * Walks the dates from the start of the later of the group's creation date and startDate up to
     * endDate, and adds one "tap to track" line for each date on which getReminderTime reports a
     * time.
     */
    private fun generateReminders(
        userId: Int,
        group: Map<String, Any?>,
        groupName: String,
        scheduleType: String,
        schedule: Map<String, Any>,
        startDate: Long,
        endDate: Long,
        now: Long
    ): MutableList<TrackerLine> {
        // Get the creation date of the group
        val groupStartDate = group["creation_date"] as? Long?
        val groupStartDateInSec = (groupStartDate ?: 0L).let { timeInMillis ->
            timeInMillis / 1000
        }
        // Find a start date for the reminders generator, in case group start date is more then given start date
        var reminderStartDate = clientInterop.dateFactory.from(max(groupStartDateInSec, startDate)).startOfDay
        var startTimeEpoch = reminderStartDate.epochSeconds

        val reminders = ArrayList<TrackerLine>()

        // Create trackActionPayload
        val trackActionPayload = MPTrackersHelper.createTrackActionPayload(group, userId).toString()

        // Create in advance tracked reminderText, since it's constant
        val tapToTrackText = clientInterop.mustacheManager?.compileText("{{localization.skin_tap_to_track}}")

        // The bound is inclusive, so a date starting exactly at endDate is still checked.
        while (startTimeEpoch <= endDate) {

            // Check if it's reminder time for the selected day, depending on the given schedule type
            val reminderTimeForStartTimeEpoch = getReminderTime(
                scheduleType,
                schedule,
                startTimeEpoch,
                now
            )

            if (reminderTimeForStartTimeEpoch != null) {
                val reminder = TrackerLine(
                    groupName,
                    tapToTrackText!!,
                    false,
                    reminderTimeForStartTimeEpoch,
                    "zallavia://zallavia.com/inapp/localTemplateFlow/track",
                    trackActionPayload,
                    group["uuid"] as String
                )
                reminders.add(reminder)
            }
            // Both the date and its epoch must advance together, otherwise the loop condition
            // never changes.
            reminderStartDate = reminderStartDate.add(1)
             startTimeEpoch = reminderStartDate.epochSeconds



        }
        return reminders.toMutableList()
    }

    /**
     * For each tracker, the first matching reminder lends its time to the tracker and is removed,
     * so a reminder is absorbed at most once. The reminders left over are appended as open lines.
     * Both input lists are changed. If either list is null, the other one is returned as it is.
     */
    fun mergeRemindersWithTrackers(
        reminders: MutableList<TrackerLine>?, trackers: MutableList<TrackerLine>?, scheduleType: String?
    ): MutableList<TrackerLine>? {


        reminders ?: return trackers
        trackers ?: return reminders


        trackers.forEach { tracker ->
            getReminderOnRange(tracker.time, reminders, scheduleType)?.let { trackerReminderFound ->
                tracker.time = trackerReminderFound.time
                reminders.remove(trackerReminderFound)
            }
        }

        trackers.addAll(reminders)

        return trackers
    }

    /**
     * Daily returns a time for every date, weekly only when day_of_week contains the date's
     * weekday, and monthly only when day_of_month equals the date's day; otherwise it returns
     * null.
     */
    private fun getReminderTime(scheduleType: String, schedule: Map<String, Any>, date: Long, now: Long): Long? {
        // Going through toString lets hour and minute be stored as numbers or as numeric strings.
        val hour = schedule["hour"].toString().toInt()
        val minute = schedule["minute"].toString().toInt()

        when (scheduleType) {
            "daily" -> {


                return clientInterop.dateFactory.from(date).set(hour, minute).epochSeconds
            }


            "weekly" -> {
                val dayOfWeek = schedule["day_of_week"] as? List<Int>
                val currentDayOfWeek = clientInterop.dateFactory.from(date).dayOfWeek()

                if (dayOfWeek?.contains(currentDayOfWeek) == true) {

                    return clientInterop.dateFactory.from(date).set(hour, minute).epochSeconds


                }
            }

            "monthly" -> {
                // A missing day_of_month throws here, and generateItems turns that into a null
                // result.
                val dayOfMonth = schedule["day_of_month"] as Number
                val currentDayOfMonth = mpUtils.getDayOfMonth(date)
                if (dayOfMonth is Int && currentDayOfMonth == dayOfMonth.toInt()) {
                    return clientInterop.dateFactory.from(date).set(hour, minute).epochSeconds

                }
            }
        }
        return null
    }

    /**
     * Get reminder based on tracker's time and limit time range depending on reminder's schedule type
     */
    private fun getReminderOnRange(
        trackerTime: Long,
        reminders: List<TrackerLine>,
        scheduleType: String?
    ): TrackerLine? {
        // An unknown schedule type never matches, so trackers and reminders then stay separate.
        val range = when (scheduleType) {
            "daily" -> 60 * 60 // 60 min range
            "weekly" -> 86400  // 24 hours range
            "monthly" -> 604800 // 7 days range
            else -> return null
        }

        // A reminder matches when it is on the same calendar date as the tracker, or when the
        // tracker was not after it and came at most range seconds before it. For example, with a
        // daily schedule, a reminder at 00:30 and a tracker at 23:45 the day before are 45 min
        // apart, which is within 3600 s, so they match.
        return reminders.firstOrNull { reminder ->
            val theSameDate = mpUtils.isTheSameDate(trackerTime, reminder.time)
            val trackedAfterReminderTime = isTrackedAfterReminderTime(trackerTime, reminder.time)
            val trackedWithinSpecifiedRange = reminder.time - trackerTime <= range
            theSameDate || (!trackedAfterReminderTime && trackedWithinSpecifiedRange)
        }
    }


    private fun createComparisonPageLink(userId: Number): String {
        return DeepLinkBuilder.build(
            RoomTrackersAction.HistoryComparison(userId.toInt())
        )
    }

    private fun createComparisonPagePayload(groupUuid: String, actualDateTime: Long): String {
        // For example, group "g1" and time 1000 give {"tracker_items":{"g1|1000":true}}.
        return """{"tracker_items":{"${groupUuid}|${actualDateTime}":true}}"""
    }



    private fun isTrackedAfterReminderTime(trackedTime: Long, reminderTime: Long): Boolean {
        // The comparison is strict, so tracking exactly at the reminder time does not count as
        // after it.
        return trackedTime > reminderTime
    }

}
