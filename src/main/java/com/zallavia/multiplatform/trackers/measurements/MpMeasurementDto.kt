/*
 * Carries one legacy measurement into the migration; a non-null secondValue makes the item factory
 * build a two-value result.
 */
package com.zallavia.multiplatform.trackers.measurements

class MpMeasurementDto(val userId: Long,
                       val timestamp: Long,
                       val type: String,
                       val notes: String?,
                       val unit: String?,
                       val firstValue: Float,
                       val secondValue: Float?,
                       val groupUuid: String?)
