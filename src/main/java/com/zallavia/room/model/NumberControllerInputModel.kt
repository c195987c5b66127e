/*
 * Describes one numeric field: title, target property, starting value, decimal digits, optional
 * bounds with inclusive flags, error footer, required and enabled.
 */
package com.zallavia.room.model

class NumberControllerInputModel(
    val title: String?,
    val targetPropertyValue:String?,
    val initialValue:Float?,
    val watermark:String?,
    val fractionDigit: Int?,
    val includeMax: Boolean,
    val includeMin: Boolean,
    val max: Float?,
    val min: Float?,
    val errorFooter: String?,
    val required: Boolean,
    val enabled: Boolean

):Model
