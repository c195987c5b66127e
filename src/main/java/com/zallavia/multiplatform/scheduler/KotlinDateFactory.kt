/*
 * Builds a KotlinDate from epoch seconds, optionally in a named time zone.
 */
package com.zallavia.multiplatform.scheduler

interface KotlinDateFactory {
    fun from(epochSeconds: Long, kotlinTimeZone: String? = null): KotlinDate
}
