/*
 * Supplies texts for groups whose extId contains the matching id, ignoring case. Only the
 * reminders text is produced: a fixed SUCCESS message about a 28-day infusion that points to the
 * appointments section. Schedule, item and refill texts always return NOT_SUPPORTED with a fixed
 * message.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper

class AduhelmTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {

    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper = TimeHelper(clientInterop.dateFactory)
    private val extId = "us:biogen:2"

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return group.extId?.contains(extId, true) == true
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED,
            "not supported by aduhelm oral"
        )
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        // This text never reads the group's status, platform or schedule fields, so suspended and
        // pending groups get the same text.
        return TextGeneratorResult(
            SchedulerResultType.SUCCESS,
            text = "Infusion every 28 days\n\n" +
                "Visit the appointments section in the More tab, to track the appointments related to this med."
        )
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED,
            "not supported by aduhelm oral"
        )
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(
            SchedulerResultType.NOT_SUPPORTED,
            "not supported by aduhelm oral"
        )
    }

}
