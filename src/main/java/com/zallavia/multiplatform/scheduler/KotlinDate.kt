package com.zallavia.multiplatform.scheduler

/**
 * The add methods take nullable counts defaulting to null and are documented to return new
 * instances rather than change this one.
 */
interface KotlinDate {
    fun dayOfWeek(): Int

    /**
     * The epoch and beginning-of-period values are Long, while the calendar fields such as year
     * and hour are Int.
     */
    val startOfDay: KotlinDate

    val epochSeconds: Long

    val beginningOfMinuteTime: Long

    val beginningOfWeekTime: Long

    val beginningOfMonthTime: Long

    val beginningOfYearTime: Long

    val timeZone: String

    val year: Int

    val hour: Int

    val minute: Int

    /**
     * Representation of the date as a String with the given [format].
     */
    fun toFormattedString(format: String): String

    /**
     * Sets the time in the date to the given [hours] and [minutes].
     */
    fun set(hours: Int, minutes: Int): KotlinDate

    /**
     * @param years How many years to add to the KotlinDate instance
     * @return A new KotlinDate instance
     */
    fun addYears(years: Long? = null): KotlinDate

    /**
     * @param days How many days to add to the KotlinDate instance
     * @return A new KotlinDate instance
     */
    fun add(days: Long? = null): KotlinDate

    /**
     * A counterpart of the [add] method, specifically for months.
     *
     * @param months How many months to add to the KotlinDate instance
     * @return A new KotlinDate instance
     */
    fun addMonths(months: Long? = null): KotlinDate
}
