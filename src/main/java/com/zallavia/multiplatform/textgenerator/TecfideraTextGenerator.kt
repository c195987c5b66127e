/*
 * Builds reminder, take-dialog and refill text for groups whose tags match a fixed tag, as one of
 * the strategies TextMedPicker tries. Each method reads group or item fields and formats hours
 * through a TimeHelper built from the client's date factory. It wraps the outcome in a
 * TextGeneratorResult whose status tells callers whether text is present. Schedule text is always
 * NOT_SUPPORTED.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.helper.TextHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class TecfideraTextGenerator(clientInterop: ClientInterop) : MedTextGenerator {
    private val tag = "BIOGEN_US_TEC"
    private val country = "US"
    private val language = "en"
    private val dateFactory = clientInterop.dateFactory
    private val logger = clientInterop.mesLogger
    private val timeHelper = TimeHelper(dateFactory)

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        // A null tags value is no match; otherwise the tag is searched as a case-insensitive
        // substring, so a longer tag containing it also matches.
        return group.tags?.contains(tag, true) ?: false
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // Suspension is checked first, so a suspended group gets this fixed text even with no
        // consumption hours.
        if (group.status == MesGroupStatus.SUSPENDED)
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                "suspended group, returning text",
                "Reminders are suspended"
            )

        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        // An empty hour list fails with null text instead of returning the header alone.
        if (consumptionHours.isEmpty()) return TextGeneratorResult(SchedulerResultType.FAILED, "No consumption hours passed in group", null)

        var dailyReminderText = "Twice a day\n"
        consumptionHours.forEach {
            val formattedHour = timeHelper.buildFormattedHourString("${it.hour}:${it.minute}", "A", group.timeZone)
            // Each hour adds one newline-ended line, e.g. two hours give "Twice a day\n<time1> -
            // take <dose1> capsule(s)\n<time2> - take <dose2> capsule(s)" once the final newline
            // is cut.
            dailyReminderText += "$formattedHour - take ${TextHelper.removeTrailingZeros(it.dosageValue)} capsule(s)\n"
        }
        // drop the trailing newline
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, dailyReminderText.substring(0, dailyReminderText.length - 1))
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by mayzent", null)
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        val strengthValue = item.strengthValue
        val strengthUnit = item.strengthUnit
        val doses = item.dosageValue?.toInt() ?: 1

        // The prefix needs both strength value and unit non-null and not blank after trimming:
        // "200" and "mg" with dosage 2 give "200 {{mg}}, take 2 capsule(s)", a blank unit gives
        // "Take 2 capsule(s)", and a null dosage counts as 1.
        val strengthText = if (strengthValue?.trim()?.isEmpty() != true && strengthValue != null &&
                strengthUnit?.trim()?.isEmpty() != true && strengthUnit != null) "$strengthValue {{$strengthUnit}}, take "
        else "Take "

        return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                null,
                strengthText + "$doses capsule(s)"
        )
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        // -1 marks a value missing from the group
        val remainderPills = group.currentPills ?: -1.0
        val threshold = group.defaultPills ?: -1
        val time = group.refillReminderTime

        // The full refill text needs both a threshold and a time; when the current pill count is
        // the -1 marker its remaining line is left out.
        if (threshold != -1 && time != null) {
            val formattedTime = timeHelper.buildFormattedHourString(time, "A", group.timeZone)
            // The remaining line carries its own newline, so dropping it leaves no blank line; an
            // actual count of -1 is dropped too, since it equals the marker.
            val refillText = (if (remainderPills != -1.0) "${TextHelper.removeTrailingZeros(remainderPills)} capsule(s) remaining\n" else "") +
                    "Refill Reminder: when I have $threshold capsule(s) left" +
                    "\nAt $formattedTime"

            return TextGeneratorResult(
                    SchedulerResultType.SUCCESS,
                    null,
                    refillText
            )
        }
        else {
            // Without a threshold or time, a known count still yields the remaining line alone,
            // while a missing count gives SUCCESS with a message and null text.
            return if (remainderPills == -1.0)
                TextGeneratorResult(
                        SchedulerResultType.SUCCESS,
                        "No refill reminder set for group",
                        null
                )
            else
                TextGeneratorResult(
                        SchedulerResultType.SUCCESS,
                        null,
                        "${TextHelper.removeTrailingZeros(remainderPills)} capsule(s) remaining"
                )
        }
    }
}
