/*
 * Generates English titration schedule, per-dose and refill texts for groups identified by an
 * external id, a name match or a tag. generateScheduleText takes MayzentHelper's per-day dosage
 * and strength pairs for each titration day and then the first maintenance day. generateItemText
 * turns one item's dosage and strength into a milligram instruction. Reminders text is never
 * supported. Refill text is read from the custom_refill metadata map and formatted with a
 * TimeHelper in the group's time zone.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.helper.MayzentHelper
import com.zallavia.multiplatform.helper.TextHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper

class MayzentTextGenerator(
    clientInterop: ClientInterop
) : MedTextGenerator {

    private val dateFactory = clientInterop.dateFactory
    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper = TimeHelper(dateFactory)

    private val extId = "mayzent_extId"
    private val medName = "mayzent"
    private val tag = "NOVARTIS_US_MAY"
    private val country = "US"
    private val language = "en"
    private val pendingGroupScheduleText = "Reminders have not yet been scheduled.\n" +
            "When you are ready to take your first tablet during the titration period, " +
            "you can activate the med and set the reminders by tapping \"Start Treatment\"."

    /**
     * Any one of three checks is enough: an exact extId, a case-insensitive name substring or a
     * case-insensitive tag match. A null name or null tags count as no match.
     */
    override fun isCorrectStrategy(group: MesGroup): Boolean {
        return extId == group.extId
                || group.medName?.contains(medName, true) == true
                || group.tags?.contains(tag, true) == true
    }

    override fun generateRemindersText(group: MesGroup): TextGeneratorResult {
        return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by mayzent", null)
    }

    override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
        // Suspended groups succeed with null text. This is checked before the pending case, so a
        // suspended group never gets the pending message.
        return if (group.status == MesGroupStatus.SUSPENDED) {
            TextGeneratorResult(SchedulerResultType.SUCCESS, "suspended group, returning null text", null)
        } else if (group.status != MesGroupStatus.PENDING && group.consumptionHours != null) {
            val strengthValue = TextHelper.parseStrengthValue(group.strengthValue)
            // Strengths that MayzentHelper rejects fail before any schedule text is built.
            if (!MayzentHelper.isStrengthSupportedByMayzent(strengthValue)) {
                return TextGeneratorResult(SchedulerResultType.FAILED, "Unsupported strength value for Mayzent", null)
            }

            var text = "Titration schedule:\n"
            // Titration length depends on strength: 1.0 gives 4 days and 2.0 gives 5. Any other
            // supported strength gets no titration lines, only the maintenance line.
            val numberOfDaysToTitrate = when (strengthValue) {
                1.0 -> 4
                2.0 -> 5
                else -> 0
            }
            for (day in 1..numberOfDaysToTitrate) {
                val calculateDosageAndStrengthValue = MayzentHelper.calculateDosageAndStrengthValue(day, strengthValue!!)

                val dosage = calculateDosageAndStrengthValue.first
                val titrationStrength = calculateDosageAndStrengthValue.second

                text += "Day $day: Take ${TextHelper.removeTrailingZeros(dosage)} x $titrationStrength mg\n"
            }

            text += "\nMaintenance schedule:\n"
            // Maintenance uses the day after titration, for example day 6 for strength 2.0, or day
            // 1 when there is no titration.
            val calculateDosageAndStrengthValue = MayzentHelper.calculateDosageAndStrengthValue(numberOfDaysToTitrate + 1, strengthValue!!)

            val dosage = calculateDosageAndStrengthValue.first
            val strength = calculateDosageAndStrengthValue.second
            text += "Take ${TextHelper.removeTrailingZeros(dosage)} x $strength mg"

            TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
        } else {
            TextGeneratorResult(SchedulerResultType.SUCCESS, null, pendingGroupScheduleText)
        }
    }

    override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
        val strengthValue = TextHelper.parseStrengthValue(item.strengthValue)
            ?: return TextGeneratorResult(SchedulerResultType.FAILED, "Unsupported strengthValue on item", null)
        // A missing dosage becomes 0.0, which then fails the zero check below, as does a zero
        // strength.
        val dosage = item.dosageValue ?: 0.0
        val strengthUnit = item.strengthUnit ?: "mg"

        val doseMg = dosage * strengthValue
        if (doseMg == 0.0) {
            return TextGeneratorResult(SchedulerResultType.FAILED, "Invalid dosageValue on item", null)
        }

        // The tablet count is the dosage truncated to an int. For dosage 2.0 and strength 0.25 mg,
        // doseMg is 0.5, the plural is added and the strength is appended, giving Take 0.5 mg (2
        // tablets x 0.25 mg) when removeTrailingZeros leaves 0.5 as is.
        var text = "Take ${TextHelper.removeTrailingZeros(doseMg)} $strengthUnit (${dosage.toInt()} tablet"

        if (dosage > 1.0) {
            text += "s"
        }

        // Only the 0.25 strength adds the per-tablet strength inside the brackets.
        if (strengthValue == 0.25) {
            text += " x $strengthValue $strengthUnit"
        }
        text += ")"

        return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
    }

    override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
        val metaData = group.metadata
        return if (metaData == null) {
            TextGeneratorResult(SchedulerResultType.SUCCESS, "No group metadata", null)
        } else {
            if (metaData.containsKey("custom_refill")) {
                try {
                    // The cast is unchecked on key and value types. A non-map or null entry throws
                    // here and, like any failure from time formatting, is caught below as FAILED.
                    val customRefill = metaData["custom_refill"] as Map<String, Any?>
                    if (customRefill.containsKey("days") && customRefill.containsKey("time")) {
                        val formattedTime = timeHelper.buildFormattedHourString(
                            customRefill["time"].toString(),
                            "A",
                            group.timeZone
                        )
                        // The days value is inserted as its string form, so 3 gives "3 day(s)
                        // before your next refill", followed by the formatted time on the next
                        // line.
                        val text = "${customRefill["days"]} day(s) before your next refill\n" +
                                formattedTime
                        TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
                    } else {
                        TextGeneratorResult(SchedulerResultType.FAILED, "missing days or time on custom refill from metadata", null)
                    }
                } catch (e: Exception) {
                    TextGeneratorResult(SchedulerResultType.FAILED, "could not parse custom refill from metadata",null)
                }
            } else {
                // Metadata without custom_refill is a SUCCESS with a message and null text, not a
                // failure.
                TextGeneratorResult(SchedulerResultType.SUCCESS, "No custom refill data in group metadata", null)
            }
        }
    }

}
