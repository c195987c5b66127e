/*
 * Builds the display strings for one kind of tablet medication group. It claims a group when the
 * group's external id contains a fixed marker, turns down schedule text, and writes reminder,
 * per-dose and refill text. Every method returns a TextGeneratorResult: text goes in the third
 * argument on SUCCESS, and a reason goes in the second on NOT_SUPPORTED. Hours are formatted in
 * the group's time zone by a TimeHelper built from the client's date factory. Dosage and stock
 * numbers are parsed as doubles and shown through TextHelper.removeTrailingZeros.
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

class VimpatTabletTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {

    private val logger = clientInterop.mesLogger
    private val timeHelper = TimeHelper(clientInterop.dateFactory)
    private val extId: String = "us:ucb:3"
    /**
     * The match ignores case and accepts a substring; a null extId gives false.
     */
    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return group.extId?.contains(extId, ignoreCase = true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by vimpat tablet", null)
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {

        // A suspended group on iOS gets a fixed message instead of its times; other platforms go
        // on to list the hours.
        if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform === Platform.IOS) {
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Reminders are suspended")
        }

        val hours: List<ConsumptionHour> = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        val dosageValue = group.dosageValue?.split(',')?.first()?.toDouble()
        val dosage = dosageValue?.let { TextHelper.removeTrailingZeros(it) }

        var text: String? = null

        // When there is no dosage, text stays null and the method returns NOT_SUPPORTED below.
        // Otherwise the fixed header gets one added line for each parsed hour.
        dosage?.run {
            text = "Twice a day"
            // Hour and minute are joined without zero padding, so 8 and 5 give "8:5", which
            // buildFormattedHourString formats with "A".
            hours.forEach { text += "\n" + timeHelper.buildFormattedHourString("${it.hour}:${it.minute}", "A", group.timeZone) + " - take $dosage tablet(s)" }
        }

        return text?.let { TextGeneratorResult(SchedulerResultType.SUCCESS, null, it) } ?: TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no dosage value in vimpat tablet", null)
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        // Unlike the reminder text, the item's dosage string is parsed whole, with no split on
        // commas.
        val dose = item.dosageValue?.toDouble()?.let { TextHelper.removeTrailingZeros(it) }
        val itemText: String? = dose?.let {
            if (item.strengthValue == null) "Take $dose tablet(s)" else "${item.strengthValue} mg, take $dose tablet(s)"
        }

        return itemText?.let { TextGeneratorResult(SchedulerResultType.SUCCESS, null, it) }
            ?: TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no dosage value in vimpat tablet", null)
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        // A group with no current stock returns NOT_SUPPORTED before any text is built.
        val stockValue = group.currentPills?.toDouble()
            ?: return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no refill reminder for vimpat tablet", null)
        var remaining: String = stockValue.let {
            val noZeros = TextHelper.removeTrailingZeros(it)
            "$noZeros tablet(s) remaining"
        }

        // Negative stock is shown as zero. The original sign is still used for the check further
        // down.
        if (stockValue < 0) remaining = "0 tablet(s) remaining"

        val minStockValue = group.defaultPills
        val refillReminderTime = group.refillReminderTime
        if (minStockValue != null && refillReminderTime != null) {
            val dynamic = "when I have $minStockValue tablet(s) left"
            val refillText = "Refill Reminder: $dynamic"
            remaining += "\n$refillText\nAt ${timeHelper.buildFormattedHourString(refillReminderTime.toString(), "A", group.timeZone)}"
        } else if (!(stockValue >= 0)) {
            return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no refill stock for vimpat tablet", null)
        }

        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, remaining)

    }
}
