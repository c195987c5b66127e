/*
 * Produces fixed English reminder, dose and refill texts for groups whose tags carry a marker.
 * generateRemindersText returns one of three texts: a suspension notice, a dose-count header from
 * createReminderText followed by the consumption hours, or a pending-state message. Schedule text
 * is never supported. Refill text comes from the group's custom_refill metadata, with times
 * formatted by a TimeHelper in the group's time zone.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class KesimptaTextGenerator(
    val clientInterop: ClientInterop
) : MedTextGenerator {
    private val timeHelper = TimeHelper(clientInterop.dateFactory)

    private val tag = "NOVARTIS_US_KES"
    /**
     * This is returned as the reminder text whenever a group is pending or has no consumption
     * hours.
     */
    private val pendingGroupScheduleText = "Reminders have not yet been scheduled.\nWhen you are ready to take your first dose, you can activate the med and schedule your reminders by tapping “Start treatment”."

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return group.tags?.contains(tag, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by kesimpta", null)
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // On non-iOS platforms, a suspended group with consumption hours is listed like an active
        // one, since only PENDING is excluded below.
        if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform == Platform.IOS) {
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Reminders are suspended")
        } else if (group.status != MesGroupStatus.PENDING && group.consumptionHours != null) {

            val consumptionHourList = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
            // A null header means initial_dose_num held an unrecognised value, which turns the
            // whole result into FAILED.
            var text = createReminderText(group)
                ?: return TextGeneratorResult(SchedulerResultType.FAILED, "text creation failed for group: $group", null)
            // Header and hours are separated by one newline; the hours themselves are joined with
            // commas.
            text += "\n"
            for ((index, consumptionHour) in consumptionHourList.withIndex()) {
                if (index > 0) text += ", "
                text += timeHelper.buildFormattedHourString(
                    "${consumptionHour.hour}:${consumptionHour.minute}",
                    "A",
                    group.timeZone
                )
            }
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        } else {
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, pendingGroupScheduleText)
        }
    }

    private fun createReminderText(group: MesGroup): String? {
        var text: String? = null
        // Any metadata value is reduced to its string form, so only the exact strings 1, 2 and 3
        // are accepted; for example, 4 returns null right away.
        val groupText: String? = group.metadata?.get("initial_dose_num")?.toString()
        if (groupText != null) {
            clientInterop.mesLogger?.info("KesimptaTextGenerator, initial_dose_num: $groupText")
            val doseText = when (groupText) {
                "1" -> { "1st" }
                "2" -> { "2nd" }
                "3" -> { "3rd" }
                else -> return text
            }
            text =
                "You are on the $doseText starting dose out of 3.\n" +
                "Inject 1 Sensoready® Pen (20mg) on weeks\n" +
                "0, 1 and 2, when you get your reminders."
        }

        // Text is still null here only when initial_dose_num is absent, which gives the monthly
        // maintenance text.
        if (text == null) {
            text = "Inject 1 Sensoready® Pen (20mg) monthly"
        }
        return text
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        // Every item gets the same text; neither item nor group is read.
        val text = "Inject 1 Sensoready® Pen (20mg)"
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        // Pending groups never get refill text, even when custom_refill metadata is present.
        if (group.status == MesGroupStatus.PENDING) {
            return noRefillMessage()
        }

        val metaData = group.metadata?.get("custom_refill") as? Map<String, Any?>
            ?: return noRefillMessage()
        return if (!metaData.containsKey("days") || !metaData.containsKey("time")) {
            TextGeneratorResult(
                SchedulerResultType.FAILED,
                "missing days or time on custom refill from metadata",
                null)
        } else {
            val formattedTime = timeHelper.buildFormattedHourString(
                metaData["time"].toString(),
                "A",
                group.timeZone
            )
            // For example, days 3 yields "3 day(s) before next scheduled dose", then a line
            // starting with At and the formatted time.
            val text = "${metaData["days"]} day(s) before next scheduled dose\n" +
                    "At $formattedTime"
            TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        }
    }

    private fun noRefillMessage(): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.SUCCESS, "No custom refill data in group metadata", null)
    }

}
