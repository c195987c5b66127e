/*
 * Groups several numeric fields under shared units, bound lists with inclusive flags and an error
 * footer; required, enabled and target go upward.
 */
package com.zallavia.room.model

class NumberControllerModel(
    required: Boolean,
    enabled: Boolean,
    targetPropertyValue: String?,
    val inputs: List<NumberControllerInputModel>,
    val units:String?,
    val includeMax: Boolean,
    val includeMin: Boolean,
    val max: List<Float>?,
    val min: List<Float>?,
    val errorFooter: String?,
):InputControllerModel(required, enabled, targetPropertyValue)
