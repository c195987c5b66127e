/*
 * Closed base type for the Success and Failure validation outcomes.
 */
package com.zallavia.android.base.activities.passcode.common

sealed class ValidationResult
