/*
 * Produces English texts for medication groups tagged LILLYBI_US_JAR: a daily reminder line,
 * per-dose tablet instructions and a stock-based refill reminder. Schedule text is never
 * supported. Reminder text has no pending check, and refill text draws on the group's stock fields
 * rather than on metadata.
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

class JardianceTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {


    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper: TimeHelper = TimeHelper(clientInterop.dateFactory)


    private val tag = "LILLYBI_US_JAR"

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return group.tags?.contains(tag, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by jardiance", null)
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {

        // The fixed suspended message is returned on iOS only.
        if (group.status == MesGroupStatus.SUSPENDED) {
            if (clientInterop.platform == Platform.IOS) {
                return TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Reminders are suspended")
            }
        }

        // Every group other than a suspended one on iOS gets "Daily, " followed by each formatted
        // hour, pending groups included.
        var text = "Daily, "
        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        consumptionHours.forEachIndexed { index, hour ->
            if (index > 0) text += ", "
            text += timeHelper.buildFormattedHourString("${hour.hour}:${hour.minute}", "A", group.timeZone)
        }
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        // A null dosage ends the method early with NOT_SUPPORTED through the elvis return.
        // Otherwise the dosage is formatted by TextHelper before it is placed in the text.
        val dosageText = TextHelper.removeTrailingZeros(item.dosageValue?.toDouble() ?: return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no dosage value in jardiance tablet", null))
        var text = "Take $dosageText tablet"
         // When a strength is present, the text leads with it. For example, strength 10 gives "10
         // mg, take ... tablet" with the formatted dosage.
         if (item.strengthValue != null) {
            text = "${item.strengthValue} mg, take $dosageText tablet"
        }
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {

        // Current pill count, default pill count and reminder time must each be present, or the
        // method returns NOT_SUPPORTED. The current count only gates the text and does not appear
        // in it.
        val currentStock = group.currentPills?.toDouble() ?: return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no refill reminder for jardiance", null)
        TextHelper.removeTrailingZeros(currentStock)
        val refillNumber = group.defaultPills ?: return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no refill stock for jardiance", null)
        val refillTime = group.refillReminderTime ?: return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no refill stock for jardiance", null)
        var text = "When I have $refillNumber tablet(s) left"
        text += "\n${timeHelper.buildFormattedHourString(refillTime.toString(), "A", group.timeZone)}"
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    private fun noRefillMessage(): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.SUCCESS, "No custom refill data in group metadata", null)
    }
}
