/*
 * Builds reminder, dose and refill texts for groups whose tags include a fixed marker, filling
 * localized mustache templates through the client's mustacheManager. isCorrectStrategy decides
 * whether this generator applies. Each generate method then reads the group or item on its own and
 * wraps the outcome in a TextGeneratorResult of result type, message and text. Schedule text is
 * never produced here, and times are always rendered by one TimeHelper in the group's own time
 * zone.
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

class KerendiaTextGenerator(
    val clientInterop: ClientInterop
) : MedTextGenerator {

    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper = TimeHelper(clientInterop.dateFactory)

    private val tag = "BAYER_US_KER"

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        // Does a case-insensitive search for the marker within tags, and a null tags value yields
        // false.
        return group.tags?.contains(tag, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by kerendia", null)
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // Only suspended groups on iOS get the suspension notice; on other platforms a suspended
        // group still falls through to the hour list.
        if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform == Platform.IOS) {
            val text = clientInterop.mustacheManager?.compileText(
                "{{{localization.reminders_are_suspended}}}"
            )
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        } else {
            // Hours are parsed from the group's consumption hours and dosage. Each formatted hour
            // is then appended straight after the daily reminders header, in list order, separated
            // by commas.
            val consumptionHourList = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
            var text = clientInterop.mustacheManager?.compileText(
                "{{{localization.daily_reminders}}}"
            )
            for ((index, consumptionHour) in consumptionHourList.withIndex()) {
                if (index > 0) text += ", "
                text += timeHelper.buildFormattedHourString(
                    "${consumptionHour.hour}:${consumptionHour.minute}",
                    "A",
                    group.timeZone
                )
            }
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        }
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        // A missing dosage is reported as not supported rather than failed, and no text is
        // produced.
        if (item.dosageValue == null) {
            return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "no dosage value in kerendia tablet", null)
        }
        val removeTrailingZeros = TextHelper.removeTrailingZeros(item.dosageValue!!.toDouble())
        // There are two templates: without strength only the dosage is passed; otherwise both
        // dosage and strength go into the map, which holds only non-null values.
        val text = if (item.strengthValue == null) {
            clientInterop.mustacheManager?.compileText(
                "{{{localization.kerendia_take_x_tablets}}}", mapOf("dosage" to removeTrailingZeros)
            )
        } else {
            val map = mutableMapOf<String, Any>()
            map["dosage"] = removeTrailingZeros
            item.strengthValue?.let { map["strength"] = it }
            clientInterop.mustacheManager?.compileText(
                "{{{localization.kerendia_take_x_tablets_with_strength}}}", map
            )
        }
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        // The safe cast only checks that the entry is a Map; its key and value types are not
        // verified. An absent or non-map entry counts as no refill data, which is a SUCCESS result
        // with a message and null text.
        val metaData = group.metadata?.get("custom_refill") as? Map<String, Any?>
            ?: return noRefillMessage()
        val textGeneratorResult: TextGeneratorResult

        // Both keys must exist, though their values may still be null.
        val isMissingDaysOrTimeInCustomRefillMetaData =
            !metaData.containsKey("days") || !metaData.containsKey("time")
        if (isMissingDaysOrTimeInCustomRefillMetaData) {
            textGeneratorResult = TextGeneratorResult(
                SchedulerResultType.FAILED,
                "missing days or time on custom refill from metadata",
                null
            )
        } else {
            val formattedTime = timeHelper.buildFormattedHourString(
                metaData["time"].toString(),
                "A",
                group.timeZone
            )
            val map = mutableMapOf<String, Any>()
            map["time"] = formattedTime
            // A present but null days value leaves number_of_days out of the template map, while
            // time is always set.
            metaData["days"]?.let { map["number_of_days"] = it }
            val text = clientInterop.mustacheManager?.compileText(
                "{{{localization.kerendia_refill_text}}}", map
            )
            textGeneratorResult = TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        }
        return textGeneratorResult
    }

    private fun noRefillMessage(): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.SUCCESS, "No custom refill data in group metadata", null)
    }
}
