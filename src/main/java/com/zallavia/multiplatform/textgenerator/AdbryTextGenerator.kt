/*
 * Builds display text for medication groups whose tags contain the matching tag, ignoring case.
 * Each generate method reads a MesGroup (and, for items, a MesItem) and returns a
 * TextGeneratorResult holding a result type and a message, and schedule text is always
 * NOT_SUPPORTED. Reminder and refill texts format times through a TimeHelper built from the
 * client's date factory, passing the group's time zone. Pending groups cut reminder and refill
 * text short with fixed messages.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class AdbryTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {

    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper = TimeHelper(clientInterop.dateFactory)
    private val tag = "LEO_US_ADT"

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        // Substring match on the tags string, so any tags value containing this tag in any letter
        // case is claimed.
        return group.tags?.contains(tag, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED,
            "not supported by adbry"
        )
    }

    private val pendingGroupScheduleText =
        "Reminders have not yet been scheduled.\n" +
        "When you are ready to take your first injection, you can activate the med" +
        " and schedule your reminders by tapping “Start treatment”."

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // On iOS a suspended group gets a fixed notice, while on other platforms it falls through
        // to the normal text below.
        if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform == Platform.IOS) {
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = "Reminders are suspended"
            )
        }

        // A null consumptionHours is treated like a pending group, so the parsing below only runs
        // when hours exist.
        if (group.status == MesGroupStatus.PENDING || group.consumptionHours == null) {
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = pendingGroupScheduleText
            )
        } else {
            var text = ""
            // An everyXDays of exactly 28 gives the four-week label, and any other value, or null,
            // gives the every-other-week label.
            val weeksBetweenRefills = group.everyXDays?.let {
                if (it == 28) {
                    "Every 4 weeks\n"
                } else {
                    "Every other week\n"
                }
            } ?: "Every other week\n"
            text += weeksBetweenRefills
            val hours: List<ConsumptionHour> = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
            for (hour in hours) {
                // The minute is appended without zero padding, so hour 9 and minute 5 become
                // "9:5". Each formatted time is added straight after the previous text, with no
                // separator.
                val time = hour.hour.toString() + ":" + hour.minute
                text += timeHelper.buildFormattedHourString(time, "A", group.timeZone)
            }
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = text
            )
        }
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        // A dose_type of initial in the item metadata selects four, and anything else, including
        // missing metadata, selects two.
        val pensCount = if (item.metadata?.get("dose_type") == "initial") "four" else "two"
        // The total is strength times item dosage, each converted with toInt, so strength 150 and
        // dosage 2 give "Inject 300 mg". A null strength or dosage throws here.
        return TextGeneratorResult(
            SchedulerResultType.SUCCESS,
            text = "Inject ${group.strengthValue!!.toInt() * item.dosageValue!!.toInt()} mg (" +
                "$pensCount ${group.strengthValue?.toInt()} mg injections)"
        )
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        if (group.status == MesGroupStatus.PENDING) {
            return noRefillMessage()
        }
        // custom_refill must be a map with days and time keys. A value that is not a map yields
        // the no-refill message, and missing keys yield FAILED.
        return group.metadata?.get("custom_refill")?.let { refill ->
            val refillMap = refill as? Map<String, Any>
                ?: return noRefillMessage()
            if (!refillMap.containsKey("days") || !refillMap.containsKey("time")) {
                return TextGeneratorResult(
                    SchedulerResultType.FAILED,
                    "missing days or time on custom refill from metadata"
                )
            }
            // The days value is printed as stored, and time goes through the same formatter as the
            // reminder hours, with a line break before the time.
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = "${refillMap["days"]} day(s) before the next\n" +
                    "scheduled dose at ${timeHelper.buildFormattedHourString(refillMap["time"].toString(), "A", group.timeZone)}"
            )
        } ?: run {
            noRefillMessage()
        }
    }

    /**
     * Reported as SUCCESS, so a missing refill setup produces a message rather than a failure.
     */
    private fun noRefillMessage(): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.SUCCESS,
            "No custom refill data in group metadata"
        )
    }

}
