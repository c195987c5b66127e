/*
 * Produces oral-solution texts for groups whose extId contains the matching id, ignoring case. The
 * reminders text lists each consumption hour with a volume in mL taken from the group's dosage
 * value. The item text shows the item's own volume, and both pass numbers through
 * TextHelper.removeTrailingZeros. Schedule and refill texts are always NOT_SUPPORTED, and a
 * missing dosage value makes reminder and item texts NOT_SUPPORTED too.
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

class BriviactOralTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {

    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper = TimeHelper(clientInterop.dateFactory)
    private val extId = "us:ucb:2"

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return group.extId?.contains(extId, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED,
            "not supported by briviact oral"
        )
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // The iOS suspended notice is checked before any parsing, so it is returned even when
        // dosageValue is null.
        if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform == Platform.IOS) {
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = "Reminders are suspended"
            )
        }
        // The header is fixed no matter how many consumption hours are parsed, and each hour is
        // added on its own line.
        var text = "Twice a day"
        // Parsing runs before the dosageValue null check, so it runs even on the path that returns
        // NOT_SUPPORTED.
        val hours: List<ConsumptionHour> = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        return group.dosageValue?.let {
            val volume = TextHelper.removeTrailingZeros(it.split(",").first().toDouble())
            for (hour in hours) {
                // The minute is appended without zero padding, so 8 and 0 become "8:0" before
                // formatting.
                val time = hour.hour.toString() + ":" + hour.minute
                text += "\n" + timeHelper.buildFormattedHourString(time, "A", group.timeZone) + " - take $volume mL"
            }
            TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = text
            )
        } ?: run {
            TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "no dosage value in briviact oral"
            )
        }
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        // The item's dosage value is parsed as a single number, unlike the group's comma list. The
        // returns inside let and run leave the function directly.
        return item.dosageValue?.let { itemLaunch ->
            val volume = TextHelper.removeTrailingZeros(itemLaunch.toDouble())
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                text = "Take $volume mL"
            )
        } ?: run {
            return TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "no dosage value in briviact oral"
            )
        }
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED,
            "not supported by briviact oral"
        )
    }

}
