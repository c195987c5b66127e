/*
 * Shared key names for tracker item maps and min/max labels.
 */
package com.zallavia.multiplatform.trackers.room

const val actualDateTime = "actual_datetime"

const val label_min = "label_min"
const val label_max = "label_max"
