/*
 * Carries a field's input type, optional numeric bounds, inclusivity flags and regex; setting any
 * bound or regex turns validation on.
 */
package com.zallavia.android.base.addmed.templates.validation

class ValidationConfigration(
    val inputType: Int,
    val numericValidationMax: Float?,
    val numericValidationMin: Float?,
    val stringValidation: String?,
    val includeMin: Boolean?,
    val includeMax: Boolean?
) {
    fun shouldValidate() = numericValidationMax != null || numericValidationMin != null || stringValidation != null
}
