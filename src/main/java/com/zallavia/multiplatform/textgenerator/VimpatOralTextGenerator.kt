/*
 * Produces take-dialog and reminder text in millilitres for groups whose external ID contains a
 * fixed identifier, and declines schedule and refill text with NOT_SUPPORTED. Reminder text lists
 * one line per consumption hour under a fixed header, using only the group's first dosage value,
 * while item text uses the item's own dosage value. A missing dosage value gives NOT_SUPPORTED in
 * both cases rather than a failure.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.helper.TextHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class VimpatOralTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {
    private val logger = clientInterop.mesLogger
    private val timeHelper  = TimeHelper(clientInterop.dateFactory)
    private val extId = "us:ucb:4"

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        // A null extId is no match; otherwise this is a case-insensitive substring test, so any ID
        // containing the identifier also matches.
        return group.extId?.contains(extId, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED, "not supported by vimpat oral", null
        )
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // Only iOS gets the suspended text here; on other platforms a suspended group falls
        // through to its normal reminder text.
        if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform == Platform.IOS)
            return TextGeneratorResult(
                SchedulerResultType.SUCCESS,
                null,
                "Reminders are suspended"
            )

        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        val textResult = group.dosageValue?.let {
            // only the first of the comma-separated dosage values is shown
            val amount = it.split(",").first().toDouble()
            val formattedAmount = TextHelper.removeTrailingZeros(amount)
            var text = "Twice a day"
            // Each line is prefixed with a newline, so no trailing trim is needed, and an empty
            // hour list still yields SUCCESS with just "Twice a day".
            consumptionHours.map {
                text += "\n${
                    timeHelper.buildFormattedHourString(
                        "${it.hour}:${it.minute}",
                        "A",
                        group.timeZone
                    )
                } - take $formattedAmount mL"
            }

            TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        }

        return textResult ?: TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED, "no dosage value in vimpat oral", null
        )
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        val textResult = item.dosageValue?.let {
            val formattedAmount = TextHelper.removeTrailingZeros(it.toDouble())
            TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Take $formattedAmount mL")
        }

        return textResult ?: TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED, "no dosage value in vimpat oral", null
        )
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED, "not supported by vimpat oral", null
        )
    }
}
