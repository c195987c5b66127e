/*
 * Maps a screen model's name string to a fixed set of screen constants, with OTHER as the
 * catch-all.
 */
package com.zallavia.android.base.addmed.screens

enum class ScreensNames (val value: String?){
    MED_NAME("med_name"),
    DOSAGE("dosage"),
    SEARCH_CONDITION("search_condition"),
    ALMOST_DONE("almost_done"),
    HOURS_INTERVAL("hours_interval"),
    DAYS_INTERVAL("days_interval"),
    CYCLE_DAYS("cycle_days"),
    CYCLE_DAYS_LIST("cycle_days_list"),
    WEEK_DAYS("week_days"),
    START_DATE("start_date"),
    FOOD_INSTRUCTIONS("food_instructions"),
    FREE_INSTRUCTIONS("free_instructions"),
    DOSING_TIMES_SUMMARY("dosing_times_summary"),
    STRENGTH("strength"),
    DURATION("duration"),
    CUSTOM_STRENGTH("custom_strength"),
    TAKEDA_SET_REMINDER("takeda_set_reminder"),
    TAKEDA_SCHEDULED_FOR("takeda_scheduled_for"),
    TAKEDA_NOTE("takeda_note"),
    INTERVAL_TIME_PICKER("interval_time_picker"),
    INTERVAL_TIMES_LIST("interval_times_list"),
    APPEARANCE_PICKER("appearance_picker"),
    REFILL_MIN_STOCK("refill_min_stock"),
    REFILL_RX("refill_rx"),
    TAKEDA_SUPPORTIVE("takeda_supportive"),
    IMBRUVICA_REFILL_RX("imbruvica_refill_rx"),
    /**
     * Its null value lets OTHER match a missing name, and it also serves as the fallback for
     * unknown ones.
     */
    OTHER(null)
    ;
    companion object {
        /**
         * Does a linear, case-sensitive exact match over all constants, so "Med_Name" yields OTHER
         * and so does null.
         */
        fun fromScreenModelName(value: String?): ScreensNames {
            return values().firstOrNull {
                it.value == value
            } ?: OTHER
        }
    }
}
