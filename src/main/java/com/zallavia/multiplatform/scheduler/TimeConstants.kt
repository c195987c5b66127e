/*
 * Second counts per minute, hour and day.
 */
package com.zallavia.multiplatform.scheduler

const val SECONDS_IN_MINUTE: Long = 60
const val SECONDS_IN_HOUR: Long = 60 * SECONDS_IN_MINUTE
/**
 * 24 * 3600 = 86400.
 */
const val DAY_SECONDS: Long = 24 * SECONDS_IN_HOUR
