/*
 * Builds display strings for groups that carry a fixed tag, using the same generator interface as
 * the other text generators. Reminder text is a fixed once-daily header followed by the formatted
 * hours. Item text is a constant string. Refill text comes from a "custom_refill" map inside the
 * group metadata. Hours are formatted in the group's time zone with a TimeHelper built from the
 * client's date factory.
 */
package com.zallavia.multiplatform.textgenerator

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.TimeHelper
import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class YupelriTextGenerator(
	val clientInterop: ClientInterop
) : MedTextGenerator {

	private val logger = clientInterop.mesLogger

	private val timeHelper = TimeHelper(clientInterop.dateFactory)

	private val tag = "VIATRIS_US_YUP"

	override fun isCorrectStrategy(group: MesGroup): Boolean {
		// The tag check ignores case and matches a substring; null tags give false.
		return group.tags?.contains(tag, ignoreCase = true) == true
	}

	override fun generateScheduleText(group: MesGroup): TextGeneratorResult {
		return TextGeneratorResult(SchedulerResultType.NOT_SUPPORTED, "not supported by yupelri", null)
	}

	override fun generateRemindersText(group: MesGroup): TextGeneratorResult {

		if (group.status == MesGroupStatus.SUSPENDED && clientInterop.platform === Platform.IOS) {
			return TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Reminders are suspended")
		}

		val hours: List<ConsumptionHour> = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
		// The header ends with a newline. Each formatted hour is then appended straight after it,
		// with commas between hours.
		var text = "Once daily\n"
		for ((index, hour) in hours.withIndex()) {
			if (index > 0) text += ", "
			text += timeHelper.buildFormattedHourString("${hour.hour}:${hour.minute}", "A", group.timeZone)
		}

		return TextGeneratorResult(SchedulerResultType.SUCCESS, null, text)
	}

	override fun generateItemText(item: MesItem, group: MesGroup): TextGeneratorResult {
		// The same text is returned for every item, whatever the item's own dosage or strength.
		return TextGeneratorResult(SchedulerResultType.SUCCESS, null, "Take one 175 mcg vial (3 mL)")
	}

	override fun generateRefillReminderText(group: MesGroup): TextGeneratorResult {
		// A pending group never gets refill text.
		if (group.status == MesGroupStatus.PENDING) return noRefillMessage()
		// If the metadata has no "custom_refill" entry, or the entry is not a map, the result is
		// the no-refill message.
		val metadata = group.metadata?.get("custom_refill") as? Map<String, Any> ?: return noRefillMessage()
		// Both keys must be present. "days" is inserted as it is, and "time" goes through toString
		// into the hour formatter. For example, days 3 gives "3 day(s) before the next", a line
		// break, then "scheduled dose at" and the time.
		return if (metadata.containsKey("days") && metadata.containsKey("time")) {
			TextGeneratorResult(
				SchedulerResultType.SUCCESS, null,
				"${metadata["days"]} day(s) before the next\nscheduled dose at " +
					timeHelper.buildFormattedHourString(metadata["time"].toString(), "A", group.timeZone)
			)
		} else {
			// If a custom refill map has only one of the two keys, the result is FAILED rather
			// than the no-refill message.
			TextGeneratorResult(
				SchedulerResultType.FAILED, "missing days or time on custom refill from metadata",
				null
			)
		}
	}

	/**
	 * Reports SUCCESS with the explanation in the message slot and no text, so a caller gets
	 * nothing to show but no error either.
	 */
	private fun noRefillMessage() =
		TextGeneratorResult(SchedulerResultType.SUCCESS, "No custom refill data in group metadata", null)
}
