/*
 * Parses comma-separated consumption times and their matching dosages into entries normalized to
 * an hour and a minute. Entries that land on the same minute are merged by summing their dosages,
 * and the result is sorted by time.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.SECONDS_IN_HOUR
import com.zallavia.multiplatform.scheduler.SECONDS_IN_MINUTE

class ConsumptionHour(consumptionHour: String, dosageValue: String?) {
    private val secondsFromMidnight: Long
    val hour: Int
    val minute: Int
    var dosageValue: Double

    companion object {
        fun parseList(consumptionHours: String?, dosageValuesString: String?): List<ConsumptionHour> {
            // A null dosage string gives every time a dosage of 1; missing entries fall back to
            // the first dosage, so "8,20" with "2" gives two doses of 2.
            val dosageValues = dosageValuesString?.split(",") ?: listOf("1")
            return consumptionHours?.split(",")?.mapIndexed { index, consumptionHour ->
                if (dosageValues.size > index)
                    ConsumptionHour(consumptionHour, dosageValues[index])
                else
                    ConsumptionHour(consumptionHour, dosageValues[0])
            }?.let {
                removeDuplicateConsumptionHours(it)
            } ?: emptyList()
        }

        private fun removeDuplicateConsumptionHours(consumptionHours: List<ConsumptionHour>): List<ConsumptionHour> {
            val uniqueConsumptionHours = HashMap<String, ConsumptionHour>()
            for (consumptionHour in consumptionHours) {
                // Keyed by the normalized hour and minute, so "8:60" and "9:00" merge into one
                // entry.
                val key = "${consumptionHour.hour}:${consumptionHour.minute}"
                if (!uniqueConsumptionHours.containsKey(key)) {
                    uniqueConsumptionHours[key] = consumptionHour
                } else {
                    // we have such hour, increase the dosage
                    uniqueConsumptionHours[key]!!.dosageValue += consumptionHour.dosageValue
                }
            }

            return uniqueConsumptionHours.values.toList().sortedWith(
                compareBy(
                    { it.hour },
                    { it.minute }
                )
            )
        }
    }

    init {
        // Appending ":0" lets a bare hour like "8" parse as 8:0; with "8:30" the extra third part
        // is ignored.
        var (consumptionHour, consumptionMinute) = "$consumptionHour:0".split(':')
        this.dosageValue = dosageValue?.toDoubleOrNull() ?: 1.0

        // Fractional and overflowing parts carry over: "7.5" gives 27000 seconds, which is hour 7
        // minute 30, and "8:90" becomes 9:30; non-numeric text throws.
        this.secondsFromMidnight = (consumptionHour.toDouble() * SECONDS_IN_HOUR + consumptionMinute.toDouble() * SECONDS_IN_MINUTE).toLong()

        this.hour = (this.secondsFromMidnight / SECONDS_IN_HOUR).toInt()
        this.minute = ((this.secondsFromMidnight - (this.hour * SECONDS_IN_HOUR)) / SECONDS_IN_MINUTE).toInt()
    }

}
