/*
 * Builds Portuguese-language reminder and dose texts for medication groups tagged NOVARTIS_BR_COS.
 * The tag check in isCorrectStrategy decides whether the other methods apply. Schedule and refill
 * texts are always reported as not supported. Reminder text depends on the group status, the
 * platform and a maintenance start time read from group metadata. Once that time has passed, the
 * wording switches from weekly to monthly.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class CosentyxBrazilTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {

    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper: TimeHelper = TimeHelper(clientInterop.dateFactory)


    private val tag = "NOVARTIS_BR_COS"

    /**
     * Matches when the group's tags text contains the tag, ignoring case. A null tags value never
     * matches.
     */
    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return group.tags?.contains(tag, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by cosentyx brazil", null)
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // Only iOS gets the fixed suspended message. On other platforms a suspended group falls
        // through and gets its normal schedule text.
        if (group.status == MesGroupStatus.SUSPENDED) {
            if (clientInterop.platform == Platform.IOS) {
                return TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Os lembretes estão suspensos")
            }
        }

        // Pending groups return NOT_SUPPORTED with neither a reason nor a text.
        if (group.status == MesGroupStatus.PENDING) {
            return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, null, null)
        }
        val maintenanceStartDate = extractMaintenanceStartDate(group, group.timeZone)
        val nowInSeconds = MpUtils().currentTimeInSeconds()
        var text = ""
        // Only a dosage of exactly 1.0 means one pen of 150 mg. Any other value, including a null
        // dosage, gives two pens and 300 mg; for example, 2.0 yields "300" and "2 canetas".
        val (strengthText, medStrengthText) = if (group.dosageValue?.toDouble() == 1.0) Pair("1 caneta",  "150") else  Pair("2 canetas", "300")
        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        // Without a maintenance start date no line is added, so the result is SUCCESS with an
        // empty text.
        if (maintenanceStartDate != null) {
                // Both sides are epoch seconds. While now is before the stored start, the dose is
                // described as weekly, and from that moment on as monthly. One line is appended
                // per consumption hour, each after a newline but the first.
                if (nowInSeconds < maintenanceStartDate.epochSeconds) {
                    consumptionHours.forEach {
                        if (text.isNotEmpty()) text += "\n"
                        text += "${
                            timeHelper.buildFormattedHourString(
                                "${it.hour}:${it.minute}",
                                "A",
                                group.timeZone
                            )
                        } - Injete ${medStrengthText} mg (${strengthText} SensoReady®) semanalmente."
                    }
                } else {
                    consumptionHours.forEach {
                        if (text.isNotEmpty()) text += "\n"
                        text += "${
                            timeHelper.buildFormattedHourString(
                                "${it.hour}:${it.minute}",
                                "A",
                                group.timeZone
                            )
                        } - Injete ${medStrengthText} mg (${strengthText} SensoReady®) mensalmente."
                    }
                }
        }

        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    /**
     * Item text ignores the group, and the dosage is truncated to Int. So 1.5 counts as 1 and gets
     * 150 mg, while null or 2 gets 300 mg.
     */
    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        val (strengthText, medStrengthText) =  if (item.dosageValue?.toInt() == 1) Pair("1 caneta", "150") else  Pair("2 canetas", "300")
        val text = "Injete ${medStrengthText} mg (${strengthText} SensoReady®)"
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by cosentyx brazil", null)
    }

    /**
     * Reads maintenance_start_date from metadata and turns it into a date in the given time zone.
     * The value must already be a Long of seconds. Null metadata, a missing key or any other type,
     * such as Int, gives null.
     */
    private fun extractMaintenanceStartDate(group: MesGroup, timezone: String): KotlinDate? {
        return group.metadata?.get("maintenance_start_date")?.let {
            (it as? Long)?.let { seconds ->
                clientInterop.dateFactory.from(seconds, timezone)
            }
        }
    }

}
