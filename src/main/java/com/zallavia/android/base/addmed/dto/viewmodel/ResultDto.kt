package com.zallavia.android.base.addmed.dto.viewmodel

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Json entry will be in the format of
"result": {
    "brand": "",
    "color": "gr",
    "condition_key": "",
    "days_a_week": 0,
    "default_dosage_unit": "tablet"
    Missing - "default_dosage_value": 2,
    "dosing_times": "46",
    "doctor_id": "+100$",
    "every_x_hours": 12,
    "every_x_days": 1,
    "ext_id": "",
    "food_instructions": 0,
    "form": "pill",
    Missing - "med_name": "na current TEST",
    "refill_rx": true,
    "refill_reminder_time": 10,
    "refill_min_stock": 15,
    "refill_stock": 100,
    "shape": "round",
    "tag": 100,
    "start_date": 1578602485403,
    "end_date": 1578602485403,
    "times_a_day": 2,
    "status": "active",
    "timezone": "GMT +2",
    "duration": "",
    "strength_value": 100,
    "strength_unit": "mg",
    "strength_per_volume_value": "",
    "strength_per_volume_unit": "tablet",
    "is_as_needed": true,
    "uuid": "",
    "cycle_break_days": 5,
    "cycle_pill_days": 5,
    "cycle_show_placebo": false,
    "started_before": true

 * */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResultDto {

    /**
     * Keys not listed in this class are skipped because of ignoreUnknown, so new server fields do
     * not fail parsing.
     */
    @field:JsonProperty("ext_id")
    var extId: String? = null

    @field:JsonProperty("med_name")
    var medName: String? = null

    @field:JsonProperty("color")
    var color: String? = null

    @field:JsonProperty("form")
    var form: String? = null

    /**
     * The JSON key custom_instructions is stored as freeInstructions.
     */
    @field:JsonProperty(value = "custom_instructions")
    var freeInstructions: String? = null

    @field:JsonProperty("food_instructions")
    var foodInstructions: String? = null

    @field:JsonProperty("days_a_week")
    var daysAWeek: Int? = null

    @field:JsonProperty("every_x_hours")
    var everyXHours: Int? = null

    @field:JsonProperty("every_x_days")
    var everyXDays: Int? = null

    @field:JsonProperty("doctor_id")
    var doctorId: String? = null

    /**
     * The sample sends tag as a number, which is read into a String.
     */
    @field:JsonProperty(value = "tag")
    var tag: String? = null

    @field:JsonProperty(value = "duration")
    var duration: Int? = null

    /**
     * A JSON boolean is kept here as a String.
     */
    @field:JsonProperty(value = "refill_rx")
    var refillRx: String? = null

    /**
     * A refill time must come as an object with hour and minute unless a string deserializer is
     * set for this field.
     */
    @field:JsonProperty(value = "refill_reminder_time")
    var refillReminderTime: ResultTimeDto? = null

    @field:JsonProperty(value = "refill_stock")
    var refillStock: Float? = null

    @field:JsonProperty(value = "refill_min_stock")
    var refillMinStock: Float? = null

    @field:JsonProperty(value = "default_dosage_unit")
    var defaultDosageUnit: String? = null

    @field:JsonProperty(value = "default_dosage_value")
    var defaultDosageValue: Float? = null

    /**
     * A plain string such as the sample's "46" does not fit this list unless a string deserializer
     * is set for this field.
     */
    @field:JsonProperty(value = "dosing_times")
    var resultDosingTimes: MutableList<ResultDosingTimesDto>? = null

    @field:JsonProperty("brand")
    var brand: String? = null

    @field:JsonProperty(value = "times_a_day")
    var timesADay: Int? = null

    @field:JsonProperty("status")
    var status: String? = null

    /**
     * Both dates are kept as raw numbers, and the sample values look like epoch milliseconds, not
     * the seconds used by JsonUnixTimeDeserializer.
     */
    @field:JsonProperty(value = "start_date")
    var startDate: Long? = null

    @field:JsonProperty(value = "shape")
    var shape: String? = null

    /**
     * The JSON key condition_key is stored as condition.
     */
    @field:JsonProperty(value = "condition_key")
    var condition: String? = null

    @field:JsonProperty(value = "timezone")
    var timeZone: String? = null

    @field:JsonProperty(value = "strength_per_volume_unit")
    var strengthPerVolumeUnit: String? = null

    /** will receive null for 1 strength and 2 more when 2 */
    @field:JsonProperty(value = "strength_per_volume_value")
    var strengthPerVolumeValue: String? = null

    /** received as Integer or String(can include two strengths as noted in the doc) */
    @field:JsonProperty(value = "strength_value")
    var strengthValue: String? = null

    @field:JsonProperty(value = "strength_unit")
    var strengthUnit: String? = null

    @field:JsonProperty(value = "end_date")
    var endDate: Long? = null

    @field:JsonProperty(value = "is_as_needed")
    var isAsNeeded: Boolean? = null

    @field:JsonProperty(value = "uuid")
    var uuid: String? = null

    @field:JsonProperty(value = "cycle_pill_days")
    var cyclePillDays: Int? = null

    @field:JsonProperty(value = "cycle_break_days")
    var cycleBreakDays: Int? = null

    @field:JsonProperty(value = "cycle_show_placebo")
    var cycleShowPlacebo: Boolean? = null

    /**
     * Only JSON sets this because the setter is private, and a boolean arrives as text.
     */
    @field:JsonProperty(value = "started_before")
    var startedBefore: String? = null
        private set
}
