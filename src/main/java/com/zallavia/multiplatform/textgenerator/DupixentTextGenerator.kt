/*
 * Produces English texts for dupixent groups: the reminder schedule line, per-dose injection
 * instructions and a custom refill reminder. A group qualifies by ext id, medicine name or tag.
 * Pending groups get a fixed explanatory text for reminders and a text-less refill result. Custom
 * refill settings come from a map stored under custom_refill in group metadata, and schedule text
 * is always not supported.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class DupixentTextGenerator(val clientInterop: ClientInterop) : MedTextGenerator {



    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper: TimeHelper = TimeHelper(clientInterop.dateFactory)
    private val extId = "dupixent_extId"
    private val medName = "dupixent"
    private val tag = "LASH_US_DUP"
    private val country = "US"
    private val language = "en"

    /**
     * Checks in order: an exact ext id match, then a case-insensitive substring of the medicine
     * name, then of the tags. Any one is enough, so a med named "Dupixent Pen" qualifies without
     * tags.
     */
    override fun isCorrectStrategy(group: MesGroup): Boolean {
        if (group.extId == extId
        ) return true

        if (group.medName?.contains(medName, true) == true) return true

        if (group.tags?.contains(tag, true) == true) return true

        return false
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by dupixent", null)
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {

        // The fixed suspended message is iOS-only; on other platforms a suspended group continues
        // to the checks below.
        if (group.status == MesGroupStatus.SUSPENDED) {
            if (clientInterop.platform == Platform.IOS) {
                return TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Reminders are suspended")
            }
        }

        // A group with no consumption hours is treated like a pending one. It gets the explanatory
        // text with SUCCESS instead of an empty schedule.
        if ((group.status == MesGroupStatus.PENDING) || (group.consumptionHours == null)) {
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, pendingGroupScheduleText)
        }

        // The header ends in a newline so the hours start on their own line, separated by
        // commas.
        var text = "Every 2 weeks\n"
        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
            consumptionHours.forEachIndexed { index, hour ->
                if (index > 0) text += ", "
                text += timeHelper.buildFormattedHourString("${hour.hour}:${hour.minute}", "A", group.timeZone)
            }
         return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    /**
     * Only a dose_type of "initial" in item metadata selects the multi-pen wording. Any other
     * value, or missing metadata, gives a single injection at the group strength.
     */
    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        // initial dose
        if (item.metadata?.get("dose_type") == "initial")  {
            // A dosage of 1 gives "one ... injection", anything else "two ... injections". The mg
            // total is strength times dosage, so strength 300 and dosage 2 gives "Inject 600 mg
            // (two 300 mg injections)". A missing value prints as null, as on the normal dose
            // path.
            val (strengthText, medStrengthText) =  if (item.dosageValue?.toInt() == 1) Pair("one", "injection") else  Pair("two", "injections")
            val text = "Inject ${group.strengthValue?.toInt()?.let { s -> item.dosageValue?.toInt()?.let { s * it } }} mg ($strengthText ${group.strengthValue?.toInt()} mg $medStrengthText)"
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        }

        // normal dose
        val text = "Inject ${group.strengthValue?.toInt()} mg (one injection)"
        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        if (group.status == MesGroupStatus.PENDING) { return noRefillMessage() }
        // Null metadata, a missing key or a value that is not a map all end in the same no-refill
        // result.
        val customRefillData = group.metadata?.get("custom_refill") as? Map<String, Any>
            ?: return noRefillMessage()

        // Both keys are needed. Days is printed as stored, and time is passed in its string form
        // to the hour formatter; days 3 gives "3 day(s) before your next refill" with the time on
        // the next line.
        if (customRefillData.containsKey("days") && customRefillData.containsKey("time")) {

            val text = "${customRefillData["days"]} day(s) before your next refill" +
                    "\n${timeHelper.buildFormattedHourString(customRefillData["time"].toString(), "A", group.timeZone)}"
            return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        } else {
            return TextGeneratorResult(SchedulerResultType.FAILED, "missing days or time on custom refill from metadata", null)
        }
    }

    /**
     * Reports SUCCESS with a reason but no text, so callers get no refill line rather than an
     * error.
     */
    private fun noRefillMessage(): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.SUCCESS, "No custom refill data in group metadata", null)
    }

    /**
     * Declared after the methods but still initialised at construction, before any method can read
     * it.
     */
    private val pendingGroupScheduleText = "Reminders have not yet been scheduled.\nWhen you are ready to take your first injection, you can activate the med and schedule your reminders by tapping “Start treatment”."
}
