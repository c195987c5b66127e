/*
 * Produces user-facing schedule texts by converting app groups or items to scheduler objects and
 * passing them to a text generator. Every method uses the generator held by MesSchedulerManager
 * and returns the text field of the generator's result.
 */
package com.zallavia.core.scheduling

import com.zallavia.core.converters.Scheduler.ScheduleGroupToMesGroupConverter
import com.zallavia.core.converters.Scheduler.ScheduleItemToMesItemConverter
import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.textgenerator.TextGenerator

object MesTextGeneratorManager {

    private val textGenerator = TextGenerator(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))

    fun getItemInstructionText(item: ScheduleItem): String? {
        val textGenerator = MesSchedulerManager.textGenerator

        // The group is converted with an empty item list, and only the item itself is converted
        // separately for the take-dialog instructions.
        val mesGroup = ScheduleGroupToMesGroupConverter.convert(item.group, emptyList())
        val mesItem = ScheduleItemToMesItemConverter.toMesItem(item)
        var res = textGenerator.generateTakeDialogInstructions(mesGroup, mesItem)
        return res.text
    }

    fun getGroupRemindersText(group: ScheduleGroup): String? {
        val textGenerator = MesSchedulerManager.textGenerator

        // The group texts convert the group with null instead of an item list, so no schedule
        // items are passed to the generator.
        val mesGroup = ScheduleGroupToMesGroupConverter.convert(group, null)
        return textGenerator.generateRemindersText(mesGroup).text
    }

    fun getGroupInstructionText(group: ScheduleGroup): String? {
        val textGenerator = MesSchedulerManager.textGenerator

        val mesGroup = ScheduleGroupToMesGroupConverter.convert(group, null)
        return textGenerator.generateMedInfoScheduleText(mesGroup).text
    }

    fun getGroupRefillText(group: ScheduleGroup): String? {
        val textGenerator = MesSchedulerManager.textGenerator

        val mesGroup = ScheduleGroupToMesGroupConverter.convert(group, null)
        return textGenerator.generateRefillReminderText(mesGroup).text
    }
}
