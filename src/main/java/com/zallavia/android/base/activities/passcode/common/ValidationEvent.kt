/*
 * Pairs a validation result with a flag marking it as already handled.
 */
package com.zallavia.android.base.activities.passcode.common

data class ValidationEvent(val result: ValidationResult?, var delivered: Boolean = false)
