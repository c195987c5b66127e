/*
 * Report period lengths in days, matching the values getTimePeriodTitle recognizes.
 */
package com.zallavia.android.base.activities.report

const val TIME_PERIOD_DAY = 0
const val TIME_PERIOD_WEEK = 7
const val TIME_PERIOD_MONTH = 30
const val TIME_PERIOD_YEAR = 365
