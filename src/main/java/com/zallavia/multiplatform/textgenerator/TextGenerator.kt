/*
 * Serves as the entry point for text generation: each public method asks a fresh TextMedPicker for
 * the first strategy matching the group and forwards the call to it. When no strategy matches,
 * every method returns NOT_SUPPORTED with the same message and null text, so callers check status
 * before reading text.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.SchedulerResultType

class TextGenerator (
    private val clientInterop: ClientInterop
) {
    fun generateMedInfoScheduleText(group: MesGroup): TextGeneratorResult {
        // A new picker, and with it a new set of strategy instances, is built on every call;
        // nothing is kept between calls.
        val textGenerator = TextMedPicker(clientInterop, group).pickMedTextGenerator()
            ?: return TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "No matching strategies found",
                null
            )

        return textGenerator.generateScheduleText(group)
    }

    /**
     * Forwards to the strategy's generateItemText, which takes the item before the group.
     */
    fun generateTakeDialogInstructions(group: MesGroup, item: MesItem): TextGeneratorResult {
        val textGenerator = TextMedPicker(clientInterop, group).pickMedTextGenerator()
            ?: return TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "No matching strategies found",
                null
            )

        return textGenerator.generateItemText(item, group)
    }

    fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        val textGenerator = TextMedPicker(clientInterop, group).pickMedTextGenerator()
                ?: return TextGeneratorResult(
                        SchedulerResultType.NOT_SUPPORTED,
                        "No matching strategies found",
                        null
                )

        return textGenerator.generateRefillReminderText(group)
    }

    fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        val textGenerator = TextMedPicker(clientInterop, group).pickMedTextGenerator()
            ?: return TextGeneratorResult(
                SchedulerResultType.NOT_SUPPORTED,
                "No matching strategies found",
                null
            )

        return textGenerator.generateRemindersText(group)
    }
}
