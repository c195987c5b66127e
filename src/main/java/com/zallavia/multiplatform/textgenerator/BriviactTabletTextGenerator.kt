/*
 * Produces tablet texts for groups whose extId contains the matching id, ignoring case. Reminders
 * list each consumption hour with a tablet count from the first entry of the group's dosage value.
 * Item text adds the item's strength when present. Refill text reports the remaining stock and,
 * when both settings exist, the refill threshold and time. Counts pass through
 * TextHelper.removeTrailingZeros, times pass through TimeHelper with the group's time zone, and
 * schedule text is always NOT_SUPPORTED.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.helper.TextHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class BriviactTabletTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {

    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper = TimeHelper(clientInterop.dateFactory)
    private val extId = "us:ucb:1"

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return group.extId?.contains(extId, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED,
            "not supported by briviact tablet"
        )
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // The iOS suspended notice takes priority over everything else, including a missing dosage
        // value.
        if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform == Platform.IOS) {
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = "Reminders are suspended"
            )
        }
        var text = "Twice a day"
        val hours: List<ConsumptionHour> = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        return group.dosageValue?.let {
            // Only the first comma-separated dosage entry is used for all hours. A null
            // dosageValue gives NOT_SUPPORTED even though the hours were already parsed.
            val tablets = TextHelper.removeTrailingZeros(it.split(",").first().toDouble())
            for (hour in hours) {
                // The minute is appended without zero padding before TimeHelper formats it.
                val time = hour.hour.toString() + ":" + hour.minute
                text += "\n" + timeHelper.buildFormattedHourString(time, "A", group.timeZone) + " - take $tablets tablet(s)"
            }
            TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = text
            )
        } ?: run {
            TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "no dosage value in briviact tablet"
            )
        }
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        return item.dosageValue?.let { itemLaunch ->
            val tablets = TextHelper.removeTrailingZeros(itemLaunch.toDouble())
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = item.strengthValue?.let { "$it mg, take $tablets tablet(s)" } ?: run { "Take $tablets tablet(s)" }
            )
        } ?: run {
            return TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "no dosage value in briviact tablet"
            )
        }
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        // A null currentPills gives NOT_SUPPORTED with the no-refill-reminder message.
        return group.currentPills?.let { pills ->
            val count = TextHelper.removeTrailingZeros(pills.toDouble())
            // Negative stock is shown as 0, so -2.0 reads "0 tablet(s) remaining".
            var refillText = if (pills < 0.0) "0 tablet(s) remaining" else "$count tablet(s) remaining"
            // Both the threshold and the time must be set to add the reminder lines. When they
            // are, SUCCESS is returned even for negative stock.
            if (group.defaultPills != null && group.refillReminderTime != null) {
                val reminderMesg = "Refill Reminder: when I have ${group.defaultPills} tablet(s) left"
                // refillReminderTime is formatted from its string form, through the same formatter
                // used for the consumption hours.
                val refillAt = "At ${timeHelper.buildFormattedHourString(group.refillReminderTime.toString(), "A", group.timeZone)}"
                refillText += "\n$reminderMesg\n$refillAt"
                return TextGeneratorResult(
                    SchedulerResultType.SUCCESS,
                    text = refillText
                )
            } else if (pills >= 0.0) {
                return TextGeneratorResult(
                    SchedulerResultType.SUCCESS,
                    text = refillText
                )
            } else {
                // Negative stock without reminder settings is reported as NOT_SUPPORTED instead of
                // showing zero.
                return TextGeneratorResult(
                    SchedulerResultType.NOT_SUPPORTED,
                    "no refill stock for briviact tablet"
                )
            }
        } ?: run {
            return TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "no refill reminder for briviact tablet"
            )
        }
    }

}
