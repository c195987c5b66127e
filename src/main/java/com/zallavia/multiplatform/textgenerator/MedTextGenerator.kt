/*
 * Shared contract for medication-specific text generators: isCorrectStrategy tells whether one
 * applies to a group, and each generate method returns a TextGeneratorResult for one kind of text.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItem

interface MedTextGenerator {

    fun isCorrectStrategy(group: MesGroup): Boolean

    fun generateScheduleText(group: MesGroup): TextGeneratorResult

    fun generateRemindersText(group: MesGroup): TextGeneratorResult

    fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult

    fun generateRefillReminderText(group: MesGroup): TextGeneratorResult

}
